package com.peltetra.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.cyroza.engine.controller.PTController;
import com.gh.sdk.util.MD5;
import com.peltetra.framework.DebugActivity;
import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RSDKPlatformTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String orderReply;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile UserInfo user;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            requests.add(path + "?" + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            String reply = path.endsWith("/pay/order") ? orderReply
                    : path.endsWith("/pay/notify") ? "{\"status\":\"success\"}" : "{\"code\":0}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // RSDKPlatform is a process-wide singleton: each test starts from an RSDK not yet inited
        java.lang.reflect.Field inited = RSDKPlatform.class.getDeclaredField("mInitSuccessed");
        inited.setAccessible(true);
        inited.setBoolean(RSDKPlatform.getInstance(), false);
        com.peltetra.framework.java.RSDKIAP.getInstance().resetPayState();
        // so is the repeat guard, while Robolectric's clock starts anew in each test
        java.lang.reflect.Field last = com.peltetra.framework.controller.ControlTime.class.getDeclaredField("mLastTime");
        last.setAccessible(true);
        last.setLong(com.peltetra.framework.controller.ControlTime.getInstance(), -1);
        System.setProperty("gh.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        PTController.release();
        System.clearProperty("gh.base.url");
        server.stop(0);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void laterThanTheRepeatGuard() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    private String request(String pathEnd) {
        for (String r : requests) {
            if (r.contains(pathEnd + "?")) {
                return r;
            }
        }
        return null;
    }

    private static ProductInfo product() {
        ProductInfo p = new ProductInfo();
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

    @Test
    public void debugPluginResultsReachTheGamesListeners() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RSDKPlatform rsdk = RSDKPlatform.getInstance();

        rsdk.init(game, "key", "secret", "private", initListener);
        waitFor("init", () -> events.contains("initSuccess:UserPlugin InitSuccess"));

        rsdk.login("custom", loginListener);
        waitFor("login", () -> user != null);
        assertEquals("debug_", user.getPidPrefix());
        assertEquals("debug_" + user.getPid(), user.getPidWithPrefix());
        assertEquals(MD5.getMD5(user.getPid()), user.getEncryptionId());
        assertEquals("custom", user.getCustomData());

        // the RSDK server refuses the order: the pay fails
        orderReply = "{\"status\":\"fail\"}";
        laterThanTheRepeatGuard();
        rsdk.pay(product(), payListener);
        waitFor("refused pay", () -> events.contains("payFail:pay cancel"));

        // the order is made, the debug pay dialog confirms it, the server takes the payment
        requests.clear();
        orderReply = "{\"status\":\"success\",\"order_id\":\"R1\"}";
        laterThanTheRepeatGuard();
        rsdk.pay(product(), payListener);
        waitFor("pay screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(game).getNextStartedActivity();
        DebugActivity payScreen = Robolectric.buildActivity(DebugActivity.class, payIntent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("paid", () -> events.contains("paySuccess:pay success"));
        assertTrue(payScreen.isFinishing());
        String order = request("/debug/pay/order");
        assertNotNull(order);
        assertTrue(order, order.contains("price=18.00") && order.contains("product_id=gold_60")
                && order.contains("user_id=" + user.getPid()) && order.contains("app_key=key"));
        String notify = request("/debug/pay/notify");
        assertTrue(notify, notify.contains("Order_Id=R1") && notify.contains("Product_Price=18.00"));

        // result codes as plug-ins report them
        UserWrapper.onActionResult(null, 5, "f");
        UserWrapper.onActionResult(null, 6, "c");
        UserWrapper.onActionResult(null, 15, "s");
        UserWrapper.onActionResult(null, 16, "x");
        UserWrapper.onActionResult(null, 36, "a");
        UserWrapper.onActionResult(null, 40, "m");
        IAPWrapper.onPayResult(null, 2, "c");
        IAPWrapper.onPayResult(null, 3, "n");
        assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("loginFail:f", "loginCancel:c",
                "switchSuccess:s", "switchFail:x", "adult:a", "custom:40:m", "payCancel:pay cancel")));
        assertEquals(2, events.stream().filter(e -> e.equals("payFail:pay cancel")).count());
    }

    @Test
    public void configurationNamesTheOtherDebugPlugin() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationInfo app = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
        app.metaData = new Bundle();
        app.metaData.putString("RSDK_IAP", "IAPDebug2");
        app.metaData.putString("RSDK_ANALYTICS", "");
        RSDKPlatform rsdk = RSDKPlatform.getInstance();
        rsdk.init(game, "key", "secret", "private", initListener);
        // IAPDebug2 reports its init (code 5) before UserDebug does
        waitFor("init", () -> events.contains("initSuccess:IAPPlugin InitSuccess"));
        rsdk.login("", loginListener);
        waitFor("login", () -> user != null);

        requests.clear();
        laterThanTheRepeatGuard();
        rsdk.pay(product(), payListener);
        // IAPDebug2 answers at once, without order or pay screen
        assertTrue(events.toString(), events.contains("paySuccess:pay success"));
        assertTrue(requests.toString(), request("/debug/pay/order") == null);
        assertFalse(shadowOf(game).peekNextStartedActivity() != null);
    }
}
