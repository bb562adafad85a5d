/*
 * Runs a Google Play one-time-product purchase from start to finish, together with the server
 * calls around it. init(Activity, ...) builds the BillingClient. startConnection connects it, and
 * on success queryPurchases re-saves and consumes any owned purchases, then fires the item-list
 * callback and payMiss. getOrderId asks the server for an order (request 703). Its reply, in
 * nativeJsonRequestHandler, fills curDataMap and launches the billing flow.
 * mPurchasesUpdatedListener saves each purchase through GHCoinUtil and consumes it. pay (704) and
 * reSendCoinRequest (706) post the purchase JSON, and their replies or failures in
 * jsonRequestHandle and requestFailed clear the cached order or fall back to payMiss.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.platform.util.ReTimePay;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields such as map and default_code, and methods such as jsonRequest, changedNativeData and
 * handlerShowLoading, are not declared here and come from GHAction.
 */
public class GoogleBillingAction extends GHAction {
    /**
     * May be null; launchBillingFlow receives it as is, and init falls back to the action's
     * context to build the client.
     */
    private Activity activity;
    /**
     * Stays null until init(Activity, ...) runs, and startConnection, isReady, queryPurchases and
     * nativeJsonRequestHandler dereference it, so that init must come first; only onDestroy guards
     * against null.
     */
    private BillingClient mBillingClient;
    private String userId;
    /**
     * Replaced just before each launchBillingFlow; cancellations and pay replies stop it through
     * removeReTime.
     */
    private ReTimePay reTimePay;
    /**
     * Set by getOrderId and copied into curDataMap as "sv" only when the 703 reply arrives, so a
     * second getOrderId before that reply changes which server is recorded.
     */
    private String serverCode;
    private OnGetItemListener getItemListener;
    private OnCancelPayListener cancelPayListener;
    /**
     * When false, connection failures hide the loading and show no dialog, and getItemList does
     * not call getItemListener.
     */
    private boolean isBilling = false;
    /**
     * Written by each pay call and read when a 704 reply or failure comes back, so it reflects the
     * most recent pay call rather than the one being answered.
     */
    private boolean isShowToast;

    /**
     * Called only from getItemList, and only while isBilling is true.
     */
    public interface OnGetItemListener{
        void onGetItem();
    }

    /**
     * Called when the user presses OK in the connection-error dialog; that dialog appears only
     * when isBilling is true, so a listener is needed in that mode.
     */
    public interface OnCancelPayListener{
        void onCancelPay();
    }

    public GoogleBillingAction(Context context) {
        super(context);
    }

    /**
     * Only stores the arguments and builds the client; no connection is made until startConnection
     * is called.
     */
    public void init(Activity activity, OnGetItemListener getItemListener, OnCancelPayListener cancelPayListener, boolean isBilling) {
        this.activity = activity;
        this.getItemListener = getItemListener;
        this.cancelPayListener = cancelPayListener;
        this.isBilling = isBilling;
        GHDebug.debug(context, "context.getPackageName():" + context.getApplicationContext().getPackageName());
        if(activity != null) {
            GHDebug.debug(context, "activity.getApplicationContext():" + activity.getApplicationContext().getPackageName());
            // mPurchasesUpdatedListener is a field initializer, so it has already been assigned by
            // the time init runs, and every purchase result on this client reaches it.
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(mPurchasesUpdatedListener)
                    .build();
        }else{
            mBillingClient = BillingClient.newBuilder(context)
                    .setListener(mPurchasesUpdatedListener)
                    .build();
        }
    }

