/*
 * Runs GHLogAction and GHEventAction against the local test server and checks both what reaches
 * the server and what stays in the app's event file, read through GHIOUtil.readLog. The first test
 * takes one action through four phases in order, and each phase starts from the file contents the
 * previous one left: a delivered event, an event kept while the server is down, a refused
 * hand-built batch, and the upload that GHApp.actionLog runs. Its anonymous subclass records the
 * urlid of each failed request, so a phase can wait for that failure. The second test checks the
 * fields of the promotion start event.
 */
package com.gh.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHApp;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHIOUtil;
import com.gh.stubs.server.ServerRule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GHLogActionTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void eventsAreBufferedSentInABatchAndClearedOnlyOnSuccess() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        com.gh.platform.app.GHAppTest.savePluginParams(app);
        // an installed app is signed; the event carries the signing key's hash
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("0a0b0c")};
        // GHApp keeps the first context it gets for the process; each test has an app of its own
        java.lang.reflect.Field logAction = GHApp.class.getDeclaredField("logAction");
        // Nulling the static field lets the later GHApp.actionLog call build its action on this
        // test's app instead of on one left by an earlier test.
        logAction.setAccessible(true);
        logAction.set(null, null);
        // The failure callback writes to this list and the polling lambdas read it; a
        // copy-on-write list gives each read a consistent snapshot.
        final List<Integer> failed = new CopyOnWriteArrayList<>();
        GHLogAction action = new GHLogAction(app) {
            @Override
            public void requestFailed(String errorString, int request, GHPostBean model) {
                // The action's own failure handling runs first, so once the id appears in the
                // list, that handling has already finished.
                super.requestFailed(errorString, request, model);
                failed.add(model.getUrlid());
            }
        };

        // appended, sent, and the file cleared once the server takes it
        Map<String, Object> values = new HashMap<>();
        values.put("page", "pay");
        action.handlerLogEvent("pay_open", values);
        // Both conditions are awaited because the file is cleared only after the server answers;
        // checking the count alone could read the file before it empties.
        ServerRule.await(() -> rule.server.snapshot().eventLogs.size() == 1 && GHIOUtil.readLog(app).isEmpty());
        Map<?, ?> event = (Map<?, ?>) rule.server.snapshot().eventLogs.get(0);
        assertEquals("pay_open", event.get("actionType"));
        assertEquals("pay", event.get("page"));

        // the server can't be reached: the event stays in the file
        int port = rule.server.getPort();
        // The port is kept so the server can come back at the address the action's URL still
        // points to.
        rule.server.stop();
        action.handlerLogEvent("pay_close", null);
        // 502 is the urlid of the event upload, the same id that the hand-built request below
        // uses.
        ServerRule.await(() -> failed.contains(502));
        assertEquals(1, GHIOUtil.readLog(app).size());

        // a batch the server refuses (bad signature): kept, and the failure goes to the error log
        rule.server.start(port);
        HashMap<String, String> body = new HashMap<>();
        body.put("content", "W10=");
        body.put("timestamp", "1");
        body.put("signature", "forged");
        // The bad signature makes the server answer with an error instead of taking the batch.
        GHPostBean refused = new GHPostBean(GHConfig.EVENT_LOG_URL, 502, body);
        refused.setHandlerError(false);
        refused.setShowLoading(false);
        refused.setHandlerService(false);
        action.jsonRequest(refused);
        ServerRule.await(() -> rule.server.snapshot().errorLogs.size() == 1);
        Map<?, ?> error = (Map<?, ?>) rule.server.snapshot().errorLogs.get(0);
        assertEquals("3", error.get("type"));
        assertEquals("5021008", error.get("errorid"));
        assertEquals(GHConfig.EVENT_LOG_URL, error.get("url"));
        // The refused batch held none of the buffered events, so the pay_close entry is still the
        // only one in the file.
        assertEquals(1, GHIOUtil.readLog(app).size());

        // the upload the start runs sends what is buffered
        GHApp.actionLog(app);
        ServerRule.await(() -> rule.server.snapshot().eventLogs.size() == 2 && GHIOUtil.readLog(app).isEmpty());
        assertEquals("pay_close", ((Map<?, ?>) rule.server.snapshot().eventLogs.get(1)).get("actionType"));
        // Only the unreachable-server attempt reached requestFailed; the refused batch got an
        // answer and went to the error log instead.
        assertTrue(failed.size() == 1);
    }

    @Test
    public void thePromotionStartEventSendsTheAdvertisingIdApartFromTheMachineId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes before it returns, so advStartEvent finds the advertising id.
        app.getSharedPreferences("gh_machine", android.content.Context.MODE_PRIVATE).edit().putString("adv_id", "adv-1").commit();
        new GHEventAction(app).advStartEvent(app, "SKTH", "Google");
        ServerRule.await(() -> rule.server.snapshot().advOpens.size() == 1);
        Map<?, ?> open = (Map<?, ?>) rule.server.snapshot().advOpens.get(0);
        assertEquals("adv-1", open.get("advertisingId"));
        // The expected machine id comes from GHAppInfo itself, so the check holds however that id
        // is produced.
        assertEquals(com.gh.platform.app.GHAppInfo.getInstance().getMachineID(app), open.get("machineid"));
    }
}
