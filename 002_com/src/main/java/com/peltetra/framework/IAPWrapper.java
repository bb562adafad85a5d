package com.peltetra.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.SdkHttpUtil;
import com.peltetra.framework.java.RSDKIAP;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * What IAP plug-ins share: the RSDK server's order and payment calls, and the way back to
 * RSDKIAP's listener.
 */
public class IAPWrapper {

    /** The order request, keyed as the RSDK server reads it; absent values are sent as "". */
    public static Hashtable<String, String> formatPayRequestData(String price, String roleId, String serverId, String userId,
                                                                 String productId, String productName, String coinNum,
                                                                 String productType, String count, String ext) {
        // Hashtable throws on a null value, which is why valueOf wraps every entry.
        Hashtable<String, String> data = new Hashtable<String, String>();
        // The app key comes from the developer info, never from the caller.
        data.put("app_key", valueOf(Wrapper.getDeveloperInfo().get("uApiKey")));
        data.put("price", valueOf(price));
        data.put("role_id", valueOf(roleId));
        data.put("server_id", valueOf(serverId));
        data.put("user_id", valueOf(userId));
        data.put("product_id", valueOf(productId));
        data.put("product_name", valueOf(productName));
        data.put("coin_num", valueOf(coinNum));
        data.put("product_type", valueOf(productType));
        data.put("product_count", valueOf(count));
        data.put("ext", valueOf(ext));
        return data;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    /** Posts the order request to its "r_order_url". */
    public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
        // Copied, so removing the URL leaves the caller's table unchanged.
        Map<String, String> params = new HashMap<String, String>(orderInfo);
        // The URL travels inside the table but is taken out so it is not posted as a form field.
        String url = params.remove("r_order_url");
        SdkHttpUtil.post(url, params, listener);
    }

    /**
     * @return the order of a reply {"status":"success","order_id":"..."}, null for any other reply
     */
    public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String orderId = obj.optString("order_id");
            // Needs both the exact status "success" and a non-empty order_id.
            if (!"success".equals(obj.optString("status")) || TextUtils.isEmpty(orderId)) {
                return null;
            }
            GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
            info.orderId = orderId;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts the paid order to its "server_url"; the reply is {"status":"success"} or a failure
     * with isError and a msg array. With showLoading a progress dialog covers the request.
     */
    public static void sendPaymentToServer(Context context, Hashtable<String, String> payInfo, boolean showLoading, final SdkHttpListener listener) {
        // Copied, so removing the URL leaves the caller's table unchanged.
        Map<String, String> params = new HashMap<String, String>(payInfo);
        String url = params.remove("server_url");
        // Indeterminate and not cancelable: the user cannot close it; it goes only when the reply
        // or error arrives. context must be an Activity for it to show.
        final ProgressDialog dialog = showLoading ? ProgressDialog.show(context, null, null, true, false) : null;
        SdkHttpUtil.post(url, params, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                // Closed on both paths before the listener runs, both on the main thread.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // listener must not be null.
                listener.onResponse(response);
            }

            @Override
            public void onError() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.onError();
            }
        });
    }

    public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
        // Every IAP plug-in reports to the single RSDKIAP instance.
        RSDKIAP.getInstance().onPayResult(code, msg);
    }

    public static void onCustomFunctionResult(InterfaceIAP adapter, String funcName, String msg) {
        RSDKIAP.getInstance().onCustomFunctionResult(funcName, msg);
    }
}