    /**
     * Asynchronous. A setup code of 0 (OK) leads to queryPurchases. Any other code, or a later
     * disconnect, hides the loading and, in billing mode, shows a dialog whose retry calls this
     * method again, with no limit on the number of retries.
     */
    public void startConnection(){
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                GHDebug.debug(context, "onBillingSetupFinished:" + responseCode);
                if(responseCode == 0){
                    queryPurchases();
                }else {
                    handlerCancelLoading();
                    if(!isBilling){
                        return;
                    }
                    // The dialog gets a resource key and the setup code. Retry starts a fresh
                    // connection, and OK hands control back through cancelPayListener.
                    new GHGooglePayDialog(context, new GHGooglePayDialog.GHGooglePayDialogListener() {
                        @Override
                        public void onRetry() {
                            startConnection();
                        }

                        @Override
                        public void onOK() {
                            cancelPayListener.onCancelPay();
                        }
                    }).show("hy_billing_connection_error", responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                GHDebug.debug(context, "---onBillingServiceDisconnected---");
                handlerCancelLoading();
                if(!isBilling){
                    return;
                }
                // A disconnect has no response code, so -1 is passed in its place.
                new GHGooglePayDialog(context, new GHGooglePayDialog.GHGooglePayDialogListener() {
                    @Override
                    public void onRetry() {
                        startConnection();
                    }

                    @Override
                    public void onOK() {
                        cancelPayListener.onCancelPay();
                    }
                }).show("hy_billing_connection_error", -1);
            }
        });
    }

    /**
     * Keeps only the server items that Play recognises. Each returned SkuDetails is compared,
     * ignoring case, with every item's product id. For example, if the server lists A, B and C and
     * Play returns details for A and C, then "gpitems" becomes [A, C]. Items with a duplicate
     * product id are each added.
     */
    OnQuerySkuListener querySkuListener = new OnQuerySkuListener() {
        @Override
        public void onQuerySku(int responseCode, List<SkuDetails> skULists, List<GHGpPayItem> gpitems) {
            GHDebug.debug(context, "onSkuDetailsResponseCode:" + responseCode);
            if (responseCode == 0) {
                if(skULists != null) {
                    GHDebug.debug(context, "skuDetailsList:" + skULists.size());
                    List<GHGpPayItem> gpitemss = new ArrayList<>();
                    for (SkuDetails skuDetail : skULists) {
                        GHDebug.debug(context, "skuDetails:" + skuDetail.getSku() + "    " + skuDetail.getPrice());
                        for(GHGpPayItem gpitem :gpitems){
                            if(skuDetail.getSku().equalsIgnoreCase(gpitem.getProductid())){
                                gpitemss.add(gpitem);
                            }
                        }
                    }
                    // "gpitems" is written and the success event is logged only when at least one
                    // item matched.
                    if(gpitemss.size() > 0) {
                        map.put("gpitems", gpitemss);
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("gpitems", gpitemss);
                        handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS, logMap);
                    }
                }

            }
            // Runs on any response code and for an empty match, so the caller gets a 406 signal
            // even when the query failed.
            changedNativeData(406, true);

        }
    };

    /***************************************** 查询商品信息 **************************************************/

    public void getSkuList(List<GHGpPayItem> gpitems){
        // The loading shown here is not hidden in this chain; 406 is still reported through
        // changedNativeData.
        handlerShowLoading();
        new QuerySku(mBillingClient, gpitems, querySkuListener).getSkuList();
    }

    /**
     * Holds the item list so that the asynchronous SKU response can be matched back against the
     * items that were requested.
     */
    public class QuerySku {
        private List<GHGpPayItem> gpitems;
        private OnQuerySkuListener querySkuListener;
        private BillingClient mBillingClient;

        public QuerySku(BillingClient mBillingClient, List<GHGpPayItem> gpitems, OnQuerySkuListener querySkuListener){
            this.gpitems = gpitems;
            this.querySkuListener = querySkuListener;
            this.mBillingClient = mBillingClient;
        }

        /**
         * Adds only the original item list, so the listener can filter it against the SkuDetails.
         */
        private SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skULists) {
                querySkuListener.onQuerySku(responseCode, skULists, gpitems);
            }
        };

        /**
         * Collects every item's product id and queries them as "inapp" (one-time) products. The
         * answer arrives later through mSkuDetailsResponseListener.
         */
        public void getSkuList(){
            GHDebug.debug(context, "gpitems:" + gpitems);
            List<String> skuList = new ArrayList<>();
            for(GHGpPayItem gpitem :gpitems){
                skuList.add(gpitem.getProductid());
            }
            GHDebug.debug(context, "skuList:" + skuList);
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setType("inapp").setSkusList(skuList);
            mBillingClient.querySkuDetailsAsync(builder.build(), mSkuDetailsResponseListener);
        }
    }

    /**
     * Called after Play answers a consume request. On code 0 the cached record is saved with
     * status 1, the success event is logged, the purchase is put in map and 707 is reported. Other
     * codes only hide the loading and report nothing.
     */
    private OnConsumePurchaseListener consumePurchaseListener = new OnConsumePurchaseListener(){

        @Override
        public void onConsumePurchase(int responseCode, String outToken, Purchase purchase) {
            handlerCancelLoading();
            if (responseCode == 0) {
                GHDebug.debug(context, "onConsumePurchase:" + purchase.getOrderId());
                /**
                 * 消耗成功，说明订单已经完成 更新缓存状态为已经完成
                 */
                GHCoinUtil.save(context, 1, purchase, null);
                HashMap<String, Object> logMap = new HashMap<>();
                logMap.put("gpOrderid", purchase.getOrderId());
                handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GH_CONSUME_SUCCESS, logMap);
                map.put("purchase", purchase);
                changedNativeData(707, true);
            }else{
                handlerCancelLoading();
            }
        }
    };

    /**
     * Constructing the helper starts the consume, so the instance itself does not need to be kept.
     */
    public void consumePurchase(Purchase purchase){
        new consumePurchase(mBillingClient, purchase, consumePurchaseListener);
    }

    /**
     * Starting the consume is a side effect of the constructor, so creating an instance is enough;
     * the purchase token comes from purchase.getPurchaseToken().
     */
    public class consumePurchase{

        private BillingClient mBillingClient;
        private Purchase purchase;
        private OnConsumePurchaseListener consumePurchaseListener;

        /**
         * Passes the purchase captured by the constructor through with the result, so the outer
         * listener knows which order was consumed.
         */
        private ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String outToken) {
                GHDebug.debug(context, "onConsumeResponse: " + responseCode);
                consumePurchaseListener.onConsumePurchase(responseCode, outToken, purchase);
            }
        };

        public consumePurchase(BillingClient mBillingClient, Purchase purchase, OnConsumePurchaseListener consumePurchaseListener){
            this.mBillingClient = mBillingClient;
            this.purchase = purchase;
            this.consumePurchaseListener = consumePurchaseListener;

            this.mBillingClient.consumeAsync(purchase.getPurchaseToken(), mConsumeResponseListener);

        }

    }

    /**
     * Branches on the Play result code. 0 (OK) saves each new purchase together with curDataMap
     * and consumes it. 7 (item already owned) saves without order data and consumes. 1 (user
     * cancelled) hides the loading, reports 708 and stops the retry timer. Any other code hides
     * the loading and reports 708 but leaves the timer running.
     */
    PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(int resultCode, @Nullable List<Purchase> purchases) {
            if (resultCode == 0 && purchases != null) {
                //开始请求我们自己的服务端 显示loading
                handlerShowLoading();
                for(Purchase purchase : purchases) {
                    GHDebug.debug(context, "getOrderId:" + purchase.getOrderId());
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("gpOrderid", purchase.getOrderId());
                    // The success event is logged for each purchase before it is saved or
                    // consumed.
                    handlerLogEvent(GHEventType.GH_EVENT_TYPE_PURCHASE_SUCCESS, logMap);
                    if(purchase != null) {
                        /**
                         * 当付款成功后，更新缓存状态为已经付款
                         */
                        GHCoinUtil.save(context, 0, purchase, curDataMap);
                    }
                    /**
                     * 通知client 消除商品
                     */
                    consumePurchase(purchase);
                }
            }else if(resultCode == 7 && purchases != null){
                handlerShowLoading();
                for(Purchase purchase : purchases) {
                    if(purchase != null) {
                        /**
                         * 当付款成功后，更新缓存状态为已经付款
                         */
                        GHCoinUtil.save(context, 0, purchase, null);
                    }
                    /**
                     * 通知client 消除商品
                     */
                    consumePurchase(purchase);
                }
            } else if (resultCode == 1) {
                GHLog.log("-----USER_CANCELED---");
                handlerCancelLoading();
                // Reports the cancel as 708 with false, the same signal as other errors; the only
                // difference is the removeReTime call.
                changedNativeData(708, false);
                removeReTime();
            } else{
                // Handle any other error codes.
                handlerCancelLoading();
                changedNativeData(708, false);
            }
        }
    };

    public interface OnConsumePurchaseListener{
        void onConsumePurchase(int responseCode, String outToken, Purchase purchase);
    }

    public interface OnQuerySkuListener{
        void onQuerySku(int responseCode, List<SkuDetails> skULists, List<GHGpPayItem> gpitems);
    }


    /**
     * Writes each field of the purchase, including its token and signature, through GHDebug.
     */
    private void logPurchase(Purchase purchase){
        GHDebug.debug(context, "purchase getOrderId:" + purchase.getOrderId());
        GHDebug.debug(context, "purchase getOriginalJson:" + purchase.getOriginalJson());
        GHDebug.debug(context, "purchase getPackageName:" + purchase.getPackageName());
        GHDebug.debug(context, "purchase getSignature:" + purchase.getSignature());
        GHDebug.debug(context, "purchase getSku:" + purchase.getSku());
        GHDebug.debug(context, "purchase getPurchaseTime:" + purchase.getPurchaseTime());
        GHDebug.debug(context, "purchase getPurchaseToken:" + purchase.getPurchaseToken());
    }

    /**
     * BillingClient 是否已连接就绪
     */
    public boolean isReady(){
        // Read by nativeJsonRequestHandler before launching the billing flow, so a disconnected
        // client leads to an error tip instead of a launch.
        return mBillingClient.isReady();
    }


    /**
     * Created in init() and filled by the 703 reply. One instance is reused for every order, so
     * each new reply overwrites the previous keys.
     */
    private Map<String, String> curDataMap;

    @Override
    public void init() {
        super.init();
        curDataMap = new HashMap<>();
    }

    /*******get item ***********/
    private HashMap<String, String> getGHItemBodyMap(String servercode, String roleid, String channel, String proItemId) {
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user == null) {
            return null;
        }
        String sessionId = user.getSessionid();
        String token = user.getToken();
        String language = GHAppInfo.getInstance().getLanguage(context);
        String version = GHAppInfo.getInstance().getVersion(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);
        String comeFrom = "android";
        String timeStamp = GHTimeUtil.getTimestamp();
        // Java string concatenation turns a null value into the text "null", so a missing field
        // changes the signature instead of throwing.
        String source = sessionId + token + gameCode + servercode + version + language + platform + comeFrom + channel + timeStamp + GHConfig.LOGIN_KEY;
        String signature = MD5.getMD5(source);
        // map
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gamecode", gameCode);
        map.put("sessionid", sessionId);
        map.put("token", token);
        map.put("language", language);
        map.put("version", version);
        map.put("servercode", servercode);
        map.put("roleid", roleid);
        map.put("platform", platform);
        map.put("comefrom", comeFrom);
        map.put("channel", channel);
        map.put("timestamp", timeStamp);
        map.put("signature", signature);
        // proItemid is left out when it is null, so a null value requests the whole list.
        if(proItemId != null) {
            map.put("proItemid", proItemId);
        }
        return map;
    }

    /**
     * Does nothing, and reports nothing, when there is no logged-in user. Request code 405 sends
     * the reply to jsonRequestHandle, which parses it into "items".
     */
    public void getGHItemList(String servercode, String roleid, String channel, String proItemId) {
        HashMap<String, String> map = getGHItemBodyMap(servercode, roleid, channel, proItemId);
        if(map == null){
            return;
        }
        GHPostBean bean = new GHPostBean("https://data.sdkvendor.example/item/get/itemList", 405, map);
        jsonRequest(bean);
    }

    /**
     * Sends the same request as getGHItemList; only a non-null proItemId narrows it.
     */
    public void getSingleGHItem(String servercode, String roleid, String channel, String proItemId){
        getGHItemList(servercode, roleid, channel, proItemId);
    }

    public void getItemList(){
        if(isBilling) {
            if (getItemListener != null) {
                getItemListener.onGetItem();
            }
        }
    }

    /***********get order ************/
    public void getOrderId(final GHGpPayItem gpitem, final String servercode, final String roleid)
    {
        this.serverCode = servercode;
        //显示 loading
        handlerShowLoading();
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        // Without a user, 703 is reported as failed; the loading shown above is not hidden in this
        // method.
        if (user == null) {
            changedNativeData(703, false);
            return;
        }
        GHInfo ghInfo = GHInfo.getInstance();
        String machineId = ghInfo.getMachineID(context);

        String sessionId = user.getSessionid();
        String token = user.getToken();
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String itemId = gpitem.getId();
        String gameitemId = gpitem.getGameItemId() == null ? "" : gpitem.getGameItemId();
        String comeFrom = "android";
        String timeStamp = GHTimeUtil.getTimestamp();

        // The signature covers the machine id and item id, but not roleid or payType, which are
        // still sent. The order of the values has to stay as it is.
        String source = machineId + sessionId + token + itemId + gameCode + servercode + comeFrom + timeStamp + GHConfig.LOGIN_KEY;

        String string = MD5.getMD5(source);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("machineid", machineId);
        map.put("sessionid", sessionId);
        map.put("token", token);
        map.put("gamecode", gameCode);
        map.put("itemid", itemId);
        map.put("comefrom", comeFrom);
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));
        map.put("timestamp", timeStamp);
        map.put("signature", string);
        map.put("servercode", servercode);
        map.put("roleid", roleid);
        // A null game item id was turned into "" above, so payType is sent only when the item has
        // one.
        if(!gameitemId.isEmpty()){
            map.put("payType", gameitemId);
        }
        GHPostBean bean = new GHPostBean("https://pay.sdkvendor.example/google/order", 703, map);

        // Carries the item with the request so the reply handler can read its product id without
        // any other shared state.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("item", gpitem);
        bean.setNative(true);
        bean.setData(dataMap);
        jsonRequest(bean);
    }

    /**
     * Re-posts a purchase JSON as request 706 with no loading, error handling, service handling or
     * retry UI. It returns silently when the user, server or role is missing. Any exception, such
     * as a null pinfo, is printed and the request is not sent.
     */
    public void reSendCoinRequest(String pinfo, String productId, String gpOrderId) {
        GHDebug.debug(context, "purchaseOriginalJson:" + pinfo);
        try {
            GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
            GHServerInfo usingServer = GHAppInfo.getInstance().getServer(context);
            if (user == null || usingServer == null) {
                return;
            }
            GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(context, user.getUserid());
            if (roleInfo == null) {
                return;
            }
            String gameCode = GHAppInfo.getInstance().getGameCode(context);
            String versionCode = GHAppInfo.getInstance().getVersion(context);
            String platformCode = GHAppInfo.getInstance().getPlatform(context);
            // For example, game "g1", server "s2", version "3" and platform "p" give
            // "g1:s2:3:android:p", which is then Base64-encoded; Base64.DEFAULT also appends a
            // line break.
            String str = gameCode + ":" + usingServer.getServercode() + ":" + versionCode + ":android:" + platformCode;
            String authorization = android.util.Base64.encodeToString(str.getBytes(), android.util.Base64.DEFAULT);
            String sdk_original = Base64.encodeToString(pinfo.getBytes(), Base64.DEFAULT);
            String sdk_status = "1";

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("authorization", authorization);
            map.put("sdkOriginal", sdk_original);
            map.put("sdkStatus", sdk_status);
            map.put("machineid", GHAppInfo.getInstance().getMachineID(context));
            map.put("sessionid", user.getSessionid());
            map.put("token", user.getToken());
            map.put("roleid", roleInfo.getRoleId());
            map.put("productid", productId);
            map.put("timestamp", GHTimeUtil.getTimestamp());

            GHPostBean post = new GHPostBean("https://pay.sdkvendor.example/google/pay4miss", 706, map);
            post.setShowLoading(false);
            post.setHandlerError(false);
            post.setHandlerService(false);
            post.setShowRetry(false);
            post.setTime(120000);

            HashMap<String, Object> dataMap = new HashMap<>();
            // Only when gpOrderId is non-null does the 706 reply remove a cached record.
            if(gpOrderId != null) {
                dataMap.put("gpOrderId", gpOrderId);
            }
            post.setData(dataMap);
            jsonRequest(post);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************send pay********************/
    public void pay(String purchaseOriginalJson, String gpOrderId, String serverCode, String ghOrderId, boolean isShowToast) {
        this.isShowToast = isShowToast;
        // android pay
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String version = GHAppInfo.getInstance().getVersion(context);
        String platformcode = GHAppInfo.getInstance().getPlatform(context);
        String str = gamecode + ":" + serverCode + ":" + version + ":android:" + platformcode;
        String authorization = android.util.Base64.encodeToString(str.getBytes(), android.util.Base64.DEFAULT);
        String sdk_original = Base64.encodeToString(purchaseOriginalJson.getBytes(), Base64.DEFAULT);
        String sdk_status = "1";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("authorization", authorization);
        map.put("sdkOriginal", sdk_original);
        map.put("sdkStatus", sdk_status);
        map.put("gdOrderid", ghOrderId);

        GHPostBean bean = new GHPostBean("https://pay.sdkvendor.example/google/pay", 704, map);
        bean.setShowLoading(isShowToast);
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowRetry(false);
        bean.setTime(120000);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("gpOrderId", gpOrderId);
        bean.setData(dataMap);

        jsonRequest(bean);
    }

    @Override
    public void nativeJsonRequestHandler(JSONObject json, int requestCode, int code, GHPostBean bean) {
        GHLog.log("native" + requestCode);
        if (code != default_code) {
            changedNativeData(703, false);
            return;
        }
        if (requestCode == 703) {
            GHGpPayItem gpitem = (GHGpPayItem) bean.getData().get("item");
            String orderId = json.optString("gdOrderid");
            // 服务器返回的 orderid 暂存，付款成功后随购买记录一起保存
            curDataMap.put("ghOrderId", orderId);
            curDataMap.put("sv", serverCode);
            curDataMap.put("sku", gpitem.getProductid());
            HashMap<String, Object> logMap = new HashMap<>();
            logMap.put("ghOrderId", orderId);
            handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS, logMap);
            //调用google pay
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productId", gpitem.getProductid());
                jsonObject.put("type", "inapp");
            } catch (Exception e) {
                e.printStackTrace();
            }
            BillingFlowParams flowParams = null;
            try {
                GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
                // The account id is the MD5 of the user id, so the raw id is not passed to Play.
                String userMD5 = MD5.getMD5(user.getUserid());
                flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(new SkuDetails(jsonObject.toString())).setAccountId(userMD5).build();
            }catch (Exception e) {
                e.printStackTrace();
            }
            // The check comes after the server order has been created, so a client that is not
            // ready leaves that order unpaid and shows "Billing code:312".
            if(!isReady()){
                handlerCancelLoading();
                showParamsError("Billing", 312);
                return;
            }
            //创建重发机制的定时任务
            reTimePay = new ReTimePay(context);
            mBillingClient.launchBillingFlow(activity, flowParams);
        }
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestCode, int code, GHPostBean bean) {
        // Every reply first puts its code into map, so the caller can read the result of 405, 704
        // and 706 alike.
        GHLog.log(requestCode);
        map.put("code", code);
        if (requestCode == 405) {
            //获取gamehi 的 itemList
            if (code == default_code) {
                // fastjson turns the "data" array into GHGpPayItem objects; on a failure code
                // "items" is not written.
                List<GHGpPayItem> items = JSON.parseArray(json.optString("data"), GHGpPayItem.class);
                map.put("items", items);
            }
        }
        /**
         * 发币请求返回后 从缓存中清除该订单
         */
        else if (requestCode == 704) {
            removeReTime();
            // The cached record is removed whatever code the server returned; only requestFailed
            // leaves it in place.
            if (bean.getData().containsKey("gpOrderId")) {
                String gpOrderId = (String) bean.getData().get("gpOrderId");
                GHCoinUtil.remove(context, gpOrderId);
            }
            map.put("isShowToast", isShowToast);
            // For example, a success with epoint 100 gives {"point":100,"state":true}, while any
            // other code gives point 0 and state false.
            if(isShowToast) {
                HashMap<String, Object> result = new HashMap<>();
                boolean state;
                if (code == default_code) {
                    state = true;
                    result.put("point", json.optInt("epoint"));
                }else{
                    state = false;
                    result.put("point", 0);
                }
                result.put("state", state);
                map.put("result", JSON.toJSONString(result));
            }
        }
        /**
         * 补单请求返回后 从文件中清除该订单
         */
        else if (requestCode == 706) {
            // Same clean-up as for 704, without the result map.
            removeReTime();
            if (bean.getData().containsKey("gpOrderId")) {
                String gpOrderId = (String) bean.getData().get("gpOrderId");
                GHCoinUtil.remove(context, gpOrderId);
            }
        }
        GHLog.log("");
    }

    @Override
    public void requestFailed(String tipCode, int requestCode, GHPostBean bean) {
        // Only 704 and 706 are handled. Both start payMiss and keep their cached record; other
        // failed requests are ignored here.
        GHLog.log(requestCode);
        if(requestCode == 704){
            map.put("isShowToast", isShowToast);
            payMiss();
        }else if(requestCode == 706){
            payMiss();
        }
    }

    /**
     * Guarded because a cancel or a pay reply can arrive before any billing flow has created the
     * timer.
     */
    private void removeReTime() {
        if(reTimePay != null){
            reTimePay.removeReTime();
        }
    }

    /**********************auto pay ***************************/
    public void payMiss() {
        GHCoinAction action = new GHCoinAction(context);
        action.setContext(context);
        action.start();
    }

    public void onDestroy() {
        if(mBillingClient != null){
            mBillingClient.endConnection();
        }
    }

    /**
     * Called once setup succeeds. In this client version queryPurchases is synchronous. Each owned
     * in-app purchase is saved without order data and consumed again. getItemList and payMiss run
     * whatever the query result is.
     */
    public void queryPurchases(){
        /**************查询本地缓存的购买记录**************/
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases("inapp");
        handlerCancelLoading();
        GHDebug.debug(context, "purchasesResult:" + purchasesResult);
        if (purchasesResult != null) {
            GHDebug.debug(context, "purchasesResult.getResponseCode():" + purchasesResult.getResponseCode());
            if(purchasesResult.getResponseCode() == 0){
                List<Purchase> purchaseList =  purchasesResult.getPurchasesList();
                GHDebug.debug(context, "purchaseList:" + purchaseList);
                for(Purchase purchase : purchaseList) {
                    if(purchase != null) {
                        /**
                         * 当付款成功后，更新缓存状态为已经付款
                         */
                        GHCoinUtil.save(context, 0, purchase, null);
                    }
                    /**
                     * 通知client 消除商品
                     */
                    consumePurchase(purchase);
                }
            }
        }
        /***************开始查询手机的商品列表*****************/
        getItemList();
        /***************查询自己的后台订单列表*****************/
        payMiss();
    }

    public void showParamsError(String params, int code){
        // For example, ("Billing", 312) gives "Billing code:312"; the confirm button only closes
        // the tip.
        String content = params + " code:" + code;
        new GHTip(context).setMessageStr(content).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
            @Override
            public void onPositive() {
            }
        }).show();
    }

}
