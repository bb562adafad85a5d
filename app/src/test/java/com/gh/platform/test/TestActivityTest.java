/*
 * Robolectric tests that drive the plug-in's test app through its screens. ServerRule wraps every
 * test, and FacebookOffline is applied before each one. launch() builds the launcher and answers
 * its storage permission request by hand. next() and nextName() read the queue of started intents,
 * which the first test uses to walk into the SDK login and then to check where each launcher
 * button leads. The second test builds MainActivity and the loading screen directly and checks
 * what they show.
 */
package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Start 1, the plug-in's test app: TestActivity (the launcher), MainActivity, GhTestLoadingActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class TestActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void facebookOffline() {
        FacebookOffline.apply();
    }

    public static View view(Activity activity, String idName) {
        // Ids are resolved by resource name in the activity's own package at run time, so the
        // tests need no R class for that package.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The screen started last, created and shown as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call moves on to the
        // next started screen. If nothing was started, the intent is null and the following line
        // throws a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is loaded from the intent's component name, and setup() takes the activity
        // through create, start and resume. The cast is unchecked, so a caller asking for the
        // wrong type fails only when it uses the result.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static String nextName() {
        // getShortClassName drops the package prefix when the class lives in the app's package,
        // leaving a leading dot (for example ".GhTestLoadingActivity"). Otherwise the full name is
        // returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** The launcher asks for storage, then starts the SDK and its login; the button opens the loading screen. */
    public static TestActivity launch() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Robolectric records the permission request but never answers it, so the test checks it,
        // grants it and calls the result callback itself with request code 303.
        String[] asked = shadowOf(test).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        test.onRequestPermissionsResult(303, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        return test;
    }

    @Test
    public void launcherStartsTheSdkLoginAndTheLoginReachesItsListener() throws Exception {
        TestActivity test = launch();
        // peek leaves the intent queued, so the next() call below still gets GhSdkLoginActivity.
        assertEquals("com.gh.platform.activity.GhSdkLoginActivity", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        next();                     // GhSdkLoginActivity: nobody logged in here yet, so the login screen
        Activity login = next();    // GhLoginActivity
        view(login, "gh_login_trial").performClick();
        // TestActivity.onLogin saves a role for the user who logged in.
        ServerRule.await(() -> GHLib.getInstance().getUserInfo(test) != null
                && GHLib.getInstance().getRoleInfo(test, GHLib.getInstance().getUserInfo(test).getUserid()) != null);
        // The expected id is the role saved by the launcher's login listener, read back through
        // GHLib for the logged-in user.
        assertEquals("1000000081", GHLib.getInstance().getRoleInfo(test, GHLib.getInstance().getUserInfo(test).getUserid()).getRoleId());

        // Screens queued during login are dropped, so each nextName() call below sees only the
        // screen started by its own click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (String[] button : new String[][] {{"gh_loading", ".GhTestLoadingActivity"}, {"gh_privacy_policy", "com.gh.platform.activity.GhProtocolActivity"},
                {"gh_order_detail", "com.gh.platform.activity.GhOrderDetailActivity"}, {"gh_textview", ".TestView"},
                {"gh_fb_get_invitable_fri", ".TestFbActivity"}}) {
            view(test, button[0]).performClick();
            // The button id is the failure message. Names in the test package are compared in
            // short ".Name" form after the package is stripped, while other screens keep their
            // full class name.
            assertEquals(button[0], button[1], nextName().replace("com.gh.platform.test", ""));
        }
    }

    @Test
    public void mainAndLoadingScreensWork() throws Exception {
        // Only the text of the "test" view is checked here.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("GH SDK", ((TextView) view(main, "test")).getText().toString());

        Activity loading = Robolectric.buildActivity(GhTestLoadingActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) view(loading, "gh_loading_layout");
        String[] shown = new String[3];
        String[] buttons = {"button", "button2", "button3"};
        // Each pass clicks one button and records which of the layout's first two children are
        // visible. Clicking "button" shows neither child, "button2" shows child 0 and "button3"
        // shows child 1, which gives "[, loading, error]".
        for (int i = 0; i < 3; i++) {
            view(loading, buttons[i]).performClick();
            shown[i] = (layout.getChildAt(0).getVisibility() == View.VISIBLE ? "loading" : "")
                    + (layout.getChildAt(1).getVisibility() == View.VISIBLE ? "error" : "");
        }
        assertEquals("[, loading, error]", java.util.Arrays.toString(shown));
    }
}
