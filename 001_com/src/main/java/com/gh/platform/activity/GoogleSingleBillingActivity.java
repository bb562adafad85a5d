/*
 * Runs a Google Play purchase of the single game item whose id arrives in the launching intent and
 * reports the outcome to the caller. init reads proItemid, checks that server and role exist, then
 * creates the dialog and starts the billing connection. The billing action's callbacks drive the
 * flow: onGetItem requests the item list, requestSuccess filters it to proItemid and moves on to
 * SKUs and then an order id, and a pay result fires analytics, calls handlerCallback(3, result)
 * and closes. Failures, cancels and dialog OK send point 0 and state false. requestSuccess also
 * replays stored purchases from GHCoinUtil records.
 */
package com.gh.platform.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;
import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.AddPayAction;
import com.gh.platform.action.GoogleBillingAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Google 支付提交订单Activity<br>
 */
public class GoogleSingleBillingActivity extends GHBaseActivity implements
        GoogleBillingAction.OnCancelPayListener, GoogleBillingAction.OnGetItemListener,
        GHGooglePlayAdapter.GooglePayBuyCallBack, GHGooglePayDialog.GHGooglePayDialogListener {

    /**
     * Game item id from the intent extras; requestSuccess compares it ignoring case, while
     * showPayItem needs an exact match.
     */
    private String proItemid;
    private GoogleBillingAction action;
    private GHServerInfo server;
    private GHRoleIdInfo role;
    /**
     * Created in init only after the checks pass, with this activity as its listener; it shows the
     * numeric status passed to show.
     */
    private GHGooglePayDialog dialog;
    /**
     * Item list kept by showPayItem so that the index found for proItemid maps back to an item.
     */
    private List<GHGpPayItem> items;

    @Override
    public void finish() {
        // Hides the loading indicator before closing, so every path here that calls finish() also
        // clears it.
        action.handlerCancelLoading();
        super.finish();
    }

    public void cancelPayCallback() {
        // The caller receives a JSON object with point 0 and state false under callback type 3,
        // the same type used for the pay result.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("point", 0);
        data.put("state", false);
        handlerCallback(3,
                JSON.toJSONString(data));

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void init() {
        action.handlerShowLoading();
        // getOrder的proid
        @SuppressWarnings("unchecked")
        HashMap<String, String> data = (HashMap<String, String>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        // The value is read before the key check; an absent key gives null here, and the check
        // below then stops init with 314.
        this.proItemid = data.get("proItemid");
        GHDebug.debug(getActivity(), "proItemid:" + proItemid);
        if (!data.containsKey("proItemid")) {
            showParamsError("proItemid is null", 314);
            return;
        }
        // 获取server信息
        this.server = GHAppInfo.getInstance().getServer(getActivity());
        if (this.server == null) {
            showParamsError("server is null", 310);
            return;
        }
        // 获取角色信息
        this.role = GHAppInfo.getInstance().getRoleInfo(getActivity());
        if (this.role == null) {
            showParamsError("role is null", 311);
            return;
        }
        // The dialog and the billing connection are set up only after server and role are found,
        // so onGetItem, onBuy and onRetry read checked values.
        dialog = new GHGooglePayDialog(getActivity(), this);
        action.init(getActivity(), this, this, true);
        action.startConnection();
    }

    @Override
    public void onGetItem() {
        // Requests the item list for this server and role on the android platform, passing
        // proItemid.
        this.action.getSingleGHItem(this.server.getServercode(), this.role.getRoleId(), "android", this.proItemid);
    }

    @Override
    public void onBuy(GHGpPayItem item) {
        // Asks for an order id for the chosen item under the current server and role.
        this.action.getOrderId(item, this.server.getServercode(), this.role.getRoleId());
    }

    @Override
    public void requestSuccess(GHData ghData) {
        // Branches on the request type carried by ghData; types not listed here are ignored.
        switch (ghData.getRequestType()) {
            case 405:
                List<GHGpPayItem> items = (List<GHGpPayItem>) ghData.getData().get("items");
                // A missing or empty list shows status 315 and stops before billing readiness is
                // checked.
                if (items == null || items.size() <= 0) {
                    dialog.show(315);
                    return;
                }
                //判断谷歌商店是否可用
                if (!action.isReady()) {
                    showParamsError("Billing", 312);
                    return;
                }
                // Keeps only the first item whose game id equals proItemid ignoring case; e.g. ids
                // A, B, b with proItemid "B" give [B].
                List<GHGpPayItem> filterItems = new ArrayList<>();
                for (GHGpPayItem item : items) {
                    if (item.getGameItemId().equalsIgnoreCase(this.proItemid)) {
                        filterItems.add(item);
                        break;
                    }
                }
                // No match shows status 317; otherwise the one-element list goes on to getSkuList.
                if (filterItems.size() == 0) {
                    dialog.show(317);
                } else {
                    action.getSkuList(filterItems);
                }
                break;
            case 406:
                showPayItem(ghData);
                break;
            case 704:
                // The data map must hold code, result and isShowToast; a missing key unboxes null
                // and throws.
                final int returnCode = (int) ghData.getData().get("code");
                final String result = (String) ghData.getData().get("result");
                final boolean isShowToast = (boolean) ghData.getData().get("isShowToast");
                // When isShowToast is false the branch returns early: no callback is sent and the
                // activity stays open.
                if (!isShowToast) {
                    return;
                }
                //支付成功
                if (returnCode == 1000) {
                    showToast("gh_gp_pay_success");
                    // Purchase events fire only when the result's state is true; e.g.
                    // {"state":true,"point":100} sends 100 to all three.
                    boolean statusState = JSON.parseObject(result).getBoolean("state");
                    int point = JSON.parseObject(result).getIntValue("point");
                    if (statusState) {
                        GHEventUtil.getInstance().adPurchaseEvent(GoogleSingleBillingActivity.this, point);
                        handlerFirebasePayEvent(point);
                        handlerAppsFlyerPurchaseEvent(point);
                    }
                } else {
                    showToast("gh_gp_pay_failed");
                }
                // The raw result string goes to the caller on success and failure alike, before
                // the activity closes.
                handlerCallback(3, result);
                GHDebug.debug(getActivity(), "---handlerCallback---");
                getActivity().finish();
                break;
            case 707:
                //重新发送订单
                GHLog.log("----CONSUME_ALL1---");
                // Replays a stored purchase; its order id, held in purchaseToken, is the key for
                // the saved GHCoinStatus.
                Purchase efunfunOrder = (Purchase) ghData.getData().get("purchase");
                final String purchaseToken = efunfunOrder.getOrderId();
                if (purchaseToken == null) {
                    return;
                }
                GHCoinStatus efunfunCoinStatus = GHCoinUtil.get(getActivity(), purchaseToken);
                GHDebug.debug(getActivity(), "efunfunCoinStatus:" + efunfunCoinStatus);
                // No saved status for this order id means nothing is resent.
                if (efunfunCoinStatus != null) {
                    try {
                        // statu stays 0 if the purchase JSON cannot be parsed, which leads to the
                        // resend calls below.
                        int statu = 0;
                        try {
                            JSONObject orderJObject = new JSONObject(efunfunOrder.getOriginalJson());
                            statu = orderJObject.getInt("purchaseState");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject callbackData = new JSONObject(efunfunCoinStatus.getStatusData());
                        // Saved status data comes in two shapes: one with ghOrderId and sv, and
                        // one with only Sku.
                        if (callbackData.has("ghOrderId")) {
                            String ghOrderId = callbackData.getString("ghOrderId");
                            String serverId = callbackData.getString("sv");
                            // purchaseState 1 hands the purchase to AddPayAction; any other value
                            // repeats the pay request with the stored server and order ids.
                            if (statu == 1) {
                                AddPayAction.AddInfo info = new AddPayAction.AddInfo();
                                info.setOriginalJson(efunfunOrder.getOriginalJson());
                                info.setPurchaseOrderId(purchaseToken);
                                info.setServerId(serverId);
                                info.setGHOrderId(ghOrderId);
                                new AddPayAction(getActivity(), info);
                            } else {
                                action.pay(efunfunOrder.getOriginalJson(), purchaseToken, serverId, ghOrderId, true);
                            }
                        } else {
                            if (statu == 1) {
                                AddPayAction.AddInfo info = new AddPayAction.AddInfo();
                                info.setOriginalJson(efunfunOrder.getOriginalJson());
                                info.setPurchaseOrderId(purchaseToken);
                                info.setSku(callbackData.getString("Sku"));
                                new AddPayAction(getActivity(), info);
                            } else {
                                // Without a stored order id, the coin request is resent by Sku and
                                // order id.
                                action.reSendCoinRequest(efunfunOrder.getOriginalJson(), callbackData.getString("Sku"), purchaseToken);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void requestFail(GHData ghData) {
        // 703 shows a toast and closes, 707 only logs and keeps the activity open, 708 reports a
        // cancel first, and any other type just closes.
        int requestType = ghData.getRequestType();
        switch (requestType) {
            case 703:
                showToast("gh_gp_get_order_failed");
                finish();
                break;
            case 707:
                GHLog.log("----CONSUME_ALL2---");
                break;
            case 708:
                cancelPayCallback();
                finish();
                break;
            default:
                finish();
                break;
        }
    }


    @Override
    public void onCancelPay() {
        // Clears loading, reports the cancel result, then closes.
        action.handlerCancelLoading();
        cancelPayCallback();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Maps each game id to its index, so a later duplicate wins; e.g. ids [a, b, a] map a to 2.
     * Buys the item whose id exactly equals proItemid; shows status 316 for an empty list and 317
     * for no match.
     */
    public void showPayItem(GHData data) {
        items = (List<GHGpPayItem>) data.getData().get("gpitems");
        if (items == null || items.size() <= 0) {
            dialog.show(316);
            return;
        }
        Map<String, Integer> itemsMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            itemsMap.put(items.get(i).getGameItemId(), i);
        }
        Set<String> keySet = itemsMap.keySet();
        if (keySet.contains(proItemid)) {
            int payitemid = itemsMap.get(proItemid);
            onBuy(items.get(payitemid));
        } else {
            dialog.show(317);
        }
    }

    @Override
    public void onRetry() {
        // Repeats the same item request as onGetItem.
        action.getSingleGHItem(this.server.getServercode(), this.role.getRoleId(), "android", this.proItemid);
    }

    @Override
    public void onOK() {
        // OK reports the same cancel result as onCancelPay, then closes.
        cancelPayCallback();
        getActivity().finish();
    }
}
