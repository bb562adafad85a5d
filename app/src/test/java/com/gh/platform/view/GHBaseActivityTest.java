/*
 * Tests GHBaseActivity's reflective setup. On create it inflates the layout named after the class,
 * fills view fields by resource name, creates action fields bound to the activity, then calls
 * init() and bindListener(). In proxy mode the same screen is built inside a host Activity, and
 * calls such as finish(), the intent lookup and handler callbacks are sent on to that host.
 * GHApplication is a shared singleton, so each test leaves it reset.
 */
package com.gh.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.annotation.GActionNotInit;
import com.gh.annotation.GView;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GHBaseActivityTest {

    /**
     * A CoreAction with empty request callbacks. context() exposes the context the base class gave
     * it, so tests can check which activity the action was bound to.
     */
    public static class ProbeAction extends CoreAction {
        public ProbeAction(Context context) {
            super(context);
        }

        Context context() {
            return context;
        }

        @Override
        public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean postBean) {
        }

        @Override
        public void requestFailed(String errorMsg, int code, GHPostBean postBean) {
        }
    }

    /** Its layout is main_activity by the naming rule. */
    public static class MainActivity extends GHBaseActivity {
        @GView(name = "test_list")
        ListView listview;
        TextView test;
        TextView gh_not_an_id;
        ProbeAction action;
        @GActionNotInit
        ProbeAction manualAction;
        /**
         * Records the order of lifecycle hooks. init also logs whether injection had already
         * happened by the time it ran.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void init() {
            calls.add("init " + (listview != null) + " " + (action != null));
        }

        @Override
        public void bindListener() {
            calls.add("bindListener");
        }

        @Override
        public void requestSuccess(GHData data) {
        }

        @Override
        public void requestFail(GHData data) {
        }

        @Override
        public void onClick(View v) {
        }
    }

    @After
    public void reset() {
        // The GHApplication singleton outlives each test, so proxy mode, the package name, the
        // activity list, the resources and the handler callback are reset for the next test.
        GHApplication app = GHApplication.getInstance();
        app.setProxy(false);
        app.setPackageName(null);
        app.listAct.clear();
        ResLoader.setResources(null);
        GHHandlerCallback.getInastance().setHandlerCallback(null);
    }

    @Test
    public void onCreateInjectsViewsByIdNameAndActionsBeforeInit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity.findViewById(ResLoader.getId(activity, "test_list")), activity.listview);
        assertNotNull(activity.test);
        assertNull(activity.gh_not_an_id);
        assertNotNull(activity.action);
        assertSame(activity, activity.action.context());
        // Exactly one observer means the injected action was registered with the activity once.
        assertEquals(1, activity.action.countObservers());
        assertNull(activity.manualAction);
        // Both fields were already set when init() ran, and bindListener() came after it.
        assertEquals("[init true true, bindListener]", activity.calls.toString());
        assertTrue(GHApplication.getInstance().listAct.contains(activity));
        // ResLoader returns an empty string for a string name that does not exist, not null.
        assertEquals("", ResLoader.getString(activity, "gh_no_such_string"));
    }

    @Test
    public void layoutNameIsTheClassNameInSnakeCase() {
        // Capital letters start new snake-case words, but a run of capitals stays one word and a
        // digit is split off. So "GHDialogWith2Btn" becomes "gh_dialog_with_2btn" and
        // "GhLoginActivity" becomes "gh_login_activity".
        assertEquals("gh_login_activity", ViewUtilV2.getLayoutName(GhLoginActivity.class));
        assertEquals("gh_login_view", ViewUtilV2.getLayoutName(GHLoginView.class));
        assertEquals("gh_dialog_with_2btn", ViewUtilV2.getLayoutName(GHDialogWith2Btn.class));
    }

    static class GhLoginActivity {
    }

    static class GHDialogWith2Btn {
    }

    @Test
    public void proxyModeBuildsTheScreenInTheHostAndForwardsToIt() {
        // The host is a plain Activity. It only carries the proxied class name in its intent.
        Intent intent = new Intent().putExtra("PROXY_CLASS_NAME", MainActivity.class.getName());
        Activity host = Robolectric.buildActivity(Activity.class, intent).setup().get();
        final List<String> results = new ArrayList<String>();
        // Collects each forwarded message as "what:obj" so the callback can be checked after the
        // looper runs.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what + ":" + msg.obj);
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("packageName", host.getPackageName());
        params.put("res", host.getResources());
        // Orientation value 1 is expected to become portrait on the host, checked below.
        params.put("orientationActivity", 1);

        // The screen is created with new rather than by Robolectric, and onCreate is called by
        // hand after setProxy, so all inflating and injecting goes through the host.
        MainActivity proxy = new MainActivity();
        proxy.setProxy(host, params, handler);
        proxy.onCreate(null);

        assertTrue(GHApplication.getInstance().isProxy());
        assertSame(host, proxy.getActivity());
        assertSame(host.findViewById(ResLoader.getId(host, "test_list")), proxy.listview);
        // In proxy mode the injected action is bound to the host, not to the proxy object.
        assertSame(host, proxy.action.context());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        assertSame(host.getIntent(), proxy.getIntent());
        assertTrue(GHApplication.getInstance().listAct.contains(host));

        // The callback reaches the handler as a posted message, so the main looper has to be idled
        // before the result is checked.
        proxy.handlerCallback(1, "{\"user\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1:{\"user\":1}]", results.toString());

        // finish() on the proxy finishes the host activity.
        proxy.finish();
        assertTrue(host.isFinishing());
    }
}
