/*
 * Checks RSDKChecker's validation of purchase and analytics data. Each test starts from a record
 * that passes, then breaks one field at a time. For each broken field it expects a false result
 * and a toast that contains the key's message fragment. Boundaries are checked as well: gameUserId
 * may be 100 characters but not 101, and registTimestamp must be empty or exactly ten digits.
 */
package com.peltetra.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RSDKCheckerTest {

    /**
     * One change applied to a fresh record, which lets each bad case name just the field it
     * breaks.
     */
    interface Change<T> {
        void apply(T info);
    }

    @Before
    public void setUp() {
        // RSDKChecker takes its toast context from PluginWrapper when it loads
        PluginWrapper.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Every required field is set to a valid value, so a change that breaks one field is the only
     * reason a check can fail.
     */
    private static ProductInfo product() {
        ProductInfo p = new ProductInfo();
        p.setPrice("6.48");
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
        a.setOrderID("R1");
        a.setPrice("6.5");
        a.setCoinNum("60");
        a.setRegistTimestamp("1700000000");
        return a;
    }

    @Test
    public void productInfoNeedsEveryRequiredFieldInItsFormat() {
        assertTrue(RSDKChecker.checkProductInfo(product()));
        ProductInfo optional = product();
        // The optional fields pass when empty or null, and "6." passes as a price, while "6.485",
        // with three decimals, fails below.
        optional.setProductCount("");
        optional.setRoleLevel(null);
        optional.setPrice("6.");
        assertTrue(RSDKChecker.checkProductInfo(optional));

        // A LinkedHashMap keeps the cases in insertion order, and each key is the text the
        // resulting toast must contain.
        Map<String, Change<ProductInfo>> bad = new LinkedHashMap<>();
        bad.put("price不能为null", p -> p.setPrice(""));
        bad.put("price格式不正确", p -> p.setPrice("6.485"));
        bad.put("productId不能为null", p -> p.setProductId(null));
        bad.put("productName不能为null", p -> p.setProductName(""));
        bad.put("coinNum不能为null", p -> p.setCoinNum(""));
        // The second character here is the letter O, not a zero, so coinNum is no longer all
        // digits.
        bad.put("coinNum格式不正确", p -> p.setCoinNum("6O"));
        bad.put("productCount格式不正确", p -> p.setProductCount("-1"));
        bad.put("zoneId不能为null", p -> p.setZoneId(null));
        bad.put("zoneId格式不正确", p -> p.setZoneId("s1"));
        bad.put("gameUserId不能为null", p -> p.setGameUserId(""));
        bad.put("gameUserId长度不能超过", p -> p.setGameUserId(new String(new char[101]).replace('\0', 'x')));
        bad.put("roleUserName不能为null", p -> p.setRoleUserName(null));
        bad.put("roleLevel格式不正确", p -> p.setRoleLevel("1.5"));
        bad.put("roleVipLevel格式不正确", p -> p.setRoleVipLevel("v2"));
        for (Map.Entry<String, Change<ProductInfo>> e : bad.entrySet()) {
            // A fresh record is built for each case, so that earlier changes do not add up.
            ProductInfo p = product();
            e.getValue().apply(p);
            assertFalse(e.getKey(), RSDKChecker.checkProductInfo(p));
            // Only the latest toast is read, so each failure must raise its own toast.
            assertTrue(e.getKey(), ShadowToast.getTextOfLatestToast().contains(e.getKey()));
        }
        ProductInfo longest = product();
        longest.setGameUserId(new String(new char[100]).replace('\0', 'x'));
        assertTrue(RSDKChecker.checkProductInfo(longest));
    }

    @Test
    public void payAnalyticsNeedNumericIdsAndAnOrder() {
        assertTrue(RSDKChecker.checkPayAnalyticsData(analytics()));
        // A null record is rejected, and the test does not look at any toast for it.
        assertFalse(RSDKChecker.checkPayAnalyticsData((AnalyticsInfo) null));

        Map<String, Change<AnalyticsInfo>> bad = new LinkedHashMap<>();
        bad.put("gameUserID不能为null", a -> a.setGameUserID(null));
        // gameUserID must be numeric here; "role-1" fails, while the base record's "42" passes.
        bad.put("gameUserID格式不正确", a -> a.setGameUserID("role-1"));
        bad.put("gameUserName不能为null", a -> a.setGameUserName(""));
        bad.put("roleLevel格式不正确", a -> a.setRoleLevel("x"));
        bad.put("roleVipLevel格式不正确", a -> a.setRoleVipLevel("x"));
        bad.put("zoneID不能为null", a -> a.setZoneID(""));
        bad.put("zoneID格式不正确", a -> a.setZoneID("z"));
        bad.put("orderID不能为null", a -> a.setOrderID(null));
        bad.put("price不能为null", a -> a.setPrice(null));
        // A price with no digit before the point fails, while "6.5" passes.
        bad.put("price格式不正确", a -> a.setPrice(".5"));
        bad.put("coinNum不能为null", a -> a.setCoinNum(""));
        // "1e3" fails, so coinNum is checked for plain digits and not for any value that parses as
        // a number.
        bad.put("coinNum格式不正确", a -> a.setCoinNum("1e3"));
        bad.put("productCount格式不正确", a -> a.setProductCount("two"));
        for (Map.Entry<String, Change<AnalyticsInfo>> e : bad.entrySet()) {
            AnalyticsInfo a = analytics();
            e.getValue().apply(a);
            assertFalse(e.getKey(), RSDKChecker.checkPayAnalyticsData(a));
            assertTrue(e.getKey(), ShadowToast.getTextOfLatestToast().contains(e.getKey()));
        }
    }

    @Test
    public void userAnalyticsTakeAnEmptyOrTenDigitRegistTimestamp() {
        AnalyticsInfo noTime = analytics();
        noTime.setRegistTimestamp("");
        // An empty registTimestamp is accepted, and so is the ten-digit "1700000000".
        assertTrue(RSDKChecker.checkUserAnalyticsData(noTime, "登录"));
        assertTrue(RSDKChecker.checkUserAnalyticsData(analytics(), "登录"));

        Map<String, Change<AnalyticsInfo>> bad = new LinkedHashMap<>();
        bad.put("gameUserID不能为null", a -> a.setGameUserID(""));
        bad.put("gameUserID格式不正确", a -> a.setGameUserID("a1"));
        bad.put("gameUserName不能为null", a -> a.setGameUserName(null));
        bad.put("roleLevel格式不正确", a -> a.setRoleLevel("-"));
        bad.put("roleVipLevel格式不正确", a -> a.setRoleVipLevel("-"));
        bad.put("zoneID不能为null", a -> a.setZoneID(null));
        bad.put("zoneID格式不正确", a -> a.setZoneID("1 2"));
        bad.put("registTimestamp不能为null", a -> a.setRegistTimestamp(null));
        bad.put("registTimestamp格式不正确", a -> a.setRegistTimestamp("170000000"));
        for (Map.Entry<String, Change<AnalyticsInfo>> e : bad.entrySet()) {
            AnalyticsInfo a = analytics();
            e.getValue().apply(a);
            assertFalse(e.getKey(), RSDKChecker.checkUserAnalyticsData(a, "升级"));
            String toast = ShadowToast.getTextOfLatestToast();
            // The second argument starts the toast, so a failure during "升级" gives a toast that
            // begins with "升级统计失败".
            assertTrue(e.getKey(), toast.startsWith("升级统计失败") && toast.contains(e.getKey()));
        }
        AnalyticsInfo elevenDigits = analytics();
        elevenDigits.setRegistTimestamp("17000000000");
        assertFalse(RSDKChecker.checkUserAnalyticsData(elevenDigits, "登录"));
        assertEquals("登录统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成", ShadowToast.getTextOfLatestToast());
    }
}
