/*
 * Starts the platform's screens for login, server list, payment, the member and CS centers, server
 * checks and Facebook features, and routes each screen's result back to the caller's listener.
 * Each entry method stores the caller's listener in a field, then starts an Activity, usually with
 * its input under the extra key "PROXY_INTENT_DATA". When a screen finishes, the main-looper
 * Handler installed by getIntance passes the numeric code and text to handlerResult. handlerResult
 * parses the text with fastjson and calls the listener stored for that code. A result that arrives
 * before its entry method has set a listener finds a null field.
 */
package com.gh.platform.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.applinks.AppLinkData;
import com.gh.platform.activity.GhCheckUserServerActivity;
import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.platform.activity.GhFacebookAppInviteActivity;
import com.gh.platform.activity.GhFacebookGetAppRequestsActivity;
import com.gh.platform.activity.GhFacebookGetInvitableFriActivity;
import com.gh.platform.activity.GhFacebookInviteFriendsActivity;
import com.gh.platform.activity.GhFacebookShareActivity;
import com.gh.platform.activity.GhMemberCenterActivity;
import com.gh.platform.activity.GhPayActivity;
import com.gh.platform.activity.GhSdkLoginActivity;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.activity.GoogleSingleBillingActivity;
import com.gh.platform.test.listener.CheckServerControlByGameListener;
import com.gh.platform.test.listener.CheckServerListener;
import com.gh.platform.test.listener.FacebookAppInviteListener;
import com.gh.platform.test.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.platform.test.listener.FacebookGetInvitableFriListener;
import com.gh.platform.test.listener.FacebookGetPromotionDetailsCodeListener;
import com.gh.platform.test.listener.FacebookInviteFriendsListener;
import com.gh.platform.test.listener.FacebookShareListener;
import com.gh.platform.test.listener.LoginListener;
import com.gh.platform.test.listener.MemberListener;
import com.gh.platform.test.listener.PayListener;
import com.gh.platform.test.listener.ServerListListener;
import com.gh.platform.util.CheckPurchaseHelper;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.share.ShareFacebookContent;

import java.util.HashMap;
import java.util.List;

/**
 * 所有接口调用的入口类
 */
public class GHSDKTest {
    /**
     * Created on the first getIntance call; the Handler installed there reads this field, not the
     * instance the entry methods run on.
     */
    private static GHSDKTest intance;

    /**
     * Each slot holds only the listener from the latest call that set it, so a second call
     * replaces the first caller's listener, and handlerResult reads the slot when the result
     * arrives.
     */
    private LoginListener ghLoginListener;
    private ServerListListener serverListListener;
    private PayListener ghPayListener;
    private MemberListener ghMemberListener;
    private FacebookShareListener facebookShareListener;
    private CheckServerListener checkUserServerListener;
    private CheckServerControlByGameListener checkServerControByGameListener;
    private FacebookGetInvitableFriListener mFacebookGetInvitableFriListener;
    private FacebookInviteFriendsListener mFacebookInviteFriendsListener;
    private FacebookAppInviteListener mFacebookAppInviteListener;
    private FacebookGetAppRequestsFromBeanListener mFacebookGetAppRequestsFromBeanListener;
    private FacebookGetPromotionDetailsCodeListener mFacebookGetPromotionDetailsCodeListener;

