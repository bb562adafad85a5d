/*
 * Variant IAP plugin that starts the debug SDK as soon as it is constructed. When asked to pay, it
 * only validates and normalises the product map and reports it back as a success, without
 * requesting an order or showing a dialog. Construction passes Wrapper's developer info to
 * DebugWrapper.initSDK on the main thread, and login outcomes from that call arrive as pay results
 * 5 and 6. payForProduct runs the same initialisation, network and login checks as IAPDebug before
 * getPayOrderId. Results go straight to IAPWrapper.onPayResult on the calling thread.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class IAPDebug2 implements InterfaceIAP {

    String mOrderId;

    private static final String LOG_TAG = "IAPDebug2";
    private Context mContext;
    private InterfaceIAP mAdapter;


    public IAPDebug2(Context context) {

        mContext = context;
        mAdapter = this;

        // Initialisation starts in the constructor, so Wrapper's developer info must already be
        // available when this object is built.
        Hashtable<String, String> curDeveloperInfo = Wrapper.getDeveloperInfo();
        configDeveloperInfo(curDeveloperInfo);
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {

        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
        final Hashtable<String, String> curCPInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // initSDK's login callback reports success as code 5 and failure as code 6, each
                // with the callback's message.
                ILoginCallback loginCallback = new ILoginCallback() {

                    @Override
                    public void onSuccessed(int resultCode, String msg) {
                        payResult(5, msg);
                    }

                    @Override
                    public void onFailed(int resultCode, String msg) {
                        payResult(6, msg);
                    }
                };
                // A false return from initSDK is also reported as code 6.
                if (!DebugWrapper.getInstance().initSDK(mContext, curCPInfo, mAdapter, loginCallback)) {
                    payResult(6, "initSDK false");

                }
            }
        });
    }

    /**
     * Applies the same required-key check (code 4 when one is missing) and the same count and
     * price clamping as IAPDebug, rewriting the caller's map; for example, price "2.5" with count
     * "4" leaves Product_Price "10.00".
     */
    private void getPayOrderId(Hashtable<String, String> payInfo) {

        String proFuncId = payInfo.get("Product_Id");// 商品主键
        String proName = payInfo.get("Product_Name");// 商品名称
        String proPrice = payInfo.get("Product_Price");// 商品价格

        String proCount = payInfo.get("Product_Count");//商品购买数量
        String roleId = payInfo.get("Role_Id");// 角色id
        String roleName = payInfo.get("Role_Name"); // 角色名称
        String serverId = payInfo.get("Server_Id");// 服务器id
        String proType = payInfo.get("Product_Type");// 商品分类
        String coinNum = payInfo.get("Coin_Num");// 聚合平台游戏币个数
        String ext = payInfo.get("EXT");// 透传字段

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

        int cnt = Integer.parseInt(proCount);
        cnt = (cnt < 1) ? 1 : cnt;

        float price = Float.parseFloat(proPrice);
        price = (price < 0.01f) ? 0.01f : price;

        float payPrice = price * cnt;
        DecimalFormat df = new DecimalFormat("0.00");
        String formatPrice = df.format(payPrice);
        String formatCnt = String.valueOf(cnt);

        payInfo.put("Product_Price", formatPrice);
        payInfo.put("Product_Count", formatCnt);
        payInfo.put("EXT", ext);
        // Rather than contacting a server, reports code 0 with the normalised map's toString as
        // the message.
        payResult(0, payInfo.toString());
    }

    final void payInSDK(Hashtable<String, String> payInfo) {

        try {
            Wrapper.getSDKParm_r_nofify_url(DebugWrapper.getInstance().getSDKServerName());
            LogD("pay params:");
            PluginWrapper.runOnMainThread(new Runnable() {

                public void run() {
                    // 正式接入这里写第三方CPsdk调起支付的代码
                }
            });
        } catch (Exception e) {
            LogE("payInSDK error", e);
            payResult(1, "payInSDK error");
        }
    }

    @Override
    public String getOrderId() {

        return mOrderId;
    }

    @Override
    public String getPluginId() {

        LogD("getPluginId() invoked!");
        // A fixed id rather than the one DebugWrapper holds.
        return "0001";
    }

    @Override
    public String getPluginVersion() {

        LogD("getPluginVersion() invoked!");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {

        LogD("getSDKVersion() invoked!");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public void payForProduct(final Hashtable<String, String> curCPInfo) {

        LogD("payForProduct(" + curCPInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Stops with code 1 when not initialised, code 3 without network, and code 1 on a
                // failed login; otherwise it continues to getPayOrderId.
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
                        @Override
                        public void onSuccessed(int resultCode, String msg) {
                            getPayOrderId(curCPInfo);
                        }

                        @Override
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

    public void payResult(final int code, String msg) {

        LogD("payResult( " + code + ", " + msg + ") invoked!");
        // Called synchronously on whatever thread invokes payResult, with no main-thread posting.
        IAPWrapper.onPayResult(mAdapter, code, msg);
    }

    @Override
    public void setDebugMode(boolean debug) {

        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    protected void LogD(String msg) {

        try {
            // Writes through android.util.Log on every call, whatever the debug mode.
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }

    protected void LogE(String msg, Exception e) {

        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }
}
