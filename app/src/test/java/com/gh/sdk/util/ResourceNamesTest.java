package com.gh.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Every screen looks its layouts, views, strings and images up by name at run time, so a missing
 * name only shows when the screen opens. This checks a sample of each part's names in the app's
 * resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceNamesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    private void assertNames(String type, String... names) {
        for (String name : names) {
            assertNotEquals(type + "/" + name, 0, res.getIdentifier(name, type, context.getPackageName()));
        }
    }

    @Test
    public void hostNamesResolveAndConfigStringsParse() {
        assertNames("layout", "gh_check_version_activity", "gh_notice_dialog", "gh_retry_dialog", "gh_permission_tips", "gh_agree_tips", "gh_permission_adapter");
        assertNames("id", "gh_loading_layout_bg", "gh_loading_progressBar", "gh_logo_gamedremer", "gh_permission_next", "gh_check_clause2");
        assertNames("string", "gh_sdk_error", "gh_asset_plugin_null", "gh_cheack_file_md5_msg", "gh_permission_text9",
                "RSDK_EXIT_MESSAGE", "plugin_exit_title", "google_app_id", "one_store_id");
        assertNames("drawable", "gh_login_loading12", "gh_permission_icon9", "push_small_icon", "gh_logo_portrait");
        assertNames("style", "gh_tips_style");
        assertNames("raw", "ghmini");

        // GhCheckVersionActivity parses orientation as an int and maps only 0, 1, 6 and 7.
        int orientation = Integer.parseInt(ResLoaderStrings.get(res, context, "orientation"));
        assertTrue(Arrays.asList(0, 1, 6, 7).contains(orientation));
        // Any platform other than OneStore checks purchases through the plug-in.
        assertNotEquals("onestore", ResLoaderStrings.get(res, context, "platform").toLowerCase());
        // The literal "null" would switch Google login off.
        assertNotEquals("null", ResLoaderStrings.get(res, context, "google_client_id"));
    }

    @Test
    public void pluginNamesResolveWithTheirTypesAndShapes() {
        assertNames("layout", "gh_login_activity", "gh_member_center_activity", "test_activity", "gh_forget_email_view",
                "gh_dialog_with_2btn", "gh_cs_online_detail_left", "gh_cs_online_detail_right", "test_fb_adapter_layout", "gh_login_view", "gh_login_view_more");
        assertNames("id", "gh_pssword", "gh_froget_password_email_one", "gh_member_center_Safety_layout_google",
                "gd_cs_layout_item", "gh_guest_account_UID", "gh_selectImg", "gh_gridView", "ghtvid", "test_list", "gh_login_trial", "gh_list_dir");
        assertNames("string", "gh_binghing_phone_title", "gh_login_binding_msg_suff", "gh_phone_area_code_null",
                "gh_phone_areacode_null", "gh_confirm_renew_password", "gh_cs_sned", "hy_billing_connection_error");
        assertNames("drawable", "gh_ui_loading12", "gh_tab_middle_order", "gh_logo", "gh_checkbox_on", "gh_checkbox_off", "gh_password_show");
        assertNames("color", "gh_color_ddc659", "gh_member_center_safe_red");
        assertNames("dimen", "gh_text_50", "gh_inner_width");
        assertNames("style", "gh_transparent", "gh_cs_popup_dir", "gh_tips_style");

        // GoogleWalletHelperDialog reads nine entries; the question types come as parallel arrays.
        assertTrue(res.getStringArray(res.getIdentifier("gh_gw_helper_content2", "array", context.getPackageName())).length >= 9);
        assertEquals(res.getStringArray(res.getIdentifier("gh_question_type_arry", "array", context.getPackageName())).length,
                res.getStringArray(res.getIdentifier("gh_question_type_values", "array", context.getPackageName())).length);
        // GhPayActivity formats these with one argument.
        assertEquals("Role: hero", String.format(ResLoaderStrings.get(res, context, "gh_pay_rolename"), "hero"));
        // Checkbox states must look different.
        assertNotEquals(pixel("gh_checkbox_on"), pixel("gh_checkbox_off"));
        assertNotEquals(pixel("gh_order_success_icon"), pixel("gh_order_fail_icon"));
    }

    @Test
    public void layoutsInflateWithTheViewsTheCodeBinds() {
        Object[][] layouts = {
                {"gh_dialog_with_2btn", "gh_no", "gh_yes", "gh_iscompleted", "gh_title"},
                {"gh_retry_dialog", "gh_service", "gh_retry_text", "gh_cancel", "gh_retry"},
                {"gh_order_expandable_child", "gh_id", "gh_currency", "gh_status"},
                {"gh_privacy_rules_dialog", "gh_header_back", "gh_header_title", "gh_webview", "gh_check_clause", "gh_agree"},
        };
        for (Object[] l : layouts) {
            View root = View.inflate(context, res.getIdentifier((String) l[0], "layout", context.getPackageName()), null);
            for (int i = 1; i < l.length; i++) {
                assertNotNull(l[0] + ":" + l[i], root.findViewById(res.getIdentifier((String) l[i], "id", context.getPackageName())));
            }
        }
        // Dialogs set the WebView background alpha, and the chat status sets a level, so both
        // need a background.
        View privacy = View.inflate(context, res.getIdentifier("gh_privacy_rules_dialog", "layout", context.getPackageName()), null);
        assertNotNull(privacy.findViewById(res.getIdentifier("gh_webview", "id", context.getPackageName())).getBackground());
    }

    @Test
    public void assetsHoldTheRunConfigAndTheGuestImages() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        InputStream in = context.getAssets().open("CyroZaSDK.xml");
        parser.setInput(in, "UTF-8");
        while (parser.getEventType() != XmlPullParser.START_TAG) parser.next();
        assertEquals("RunConfig", parser.getName());
        List<String> attrs = new java.util.ArrayList<String>();
        for (int i = 0; i < parser.getAttributeCount(); i++) attrs.add(parser.getAttributeName(i));
        assertTrue(attrs.containsAll(Arrays.asList("appId", "appKey", "channelId", "screenOrientation", "biagent")));
        in.close();
        for (String name : new String[]{"guest_find_account.png", "guest_find_uid.png"}) {
            InputStream png = context.getAssets().open(name);
            assertNotNull(name, BitmapFactory.decodeStream(png));
            png.close();
        }
    }

    @Test
    public void manifestDeclaresTheScreensServicesPermissionsAndMetaData() throws Exception {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        assertEquals("com.gh.platform.test.TestActivity", pm.resolveActivity(launcher, 0).activityInfo.name);
        List<String> activities = new java.util.ArrayList<String>();
        for (ActivityInfo a : pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) activities.add(a.name);
        assertTrue(activities.containsAll(Arrays.asList("com.gh.sdk.activity.GhCheckVersionActivity", "com.gh.sdk.activity.GHSDKActivity",
                "com.gh.platform.activity.GhLoginActivity", "com.gh.platform.activity.GoogleSingleBillingActivity", "com.gh.platform.test.TestView")));
        Intent messaging = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals("com.gh.sdk.service.HYFirebaseMessagingService", pm.resolveService(messaging, 0).serviceInfo.name);

        // GhCheckVersionActivity asks for the declared dangerous permissions it knows.
        List<String> permissions = Arrays.asList(pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(permissions.containsAll(Arrays.asList("android.permission.INTERNET", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")));

        // BuglyApplication reads metaData without a null check; Facebook takes its id only as a string.
        Bundle meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        assertNotNull(meta.getString("bugly_appid"));
        assertFalse(meta.getBoolean("bugly_crash_test"));
        assertTrue(meta.get("com.facebook.sdk.ApplicationId") instanceof String);
        assertEquals(12451000, meta.getInt("com.google.android.gms.version"));
    }

    private int pixel(String drawable) {
        return BitmapFactory.decodeResource(res, res.getIdentifier(drawable, "drawable", context.getPackageName())).getPixel(8, 8);
    }

    /** Reads a string by name, as the parts' ResLoaders do. */
    private static final class ResLoaderStrings {
        static String get(Resources res, Context context, String name) {
            return res.getString(res.getIdentifier(name, "string", context.getPackageName()));
        }
    }
}
