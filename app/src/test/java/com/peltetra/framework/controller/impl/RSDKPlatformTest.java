package com.peltetra.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.cyroza.engine.controller.PTController;
import com.gh.sdk.util.MD5;
import com.gh.stubs.server.GHServerState;
import com.gh.stubs.server.ServerRule;
import com.peltetra.framework.DebugActivity;
import com.peltetra.framework.DebugWrapper;
import com.peltetra.framework.IActivityCallback;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDKUser;

import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's calls on RSDKPlatform.getInstance(), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RSDKPlatformTest {

    /**
     * Each test gets a running server whose snapshot() shows the orders, pingbacks and debug logs
     * it received.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The volatile field shows these callbacks may come off the test thread; the copy-on-write
     * list and volatile user keep their writes visible to the ServerRule.await polls.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile UserInfo user;
    private Activity game;
    private RSDKPlatform rsdk;

    @Before
    public void setUp() throws Exception {
        // RSDKPlatform is a process-wide singleton: each test starts from an RSDK not yet inited
        java.lang.reflect.Field inited = RSDKPlatform.class.getDeclaredField("mInitSuccessed");
        // The field is private; clearing it makes init run its whole path again instead of
        // answering as already inited.
        inited.setAccessible(true);
        inited.setBoolean(RSDKPlatform.getInstance(), false);
        // The pay singleton keeps its own state across tests too, so it is reset with the init
        // flag.
        com.peltetra.framework.java.RSDKIAP.getInstance().resetPayState();
        // so is the repeat guard, while Robolectric's clock starts anew in each test
        java.lang.reflect.Field last = com.peltetra.framework.controller.ControlTime.class.getDeclaredField("mLastTime");
        last.setAccessible(true);
        // -1 puts the last guarded call before any time the fresh clock reports. Otherwise a time
        // kept from an earlier test could hold back this test's first guarded call.
        last.setLong(com.peltetra.framework.controller.ControlTime.getInstance(), -1);
        // Cleared so a start or resume left pending by an earlier test is not replayed when this
        // test's init succeeds.
        RSDKStatus.isNeedCallResume = false;
        RSDKStatus.isNeedCallStart = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        rsdk = RSDKPlatform.getInstance();
    }

    @After
    public void tearDown() {
        // Debug mode and the engine started by the analytics plug-in would otherwise carry into
        // the next test on the same singletons.
        rsdk.setDebug(false);
        PTController.release();
    }

    private void initAndLogin() throws Exception {
        rsdk.init(game, "key", "secret", "private", initListener);
        // Login is sent only after the user plug-in reports its init. The helper returns once
        // onLoginSuccess has set user.
        ServerRule.await(() -> events.contains("initSuccess:UserPlugin InitSuccess"));
        rsdk.login("custom", loginListener);
        ServerRule.await(() -> user != null);
    }

    private static void laterThanTheRepeatGuard() {
        // Moves the main looper's clock two seconds ahead, so the next guarded call (pay, login)
        // falls outside ControlTime's repeat window.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    private static ProductInfo product() {
        ProductInfo p = new ProductInfo();
        // Price 6 times count 3 gives the "18.00" the server stores as the order's price.
        p.setPrice("6");
        p.setProductCount("3");
        p.setProductId("gold_60");
        p.setProductName("60 gold");
        p.setCoinNum("60");
        p.setZoneId("1001");
        p.setGameUserId("role-1");
        p.setRoleUserName("Hero");
        return p;
    }

    private static AnalyticsInfo analytics() {
        AnalyticsInfo a = new AnalyticsInfo();
        a.setGameUserID("42");
        a.setGameUserName("Hero");
        a.setZoneID("1001");
        a.setZoneName("S1");
        a.setRegistTimestamp("1700000000");
        a.setStep("3");
        return a;
    }

    private final InitListener initListener = new InitListener() {
        public void onInitSuccess(String msg) { events.add("initSuccess:" + msg); }
        public void onInitFail(String msg) { events.add("initFail:" + msg); }
    };

    private final LoginListener loginListener = new LoginListener() {
        public void onLoginSuccess(UserInfo info) { user = info; }
        public void onLoginFail(String msg) { events.add("loginFail:" + msg); }
        public void onLoginCancel(String msg) { events.add("loginCancel:" + msg); }
        public void onAccountSwitchSuccess(String msg) { events.add("switchSuccess:" + msg); }
        public void onAccountSwitchFail(String msg) { events.add("switchFail:" + msg); }
        public void onAntiAddictionQueryNoCertification(String msg) { events.add("noCertification:" + msg); }
        public void onAntiAddictionQueryAdult(String msg) { events.add("adult:" + msg); }
        public void onAntiAddictionQueryNoAdult(String msg) { events.add("noAdult:" + msg); }
        public void onCustomFunctionCallbak(String code, String msg) { events.add("custom:" + code + ":" + msg); }
    };

    private final PayListener payListener = new PayListener() {
        public void onPaySuccess(String msg) { events.add("paySuccess:" + msg); }
        public void onPayFail(String msg) { events.add("payFail:" + msg); }
        public void onPayCancel(String msg) { events.add("payCancel:" + msg); }
    };

    private final ExitListener exitListener = new ExitListener() {
        public void onSdkExit() { events.add("sdkExit"); }
        public void onGameExit() { events.add("gameExit"); }
    };

    @Test
    public void initNeedsItsKeysAndTheNetwork() throws Exception {
        // an empty key: its message, and nothing called
        rsdk.init(game, "key", "", "private", initListener);
        // Runs the posted toast so its text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The third init argument is the appSecret this message names.
        assertEquals("初始化失败，参数错误：appSecret不能为null或空字符串", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        // no network: the prompt, and onInitFail once it is confirmed
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the last init.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is what the RSDK treats as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        rsdk.init(game, "key", "secret", "private", initListener);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network connection", shadowOf(prompt).getMessage().toString());
        assertTrue(events.isEmpty());
        // onInitFail comes only after the prompt is confirmed and the looper runs.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initFail:network fail"), events);

        // keys and a network: the plug-ins come up and the first one's success reaches the game
        shadowOf(cm).setActiveNetworkInfo(network);
        rsdk.init(game, "key", "secret", "private", initListener);
        ServerRule.await(() -> events.contains("initSuccess:UserPlugin InitSuccess"));
        assertEquals(Arrays.asList("UserDebug"), RSDKUser.getInstance().getPluginId());
        // Two events: the earlier initFail and this one initSuccess. No second success arrives
        // from the other plug-ins.
        assertEquals(2, events.size());
    }

    @Test
    public void userPluginAnswersLoginSwitchAntiAddictionBindAndExit() throws Exception {
        initAndLogin();
        assertEquals("debug_", user.getPidPrefix());
        assertEquals("debug_" + user.getPid(), user.getPidWithPrefix());
        // The encryption id is the MD5 of the bare pid, without the "debug_" prefix.
        assertEquals(MD5.getMD5(user.getPid()), user.getEncryptionId());
        assertEquals("custom", user.getCustomData());
        // The sign appends the fourth init argument ("private") after pid and login time before
        // hashing.
        assertEquals(MD5.getMD5(user.getPid() + user.getRsdkLoginTime() + "private"), user.getRsdkSign());

        rsdk.antiAddictionQuery();
        // The debug plug-in answers adult with an empty message.
        ServerRule.await(() -> events.contains("adult:"));

        // the switch logs the debug account out: the next query finds nobody and reports nothing
        rsdk.accountSwitch();
        ServerRule.await(() -> events.contains("switchSuccess:ACCOUNTSWITCH_SUCCESS"));
        events.clear();
        rsdk.antiAddictionQuery();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        // so does a logout called by name
        laterThanTheRepeatGuard();
        rsdk.login("custom", loginListener);
        ServerRule.await(() -> DebugWrapper.getInstance().isLogined());
        rsdk.callFunction("user", "logout", null);
        // LoginListener has no logout method; a logout reaches the game as onAccountSwitchSuccess.
        ServerRule.await(() -> events.contains("switchSuccess:登出成功"));
        assertFalse(DebugWrapper.getInstance().isLogined());
        events.clear();

        // no debug plug-in binds accounts
        final String[] bind = {null};
        rsdk.bindAccount(new BindAccountListener() {
            public void onBindSuccess(String msg) { bind[0] = "success:" + msg; }
            public void onBindFail(String msg) { bind[0] = "fail:" + msg; }
            public void onBindcancel() { bind[0] = "cancel"; }
        });
        // The refusal is synchronous, so no await is needed.
        assertEquals("fail:plugin unsupport bindaccount", bind[0]);

        // other plug-in codes reach the listener's matching methods
        UserWrapper.onActionResult(null, 5, "f");
        UserWrapper.onActionResult(null, 6, "c");
        UserWrapper.onActionResult(null, 16, "x");
        UserWrapper.onActionResult(null, 40, "m");
        assertEquals(Arrays.asList("loginFail:f", "loginCancel:c", "switchFail:x", "custom:40:m"), events);
        events.clear();

        // exit: the plug-in's dialog; cancel does nothing, confirm tells the game and ends the process
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, while checkExit turns System.exit into an exception
        // that carries the status. On JDK 18 and later, setSecurityManager throws unless
        // java.security.manager=allow is set.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            rsdk.exit(exitListener);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Cancel only closes the dialog: no listener call and no exit.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(events.isEmpty());
            rsdk.exit(exitListener);
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String exit = null;
            try {
                // The exit runs from a posted task, so it surfaces while the looper is idled.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException e) {
                exit = e.getMessage();
            }
            // The plug-in's dialog exits with status 0, the RSDK's own view below with status 1.
            // Both report onSdkExit, never onGameExit.
            assertEquals("exit 0", exit);
            assertEquals(Arrays.asList("sdkExit"), events);

            // the RSDK's own exit view
            rsdk.showExitView();
            AlertDialog view = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Leave the game?", shadowOf(view).getMessage().toString());
            view.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(view.isShowing());
            rsdk.showExitView();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            exit = null;
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException e) {
                exit = e.getMessage();
            }
            assertEquals("exit 1", exit);
            assertEquals(Arrays.asList("sdkExit", "sdkExit"), events);
        } finally {
            // Restored in finally so a failed assertion does not leave System.exit blocked for
            // later tests.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void payRefusesABadProductAndGoesThroughTheDebugPluginAndTheServer() throws Exception {
        initAndLogin();

        // RSDKChecker refuses it: its message, no order
        ProductInfo bad = product();
        // The letter O makes coinNum not purely digits, which RSDKChecker refuses.
        bad.setCoinNum("6O");
        laterThanTheRepeatGuard();
        rsdk.pay(bad, payListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败，参数错误：coinNum格式不正确，须由纯数字组成", ShadowToast.getTextOfLatestToast());
        // A refused product never reaches the server as an order.
        assertTrue(rule.server.snapshot().rsdkOrders.isEmpty());

        // the order is made, the debug pay dialog confirms it, the server takes the payment
        laterThanTheRepeatGuard();
        rsdk.pay(product(), payListener);
        // The debug plug-in starts its pay screen as an activity. Robolectric only records the
        // intent, so the test builds DebugActivity from it to get the dialog.
        ServerRule.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(game).getNextStartedActivity();
        DebugActivity payScreen = Robolectric.buildActivity(DebugActivity.class, payIntent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // On this dialog the negative button is the one that confirms the payment.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ServerRule.await(() -> events.contains("paySuccess:pay success"));
        // The pay screen finishes itself once the payment is confirmed.
        assertTrue(payScreen.isFinishing());
        Map<String, Map<String, String>> orders = rule.server.snapshot().rsdkOrders;
        assertEquals(1, orders.size());
        Map<String, String> order = orders.values().iterator().next();
        // The server marks the confirmed order with status "1".
        assertEquals("1", order.get("status"));
        assertEquals("18.00", order.get("price"));
        assertEquals("gold_60", order.get("product_id"));
        assertEquals(user.getPid(), order.get("user_id"));
        assertEquals("key", order.get("app_key"));
        // The map key and the order's Order_Id field hold the same id.
        assertEquals(orders.keySet().iterator().next(), order.get("Order_Id"));

        // without the server the order can't be made: the pay fails
        rule.server.stop();
        laterThanTheRepeatGuard();
        rsdk.pay(product(), payListener);
        // The failure arrives through onPayFail, though its message reads "pay cancel".
        ServerRule.await(() -> events.contains("payFail:pay cancel"));
    }

    @Test
    public void configurationNamesTheOtherDebugPlugin() throws Exception {
        ApplicationInfo app = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
        // The new Bundle replaces all meta-data, so only these two keys apply to this init.
        app.metaData = new Bundle();
        app.metaData.putString("RSDK_IAP", "IAPDebug2");
        app.metaData.putString("RSDK_ANALYTICS", "");
        rsdk.init(game, "key", "secret", "private", initListener);
        // IAPDebug2 reports its init (code 5) before UserDebug does
        ServerRule.await(() -> events.contains("initSuccess:IAPPlugin InitSuccess"));
        // An empty custom-data string is accepted by login.
        rsdk.login("", loginListener);
        ServerRule.await(() -> user != null);

        laterThanTheRepeatGuard();
        rsdk.pay(product(), payListener);
        // IAPDebug2 answers at once, without order or pay screen
        assertTrue(events.toString(), events.contains("paySuccess:pay success"));
        assertTrue(rule.server.snapshot().rsdkOrders.isEmpty());
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void socialAndShareAnswerThroughTheirListeners() throws Exception {
        final List<String> social = new CopyOnWriteArrayList<>();
        InviteListener invite = new InviteListener() {
            public void onInviteSuccess(String msg) { social.add("invite:" + msg); }
            public void onInviteFail(String msg) { social.add("inviteFail:" + msg); }
        };
        ShareListener share = new ShareListener() {
            public void onShareSuccess(String msg) { social.add("share:" + msg); }
            public void onShareFail(String msg) { social.add("shareFail:" + msg); }
        };
        // before init every one of them answers that init comes first
        rsdk.invite("hi", invite);
        rsdk.share(new com.peltetra.framework.controller.info.ShareInfo(), share);
        assertEquals(Arrays.asList("inviteFail:please call init first!", "shareFail:please call init first!"), social);
        social.clear();

        initAndLogin();
        rsdk.invite("come play", invite);
        rsdk.getFriendsInfo(new GetFriendsInfoListener() {
            public void onGetFriendsInfoSuccess(String msg) { social.add("friends:" + msg); }
            public void onGetFriendsInfoFail(String msg) { social.add("friendsFail:" + msg); }
        });
        rsdk.getMyInfo(new GetMyInfoListener() {
            public void onGetMyInfoSuccess(String msg) { social.add("me:" + msg); }
            public void onGetMyInfoFail(String msg) { social.add("meFail:" + msg); }
        });
        // A null share info fails even after init.
        rsdk.share(null, share);
        // The list is checked by position below, so the four answers must arrive in the order of
        // the calls.
        ServerRule.await(() -> social.size() == 4);
        assertTrue(social.toString(), social.get(0).startsWith("invite:{"));
        assertTrue(social.get(1), social.get(1).startsWith("friends:[") && social.get(1).contains("PlayerOne"));
        // substring(3) drops the "me:" prefix to leave the JSON.
        assertEquals("Sample Player", new JSONObject(social.get(2).substring(3)).getString("name"));
        assertEquals("shareFail:info cannot be null", social.get(3));
        // a custom call to the social module reaches the social plug-in, not the login one
        assertEquals("0000", rsdk.callStringFunction("social", "getPluginId", null));
    }

    private static JSONObject data(Map<String, String> pingback) throws Exception {
        // A pingback's "a" parameter holds Base64 of UTF-8 JSON.
        return new JSONObject(new String(Base64.getDecoder().decode(pingback.get("a")), StandardCharsets.UTF_8));
    }

    private Map<String, String> pingback(String pathEnd) {
        // Returns the first pingback whose path ends as given, or null while none has arrived,
        // which lets await poll on it.
        for (Map<String, String> p : rule.server.snapshot().pingbacks) {
            if (p.get("path").endsWith(pathEnd)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void analyticsAreCheckedQueuedAndSentToThePingbackPaths() throws Exception {
        // Debug mode sends checker refusals to the server's debug log, which the test waits for
        // below. tearDown turns it off.
        rsdk.setDebug(true);
        initAndLogin();
        // the engine started by the analytics plug-in says OPEN
        ServerRule.await(() -> pingback("/api/pingback/open") != null);

        // refused by RSDKChecker: its message, logged to the RSDK debug log, nothing queued
        AnalyticsInfo noZone = analytics();
        // "z1" is not purely digits.
        noZone.setZoneID("z1");
        // Both calls are refused. The toast shows the latest (login), while the log shows the
        // tutorial-step one.
        rsdk.tutorialStepAnalytics(noZone);
        rsdk.loginAnalytics(noZone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录统计失败，参数错误：zoneID格式不正确，须由纯数字组成", ShadowToast.getTextOfLatestToast());
        ServerRule.await(() -> rule.server.snapshot().rsdkDebugLogs.stream()
                .anyMatch(l -> l.get("error_msg").equals("新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成")));

        GameUserInfo role = new GameUserInfo();
        role.setGameUserId("42");
        role.setGameUserName("Hero");
        role.setZoneID("1001");
        role.setZoneName("S1");
        rsdk.setGameUserInfo(role);
        rsdk.loginAnalytics(analytics());
        rsdk.registAnalytics(analytics());
        rsdk.tutorialAnalytics(analytics());
        rsdk.onlineAnalytics(analytics());
        rsdk.updateAnalytics(analytics());
        rsdk.customAnalytics(analytics());
        rsdk.tutorialStepAnalytics(analytics());
        // Waits for the three paths and for the engine's cache to yield no event, so the count
        // below is final.
        ServerRule.await(() -> pingback("/v1/user/tutorial") != null && pingback("/v1/user/heartbeat") != null
                && pingback("/api/pingback/set_game_info") != null
                && PTController.getInstance().getStatisticManager().getPingBackCache().pollEvent() == null);
        // set_game_info carries the role given to setGameUserInfo.
        assertEquals("42", data(pingback("/api/pingback/set_game_info")).getString("game_user_id"));
        assertEquals("3", data(pingback("/v1/user/tutorial")).getString("step"));
        GHServerState state = rule.server.snapshot();
        // the engine acts on the login and the tutorial step; the rest are the plug-ins' business
        assertEquals(state.pingbacks.toString(), 4, state.pingbacks.size());
    }

    @Test
    public void pushCustomerServiceToolbarCustomFunctionsAndLifecycle() throws Exception {
        final List<String> calls = new CopyOnWriteArrayList<>();
        PushListener push = new PushListener() {
            public void onPushInitSuccess(String msg) { calls.add("push:" + msg); }
            public void onPushInitFail(String msg) { calls.add("pushFail:" + msg); }
        };
        rsdk.startPush(push);
        // resume and start wait for init
        rsdk.onResume();
        rsdk.onStart();
        // Resume and start give no answer before init. Only startPush reports a failure.
        assertEquals(Arrays.asList("pushFail:please call init first!"), calls);
        calls.clear();
        // Set before init so the replayed start and resume are recorded.
        PluginWrapper.setActivityCallback(new Lifecycle(calls));
        initAndLogin();
        // Replayed after init as start then resume, though the game called resume first.
        assertEquals(Arrays.asList("onStart", "onResume"), calls);
        assertFalse(RSDKStatus.isNeedCallStart || RSDKStatus.isNeedCallResume);
        calls.clear();
        rsdk.onPause();
        rsdk.onStop();
        rsdk.onWindowFocusChanged(true);
        // A null result intent is passed on as is.
        rsdk.onActivityResult(1, 2, null);
        rsdk.onNewIntent(new Intent());
        assertEquals(Arrays.asList("onPause", "onStop", "onWindowFocusChanged", "onActivityResult", "onNewIntent"), calls);
        calls.clear();

        // no push plug-in: nothing answers, nothing fails
        rsdk.startPush(push);
        rsdk.setAlias("a");
        rsdk.closePush();
        assertTrue(calls.isEmpty());

        // customer service needs its role; the debug plug-in has no FAQ
        rsdk.showCustomerService(new CustomerServiceInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串", ShadowToast.getTextOfLatestToast());

        rsdk.showToolBar(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("调用RSDK显示浮窗接口", ShadowToast.getTextOfLatestToast());
        rsdk.hideToolBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("调用RSDK隐藏浮窗接口", ShadowToast.getTextOfLatestToast());

        // custom functions: a return value, a result through the listener, a result reported later
        assertEquals(user.getPid(), rsdk.callStringFunction("user", "getUserID", null));
        // Unparsable parameters give an empty string rather than an exception.
        assertEquals("", rsdk.callStringFunction("user", "getUserID", "{bad"));
        rsdk.callStringFunction("user", "getPluginId", "", (fn, result) -> calls.add(fn + "=" + result));
        // This listener answers before the call returns.
        assertEquals(Arrays.asList("getPluginId=UserDebug"), calls);
        rsdk.callFunction("user", "testCustomFunction", "{\"a\":\"1\"}");
        ServerRule.await(() -> calls.size() == 2);
        // The later result comes through the listener passed at the earlier call. Its name is
        // plug-in id plus function name, and its result is the parameters with "nima" appended.
        assertEquals("UserDebugtestCustomFunction={\"a\":\"1\"}nima", calls.get(1));

        // onDestory ends the plug-ins
        rsdk.onDestory();
        assertTrue(calls.contains("onDestroy"));
        // Destroy unloads the plug-ins, so no user plug-in id remains.
        assertTrue(RSDKUser.getInstance().getPluginId().isEmpty());
    }

    /** Records the lifecycle calls the RSDK forwards to its plug-ins. */
    private static class Lifecycle implements IActivityCallback {
        private final List<String> calls;

        Lifecycle(List<String> calls) {
            this.calls = calls;
        }

        public void onPause() { calls.add("onPause"); }
        public void onResume() { calls.add("onResume"); }
        public void onStop() { calls.add("onStop"); }
        public void onStart() { calls.add("onStart"); }
        public void onRestart() { calls.add("onRestart"); }
        public void onDestroy() { calls.add("onDestroy"); }
        public void onBackPressed() { calls.add("onBackPressed"); }
        public void onConfigurationChanged(Configuration c) { calls.add("onConfigurationChanged"); }
        public void onCreate(Bundle b) { calls.add("onCreate"); }
        public void onSaveInstanceState(Bundle b) { calls.add("onSaveInstanceState"); }
        public void onWindowFocusChanged(boolean f) { calls.add("onWindowFocusChanged"); }
        public void onActivityResult(int req, int res, Intent data) { calls.add("onActivityResult"); }
        public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    }
}