    /**
     * The instance and the Handler are created only on the first call, so the Handler is
     * registered once.
     */
    public static GHSDKTest getIntance() {
        if (intance == null) {
            intance = new GHSDKTest();
            // No shell here: the results the screens hand to GHHandlerCallback come to handlerResult.
            GHHandlerCallback.getInastance().setHandlerCallback(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // String.valueOf turns a null msg.obj into the text "null"; context is passed
                    // as null because handlerResult does not read it.
                    intance.handlerResult(msg.what, String.valueOf(msg.obj), null);
                }
            });
        }
        return intance;
    }

    /**
     * Facebook分享入口方法
     */
    public void gamedreamerFacebookShare(Context context, ShareFacebookContent shareContent,
                                         FacebookShareListener shareListener) {

        // The listener is stored before the screen starts, so it is in place when result code 9
        // arrives.
        setFacebookShareListener(shareListener);

        Intent intent = new Intent(context, GhFacebookShareActivity.class);

        // The content goes in as a JSON String extra under the same key that the other methods
        // fill through a Bundle.
        String json = GHUtil.toExtraJson(shareContent);
        intent.putExtra("PROXY_INTENT_DATA", json);

        context.startActivity(intent);
    }

    /**
     * 登入接口方法
     */
    public void gamedreamerLogin(Context context, LoginListener loginListener) {

        // Goes through getIntance, so the login listener lands on the instance that handlerResult
        // reads even if this method runs on another instance.
        getIntance().setGHLoginListener(loginListener);

        Intent intent = new Intent(context, GhSdkLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 服务器列表接口方法
     */
    public void gamedreamerServer(Context context, HashMap<String, String> hashMap,
                                  ServerListListener serverListListener) {

        // handlerResult reads listeners from the getIntance instance, so this and the other entry
        // methods that store through this must be called on that instance.
        setServerListListener(serverListListener);

        Intent intent = new Intent(context, GhServerActivity.class);

        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the whole map travels in the Bundle under
        // "PROXY_INTENT_DATA".
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 支付接口方法
     */
    public void gamedreamerPay(Context context, PayListener payListener,
                               HashMap<String, String> hashMap) {

        // Shares the pay slot with gamedreamerSinglePay; a code 3 result goes to whichever of the
        // two set it last.
        setGHPayListener(payListener);

        Intent intent = new Intent(context, GhPayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 谷歌单机支付接口方法
     *
     * @param context
     * @param payListener
     * @param hashMap
     */
    public void gamedreamerSinglePay(Context context, PayListener payListener, HashMap<String, String> hashMap) {
        // Same pay slot as gamedreamerPay; only the target screen differs.
        setGHPayListener(payListener);
        Intent intent = new Intent(context, GoogleSingleBillingActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 游戏中心接口方法
     */
    public void gamedreamerGameCenter(Context context, HashMap<String, String> hashMap,
                                      final MemberListener memberListener) {

        // The member listener is stored; handlerResult calls it on the logout result (7).
        getIntance().setGHMemberListener(memberListener);
        // The game's map is handed to the member center unchanged under the shared key.
        Intent intent = new Intent(context, GhMemberCenterActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);

        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 调用平台的CS中心
     *
     * @param context
     * @param hashMap
     */
    public void gamedreamerCs(Activity context, HashMap<String, String> hashMap) {
        // No listener is stored, and handlerResult has no branch for the CS center, so the caller
        // gets no result through this class.
        Intent intent = new Intent(context, GhCsCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 从游戏客户中心调用平台的CS中心界面
     *
     * @param context
     */
    public void gamddreamerCSCenter(Context context) {
        // Starts the same screen as gamedreamerCs but with no extras.
        Intent intent = new Intent(context, GhCsCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 调用平台的校验服务器接口（大区方调用）
     *
     * @param context
     * @param checkServerListener
     */
    public void gamedreamerCheckServer(Activity context, HashMap<String, String> hashMap,
                                       final CheckServerListener checkServerListener) {

        // Zone-side variant; a code 8 result without the "isControByGame" key reaches this
        // listener through onCheckServer.
        setCheckUserServerListener(checkServerListener);

        Intent intent = new Intent(context, GhCheckUserServerActivity.class);


        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 调用平台的校验服务器接口（游戏方调用）
     *
     * @param context
     * @param checkServerControByGameListener
     */
    public void gamedreamerCheckServer(Activity context, HashMap<String, String> hashMap,
                                       final CheckServerControlByGameListener checkServerControByGameListener) {

        // Game-side variant; a code 8 result carrying "isControByGame" reaches this listener as
        // success or failure.
        setCheckServerControByGameListener(checkServerControByGameListener);

        Intent intent = new Intent(context, GhCheckUserServerActivity.class);
        // The entry is written into the caller's own map, so it stays there after this call
        // returns.
        hashMap.put("isControlByGame", "true");
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 调用平台的校验内购
     *
     * @param context
     */
    public void gamedreamerCheckPurchase(Activity context) {
        // All work happens in the CheckPurchaseHelper constructor; no listener is stored and
        // handlerResult has no code for it.
        new CheckPurchaseHelper(context);
    }

    /**
     * 获得facebook的好友列表
     *
     * @param context
     */
    public void gamedemaerFBGetFriList(Context context, GetFBFriendsMode getFBFriendsMode, final FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
        // The mode is turned into JSON with its enum value as a string; the result comes back as
        // code 13 into the slot shared with gamedreamerFBGetInvitableFriList.
        setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
        Intent intent = new Intent(context, GhFacebookGetInvitableFriActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", GHUtil.toExtraJsonWithEnumToString(getFBFriendsMode));
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 获得facebook的好友列表
     *
     * @param context
     */
    public void gamedreamerFBGetInvitableFriList(Context context, final FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
        // Same screen as gamedemaerFBGetFriList but with no mode extra.
        setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
        Intent intent = new Intent(context, GhFacebookGetInvitableFriActivity.class);
        context.startActivity(intent);
    }

    /**
     * 邀请好友列表
     *
     * @param context
     * @param facebookInviteFrisContent
     * @param facebookInviteFriendsListener
     */
    public void gamedreamerFBInviteFriends(Context context, FacebookInviteFrisContent facebookInviteFrisContent,
                                           final FacebookInviteFriendsListener facebookInviteFriendsListener) {

        // The result comes back as code 14.
        setFacebookInviteFriendsListener(facebookInviteFriendsListener);

        Intent intent = new Intent(context, GhFacebookInviteFriendsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", GHUtil.toExtraJson(facebookInviteFrisContent));
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * Builds the same intent as gamedreamerFBInviteFriends and fills the same listener slot, so
     * both report through code 14.
     */
    public void gamedreamerFBInviteFromView(Context context, FacebookInviteFrisContent facebookInviteFrisContent,
                                            final FacebookInviteFriendsListener facebookInviteFriendsListener) {

        setFacebookInviteFriendsListener(facebookInviteFriendsListener);

        Intent intent = new Intent(context, GhFacebookInviteFriendsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", GHUtil.toExtraJson(facebookInviteFrisContent));
        intent.putExtras(bundle);

        context.startActivity(intent);

    }


    /**
     * facebook APP邀请
     *
     * @param context
     * @param facebookAppInviteContent
     * @param facebookAppInviteListener
     */

    public void gamedreamerFBAppInvite(Context context, FacebookAppInviteContent facebookAppInviteContent,
                                       FacebookAppInviteListener facebookAppInviteListener) {


        // The result comes back as code 15 with a code and a message.
        setFacebookAppInviteListener(facebookAppInviteListener);

        Intent intent = new Intent(context, GhFacebookAppInviteActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", GHUtil.toExtraJson(facebookAppInviteContent));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * facebookGet Promotion_code
     *
     * @param context
     * @param facebookGetPromotionDetailsCodeListener
     */
    public void gamedreamerFbGetPromotionDetailsCode(Context context, FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
        // No screen is started; the result comes from the Facebook deferred app link fetch, not
        // through handlerResult.
        setFacebookGetPromotionDetailsCodeListener(facebookGetPromotionDetailsCodeListener);
        AppLinkData.fetchDeferredAppLinkData(context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                        // The listener is called only when both the link data and its promotion
                        // code are non-null; otherwise the callback ends and the caller hears
                        // nothing.
                        if (appLinkData != null) {
                            String promotionCode = appLinkData.getPromotionCode();
                            if (promotionCode != null) {
                                Log.i("GifHeaderParser", "onDeferredAppLinkDataFetched: " + promotionCode);
                                getFacebookGetPromotionDetailsCodeListener().onResult(promotionCode);
                            }
                        }

                    }
                });
    }


    /**
     * The result comes back as code 16; this slot's setter and getter are public, unlike most
     * others.
     */
    public void gamedreamerFbGetAppRequests(Context context, final FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
        setFacebookGetAppRequestsFromBeanListener(facebookGetAppRequestsFromBeanListener);
        Intent intent = new Intent(context, GhFacebookGetAppRequestsActivity.class);
        context.startActivity(intent);
    }


    /**
     * sdk的处理结果方法
     *
     * @param resultCode 1:登入 2:服务器列表 3:支付 7:退出登录 8:校验服务器 9:Facebook分享
     *                   13:可邀请好友 14:邀请好友 15:APP邀请 16:获取APP请求
     * @param data
     */
    public void handlerResult(int resultCode, String data, Context context) {

        // Each branch needs the listener stored by the matching entry method; if that slot is
        // still null, the call throws NullPointerException. Codes with no branch, such as 4, do
        // nothing.
        if (resultCode == 1) {
            // data must be a JSON object that fastjson maps onto GHLoginInfo; the listener gets
            // its user and server as two arguments.
            GHLoginInfo ghLoginInfo = JSON.parseObject(data, GHLoginInfo.class);

            getIntance().getGHLoginListener().onLogin(ghLoginInfo.getUser(), ghLoginInfo.getServer());

        } else if (resultCode == 8) {

            // The presence of the "isControByGame" key picks the game-side listener; without it
            // the whole text is read as a Server for the zone-side listener.
            if (JSON.parseObject(data).containsKey("isControByGame")) {
                boolean isControByGame = JSON.parseObject(data).getBoolean("isControByGame");

                // getBoolean returns a Boolean that is unboxed here, so a missing "isSuccess"
                // throws NullPointerException.
                boolean isSuccess = JSON.parseObject(data).getBoolean("isSuccess");

                // The nested "server" value is read back as JSON text and parsed again; this
                // happens before the success test, so it also runs on failure.
                String json = JSON.parseObject(data).getString("server");

                Server server = JSON.parseObject(json, Server.class);

                if (isSuccess) {

                    getIntance().getCheckServerControByGameListener().onCheckServerSuccess(server);

                } else {
                    // On failure only the message goes to the listener; the parsed server is
                    // dropped.
                    String failMsg = JSON.parseObject(data).getString("failMsg");

                    getIntance().getCheckServerControByGameListener().onCheckServerFail(failMsg);
                }

            } else {
                // Here data itself is the Server object, not wrapped in another object.
                Server server = JSON.parseObject(data, Server.class);

                getIntance().getCheckUserServerListener().onCheckServer(server);
            }

        } else if (resultCode == 7) {
            // Logout carries no data; data is not read.
            getIntance().getGHMemberListener().onLogout();
        } else if (resultCode == 2) {
            // The listener gets a single chosen Server, not a list.
            Server server = JSON.parseObject(data, Server.class);

            getIntance().getServerListListener().onServerList(server);

        } else if (resultCode == 9) {

            // For sharing, data is a bare integer string, for example "1", not JSON; any other text
            // throws NumberFormatException.
            getIntance().getFacebookShareListener().onFacebookShare(Integer.parseInt(data));


        } else if (resultCode == 3) {
            // For data {"state":true,"point":100} the listener gets onPayResult(true, 100). A
            // missing "point" gives 0 through getIntValue, but a missing "state" unboxes null and
            // throws.
            boolean state = JSON.parseObject(data).getBoolean("state");

            int point = JSON.parseObject(data).getIntValue("point");

            getIntance().getGHPayListener().onPayResult(state, point);

        } else if (resultCode == 13) {
            // For code 13, data must be a JSON array of friends, for example "[{...},{...}]".
            List<GHFBFriend> ghFbFriends = JSON.parseArray(data, GHFBFriend.class);
            getIntance().getFacebookGetInvitableFriListener().onResult(ghFbFriends);
        } else if (resultCode == 14) {
            // data is mapped field by field onto FaceBookInviteFrisResult.
            FaceBookInviteFrisResult faceBookInviteFrisResult = JSON.parseObject(data, FaceBookInviteFrisResult.class);
            getIntance().getFacebookInviteFriendsListener().onFaceBookInviteFriendResult(faceBookInviteFrisResult);

        } else if (resultCode == 15) {
            // For data {"code":0,"msg":"ok"} the listener gets onResult(0, "ok"), code first.
            // getInteger is unboxed, so a missing "code" throws NullPointerException.
            String msg = JSON.parseObject(data).getString("msg");
            int resultcode = JSON.parseObject(data).getInteger("code");
            getIntance().getFacebookAppInviteListener().onResult(resultcode, msg);
        } else if (resultCode == 16) {
            // data is mapped onto FaceBookGetAppRequestsResult and passed on whole.
            FaceBookGetAppRequestsResult ghGetAppRequestsResult = JSON.parseObject(data, FaceBookGetAppRequestsResult.class);
            getIntance().getFacebookGetAppRequestsFromBeanListener().onResult(ghGetAppRequestsResult);
        }

    }

    /**
     * The setters are private apart from the app-requests one, so the other slots can only be
     * filled through the entry methods.
     */
    private void setServerListListener(ServerListListener serverListListener) {
        this.serverListListener = serverListListener;
    }


    private void setGHLoginListener(LoginListener loginListener) {
        this.ghLoginListener = loginListener;
    }


    private void setGHPayListener(PayListener payListener) {
        this.ghPayListener = payListener;
    }


    private void setGHMemberListener(MemberListener memberListener) {
        this.ghMemberListener = memberListener;
    }


    private void setFacebookShareListener(FacebookShareListener facebookShareListener) {
        this.facebookShareListener = facebookShareListener;
    }


    private void setCheckUserServerListener(CheckServerListener checkUserServerListener) {
        this.checkUserServerListener = checkUserServerListener;
    }


    private void setFacebookGetInvitableFriListener(FacebookGetInvitableFriListener getInvitableFriListener) {
        this.mFacebookGetInvitableFriListener = getInvitableFriListener;
    }


    private void setCheckServerControByGameListener(CheckServerControlByGameListener checkServerControByGameListener) {
        this.checkServerControByGameListener = checkServerControByGameListener;
    }


    private void setFacebookInviteFriendsListener(FacebookInviteFriendsListener inviteFriendsListener) {
        this.mFacebookInviteFriendsListener = inviteFriendsListener;
    }

    private void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
        this.mFacebookAppInviteListener = facebookAppInviteListener;
    }

    private void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {

        this.mFacebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;

    }


    public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
        this.mFacebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
    }


    /**
     * The getters are read only by handlerResult and the promotion-code callback, always through
     * getIntance.
     */
    private LoginListener getGHLoginListener() {
        return ghLoginListener;
    }

    private ServerListListener getServerListListener() {
        return serverListListener;
    }

    private PayListener getGHPayListener() {
        return ghPayListener;
    }


    private FacebookShareListener getFacebookShareListener() {
        return facebookShareListener;
    }

    private CheckServerListener getCheckUserServerListener() {
        return checkUserServerListener;
    }


    private FacebookGetInvitableFriListener getFacebookGetInvitableFriListener() {
        return mFacebookGetInvitableFriListener;
    }

    private CheckServerControlByGameListener getCheckServerControByGameListener() {
        return checkServerControByGameListener;
    }

    private FacebookInviteFriendsListener getFacebookInviteFriendsListener() {
        return mFacebookInviteFriendsListener;
    }

    private FacebookAppInviteListener getFacebookAppInviteListener() {
        return mFacebookAppInviteListener;
    }

    private FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
        return mFacebookGetPromotionDetailsCodeListener;
    }

    public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
        return mFacebookGetAppRequestsFromBeanListener;
    }

    public MemberListener getGHMemberListener() {
        return ghMemberListener;
    }
}
