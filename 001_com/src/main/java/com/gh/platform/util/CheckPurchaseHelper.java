/*
 * Reprocesses Google Play purchases reported by a billing action when a matching local coin record
 * exists. The constructor runs init, which stops unless user, server and role info are all
 * present. Otherwise init creates a GoogleBillingAction, registers itself as its Observer and
 * starts the connection. Results come back through update. There, a successful request of type 707
 * is looked up by its order id and handed back to the action, either to pay or to resend the coin
 * request.
 */
package com.gh.platform.util;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.gh.core.GHData;
import com.gh.platform.action.GoogleBillingAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class CheckPurchaseHelper implements GoogleBillingAction.OnCancelPayListener, GoogleBillingAction.OnGetItemListener, Observer {
    private Context context;
    private GoogleBillingAction action;
    private GHServerInfo server;
    private GHRoleIdInfo role;

    public CheckPurchaseHelper(Context context) {
        this.context = context;
        init();
    }

    public void init() {

        if (GHAppInfo.getInstance().getUserInfo(context) == null) {
            return;
        }

        server = GHAppInfo.getInstance().getServer(context);
        role = GHAppInfo.getInstance().getRoleInfo(context);

        if (server == null) {
            return;
        }
        if (role == null) {
            return;
        }

        action = new GoogleBillingAction(context);
        action.setContext(context);
        action.addObserver(this);
        GHLog.log("----CheckPurchaseHelper----");

        // Passes this as both listener arguments; their callbacks in this class do nothing.
        action.init(null, this, this, false);
        action.startConnection();
    }

    @Override
    public void onCancelPay() {

    }

    @Override
    public void onGetItem() {

    }

    @Override
    public void update(Observable o, Object arg) {

        // arg is assumed to be GHData; any other payload type throws ClassCastException.
        GHData ghData = (GHData) arg;

        if (ghData.isSuccess()) {
            switch (ghData.getRequestType()) {

                // 查询购买
                case 707:
                    // The data map must hold a Purchase under "purchase". Its order id is the key
                    // used to find the stored coin status.
                    Purchase purchase = (Purchase) ghData.getData().get("purchase");
                    //支付成功必要的参数
                    String token = purchase.getOrderId();

                    if (token == null) {
                        return;
                    }
                    // A null status means there is no local record for this order, so the purchase
                    // is left untouched.
                    GHCoinStatus efunfunCoinStatus = GHCoinUtil.get(context, token);
                    GHDebug.debug(context, "efunfunCoinStatus:" + efunfunCoinStatus);
                    //如果存在说明订单存在
                    if (efunfunCoinStatus != null) {
                        String orderId, sv;
                        try {
                            JSONObject orderObjData = new JSONObject(efunfunCoinStatus.getStatusData());
                            //普通商品
                            if (orderObjData.has("ghOrderId")) {
                                // Records with ghOrderId carry the order id and sv that pay needs.
                                // Any other record only needs its Sku to resend the request.
                                orderId = orderObjData.getString("ghOrderId");
                                sv = orderObjData.getString("sv");
                                action.pay(purchase.getOriginalJson(), token, sv, orderId,false);
                            } else {
                                //补发充值请求
                                action.reSendCoinRequest(purchase.getOriginalJson(), orderObjData.getString("Sku"), token);
                            }
                        } catch (Exception e) {
                            // A missing key or malformed status data is printed, and the purchase
                            // is skipped.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    }
}
