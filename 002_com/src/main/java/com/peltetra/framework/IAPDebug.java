/*
 * Simulated in-app purchase plugin that walks a payment through without real money. payForProduct
 * checks on the main thread that the debug SDK is initialised, the network is reachable and the
 * user is logged in, logging in first if needed. getPayOrderId then validates and normalises the
 * product map and asks the server for an order id. On success, payInSDK adds the notify URL and
 * app key, parks the map in the static mProductInfo and starts the "pay" activity through
 * DebugWrapper. pay later reads that map and shows a confirm/cancel dialog, and each dialog
 * outcome is reported through IAPWrapper.onPayResult followed by DebugWrapper.setResut.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrano.utils.PTLog;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPDebug implements InterfaceIAP {

    /**
     * Set from each successful order-id response, and also copied into the product map as
     * Order_Id.
     */
    private String mOrderId;

    private static final String LOG_TAG = "IAPDebug";

    private Context mContext;
    private InterfaceIAP mAdapter;
    /**
     * Static, so the map published by payInSDK is visible to whichever instance's pay method runs
     * later; it stays null until the first payInSDK runnable has run.
     */
    private static Hashtable<String, String> mProductInfo = null;

    private Dialog dialog = null;
    private LinearLayout dialogLayout = null;

    /**
     * Builds a new object on every call, and mContext stays null in it.
     */
    public static IAPDebug getInstance() {
        return new IAPDebug();
    }

    public IAPDebug() {
        // mAdapter is the object handed to every IAPWrapper callback, and both constructors set it
        // to this instance.
        mAdapter = this;
    }

    public IAPDebug(Context context) {
        this.mContext = context;
        mAdapter = this;
    }

    /**
     * Seven keys are required, while Product_Type, Coin_Num and EXT may be absent. A missing
     * required key reports code 4 and stops. productInfo is rewritten in place, so the caller's
     * map ends up holding the clamped count and the total price.
     */
    private void getPayOrderId(final Hashtable<String, String> productInfo) {

        String proFuncId = productInfo.get("Product_Id");// 商品主键
        String proName = productInfo.get("Product_Name");// 商品名称
        String proPrice = productInfo.get("Product_Price");// 商品价格

        String proCount = productInfo.get("Product_Count");//商品购买数量
        String roleId = productInfo.get("Role_Id");// 角色id
        String roleName = productInfo.get("Role_Name"); // 角色名称
        String serverId = productInfo.get("Server_Id");// 服务器id
        String proType = productInfo.get("Product_Type");// 商品分类
        String coinNum = productInfo.get("Coin_Num");// 聚合平台游戏币个数
        String ext = productInfo.get("EXT");// 透传字段

        if (proFuncId == null || proName == null
                || proPrice == null || proCount == null
                || roleId == null || roleName == null || serverId == null) {
            LogD("something is null");
            payResult(4, "something is null");
            return;
        }

        if (ext == null) {
            ext = "";
        }

        // A count below 1 becomes 1 and a price below 0.01 becomes 0.01.
        int cnt = Integer.parseInt(proCount);
        cnt = (cnt < 1) ? 1 : cnt;

        float price = Float.parseFloat(proPrice);
        price = (price < 0.01f) ? 0.01f : price;

        // Product_Price is overwritten with the total, not the unit price: price "0.001" with
        // count "3" clamps to 0.01 × 3 and is formatted "0.03", and price "6" with count "0" gives
        // "6.00".
        float payPrice = price * cnt;
        DecimalFormat df = new DecimalFormat("0.00");
        String formatPrice = df.format(payPrice);
        String formatCnt = String.valueOf(cnt);

        productInfo.put("Product_Price", formatPrice);
        productInfo.put("Product_Count", formatCnt);
        productInfo.put("EXT", ext);

        Hashtable<String, String> orderInfoMap = null;
        orderInfoMap = IAPWrapper.formatPayRequestData(formatPrice, roleId, serverId, DebugWrapper.getInstance().getUserID(),
                proFuncId, proName, coinNum, proType, formatCnt, ext);
        orderInfoMap.put("r_order_url", Wrapper.getSDKParm_r_order_url(DebugWrapper.getInstance().getSDKServerName()));
        LogD("orderInfo:" + orderInfoMap.toString());

        IAPWrapper.getPayOrderId(mContext, orderInfoMap, new SdkHttpListener() {
            @Override
            public void onResponse(String msg) {
                LogD("getPayOrderId onResponse:" + msg);
                // A null parse result is reported as code 1; otherwise the id is stored in
                // mOrderId and in the map before payInSDK continues on the same map.
                GetOrderIdCallbackDataInfo dataInfo = IAPWrapper.handlerGetOrderIdDataFromServer(msg);
                if (dataInfo != null) {
                    mOrderId = dataInfo.orderId;
                    productInfo.put("Order_Id", mOrderId);
                    payInSDK(productInfo);
                } else {
                    payResult(1, "status error");
                }
            }

            @Override
            public void onError() {
                // A failed request reports code 1 and also resets RSDKIAP's pay state.
                payResult(1, "getPayOrderId onError");
                RSDKIAP.getInstance().resetPayState();
            }
        });
    }

    /**
     * Adds server_url (the notify URL for the current server name) and rsdkAppKey (the developer
     * info's uApiKey) to the map that already carries Order_Id.
     */
    private void payInSDK(Hashtable<String, String> productInfo) {
        try {
            productInfo.put("server_url", Wrapper.getSDKParm_r_nofify_url(DebugWrapper.getInstance().getSDKServerName()));
            productInfo.put("rsdkAppKey", Wrapper.getDeveloperInfo().get("uApiKey"));
            LogD("pay params:");

            final Hashtable<String, String> payInfo = productInfo;
            // The map is published to the static field on the main thread just before the "pay"
            // activity starts, so a later pay call reads this map.
            PluginWrapper.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    mProductInfo = payInfo;
                    DebugWrapper.getInstance().startActivity("pay");
                }
            });
        } catch (Exception e) {
            LogE("payInSDK error", e);
            payResult(1, "payInSDK error");
        }
    }

    /**
     * Shows the product's name, id and total price with a bold notice that the payment is a test,
     * so productInfo must not be null.
     */
    private void show(final Hashtable<String, String> productInfo, final Context mContext) {

        LogD("productInfo" + productInfo);
        TextView tvName = new TextView(mContext);

        tvName.setText("商品名称：" + productInfo.get("Product_Name"));
        TextView tvId = new TextView(mContext);

        tvId.setText("商品Id：" + productInfo.get("Product_Id"));
        TextView tvPrice = new TextView(mContext);

        tvPrice.setText("商品价格：" + productInfo.get("Product_Price"));
        TextView tvTips = new TextView(mContext);
        tvTips.setText("此为模拟SDK支付功能，只用于测试，无需支付真钱");
        tvTips.getPaint().setFakeBoldText(true);

        dialogLayout = new LinearLayout(mContext);

        // 1 is LinearLayout.VERTICAL, and the params -1 and -2 are MATCH_PARENT and WRAP_CONTENT;
        // each row gets a 30-pixel left, top and right margin.
        dialogLayout.setOrientation(1);

        LinearLayout.LayoutParams layParamLp = new LinearLayout.LayoutParams(-1, -2);
        layParamLp.setMargins(30, 30, 30, 0);
        dialogLayout.addView(tvName, layParamLp);
        dialogLayout.addView(tvId, layParamLp);
        dialogLayout.addView(tvPrice, layParamLp);
        dialogLayout.addView(tvTips, layParamLp);
        dialog = new AlertDialog.Builder(mContext).create();
        // Not cancelable, so the back key cannot close the dialog and only its two buttons dismiss
        // it.
        dialog.setCancelable(false);
        ((AlertDialog) dialog).setView(dialogLayout);
        dialog.setTitle("支付");
        ((AlertDialog) dialog).setButton(DialogInterface.BUTTON_NEGATIVE, "确认支付",
                new DialogInterface.OnClickListener() {
                    // The confirm action sits in the negative button slot; it posts the payment to
                    // the server with the flag false and reports according to the reply.
                    public void onClick(DialogInterface dialog, int which) {
                        IAPWrapper.sendPaymentToServer(mContext, productInfo, false, new SdkHttpListener() {
                            @Override
                            public void onError() {
                                // A failed request reports code 1; every path in this listener
                                // pairs onPayResult with setResut on the dialog's context.
                                IAPWrapper.onPayResult(mAdapter, 1, "支付失败");
                                DebugWrapper.getInstance().setResut(mContext);
                            }

                            @Override
                            public void onResponse(final String msg) {
                                LogD("支付服务器返回：" + msg);
                                try {
                                    final JSONObject jsonObject = new JSONObject(msg);
                                    // Only a status of exactly "success" counts as paid (code 0);
                                    // any other value, including a missing one, leads to the
                                    // failure alert.
                                    String status = jsonObject.optString("status");
                                    if ("success".equals(status)) {
                                        IAPWrapper.onPayResult(mAdapter, 0, "支付成功");
                                        DebugWrapper.getInstance().setResut(mContext);
                                    } else {
                                        // Android dialogs must be built on the UI thread, so the
                                        // failure alert is created inside runOnMainThread.
                                        PluginWrapper.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                JSONArray msgArray = jsonObject.optJSONArray("msg");
                                                String tip = "";
                                                // optString gives an empty string when isError is
                                                // absent, so only an explicit "false" gets the short
                                                // header; anything else is prefixed with text
                                                // pointing at the game server's delivery.
                                                if (jsonObject.optString("isError").equals("false")) {
                                                    tip += "请检查以下导致发货失败的情况：\n";
                                                } else {
                                                    tip += "失败原因：游戏服务端发货失败，请游戏开发人员查看服务端日志报错信息。\n\n请检查以下导致发货失败的情况：\n";
                                                }
                                                // Each entry of the msg array becomes one line of
                                                // the tip, and a missing array leaves only the
                                                // header.
                                                for (int i = 0; msgArray != null && i < msgArray.length(); i++) {
                                                    try {
                                                        tip += msgArray.getString(i) + "\n";
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                builder.setTitle("发货失败").setMessage(tip).setCancelable(false)
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // The failure is reported when the user taps OK on
                                                                // the alert, not when the alert appears.
                                                                IAPWrapper.onPayResult(mAdapter, 1, "支付失败");
                                                                DebugWrapper.getInstance().setResut(mContext);
                                                            }
                                                        });
                                                AlertDialog alertDialog = builder.create();
                                                alertDialog.show();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON counts as a failed payment
                                    // (code 1).
                                    e.printStackTrace();
                                    IAPWrapper.onPayResult(mAdapter, 1, "支付失败");
                                    DebugWrapper.getInstance().setResut(mContext);
                                }
                            }
                        });
                    }
                });
        ((AlertDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, "取消支付",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel action sits in the positive button slot and reports code 2
                        // without contacting the server.
                        IAPWrapper.onPayResult(mAdapter, 2, "支付取消");
                        DebugWrapper.getInstance().setResut(mContext);
                    }
                });
        dialog.show();
    }

    /**
     * 测试自定义功能
     */
    public void testCustomFunction(String param) {

        // Reports param with a fixed suffix as the result of a function named by the plugin id
        // followed by "testCustomFunction".
        customFunctionResult(getPluginId() + "testCustomFunction", param + "nima");
    }

    /**
     * Reports the result of a custom function to the wrapper on the main thread.
     */
    public void customFunctionResult(String funcName, String arg0) {
        LogD("customFunctionResult( " + funcName + ", " + arg0 + ") invoked!");
        final String func = funcName;
        final String args = arg0;
        PluginWrapper.postOnMainThread(new Runnable() {

            @Override
            public void run() {
                IAPWrapper.onCustomFunctionResult(mAdapter, func, args);
            }
        });
    }

    /**
     * Description: Get order id
     *
     * @return order id
     */
    @Override
    public String getOrderId() {

        return mOrderId;
    }

    /**
     * Description: Get the plugin identifier
     *
     * @return the plugin identifier
     */
    @Override
    public String getPluginId() {

        LogD("getPluginId() invoked!");
        return DebugWrapper.getInstance().getPluginId();
    }

    /**
     * Description: Get the plugin version name
     *
     * @return the plugin version name
     */
    @Override
    public String getPluginVersion() {

        LogD("getPluginVersion() invoked!");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    /**
     * Description: Get the sdk version name
     *
     * @return the sdk version name
     */
    @Override
    public String getSDKVersion() {

        LogD("getSDKVersion() invoked!");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    /**
     * @param curCPInfo
     */
    @Override
    public void payForProduct(final Hashtable<String, String> curCPInfo) {

        // curCPInfo must not be null, since it is logged with toString before anything else.
        LogD("payForProduct(" + curCPInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The checks run in order, and each one stops the payment with its own code: no
                // init gives 1, no network gives 3, and a failed login gives 1 with the login
                // message.
                if (!DebugWrapper.getInstance().isInited()) {
                    payResult(1, "init fail");
                    return;
                }
                if (!DebugWrapper.getInstance().networkReachable(mContext)) {
                    payResult(3, "Network not available!");
                    return;
                }
                if (!DebugWrapper.getInstance().isLogined()) {
                    DebugWrapper.getInstance().userLogin(new ILoginCallback() {
                        public void onSuccessed(int resultCode, String msg) {
                            getPayOrderId(curCPInfo);
                        }

                        public void onFailed(int resultCode, String msg) {
                            payResult(1, "login fail,msg:" + msg);
                        }
                    });
                } else {
                    getPayOrderId(curCPInfo);
                }
            }
        });
    }

    /**
     * @param ret
     * @param msg
     */
    public void payResult(final int ret, String msg) {

        // Posts the code and message to IAPWrapper.onPayResult on the main thread; unlike the
        // dialog paths it does not call DebugWrapper.setResut.
        LogD("payResult( " + ret + ", " + msg + ") invoked!");
        final String finalMsg = msg;
        PluginWrapper.postOnMainThread(new Runnable() {

            @Override
            public void run() {
                IAPWrapper.onPayResult(mAdapter, ret, finalMsg);
            }
        });
    }

    /**
     * Must run after payInSDK has published mProductInfo; the context passed here, not the field,
     * builds the dialog and receives setResut.
     */
    public void pay(Context mContext) {

        show(mProductInfo, mContext);
    }

    @Override
    public void setDebugMode(boolean debug) {

        // Ignored, because logging follows Wrapper.isDebugMode instead.
        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    protected void LogD(String msg) {

        // Debug lines are written only in debug mode, while LogE always writes.
        if (Wrapper.isDebugMode()) {
            try {
                PTLog.t(LOG_TAG).d(msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }

    protected void LogE(String msg, Exception e) {

        if (e == null) {
            PTLog.t(LOG_TAG).e(msg);
        } else {
            PTLog.t(LOG_TAG).e(msg, e);
        }
    }
}
