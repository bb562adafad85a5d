/*
 * Tests HYFirebaseMessagingService as built by Robolectric. A new token is stored, sent to the
 * AppsFlyer shadow and broadcast; a message tagged "backend" becomes a notification; any other
 * message is broadcast to the app unchanged. Counting broadcasts and notifications after each step
 * shows which of these paths each message took.
 */
package com.gh.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gh.platform.test.TestActivity;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;
import com.gh.stubs.ShadowAppsFlyer;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class HYFirebaseMessagingServiceTest {

    /**
     * Builds a RemoteMessage from alternating keys and values, so callers must pass an even number
     * of strings.
     */
    private static RemoteMessage message(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void tokenIsSavedAndBroadcastBackendMessagesNotifyOthersGoToTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // calls is a static list, so it is cleared here and holds only this test's AppsFlyer
        // calls.
        ShadowAppsFlyer.calls.clear();
        // Firebase delivers to the service the manifest declares for its messaging event
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Confirms the manifest routes Firebase's messaging event to this service.
        assertEquals(HYFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        HYFirebaseMessagingService service = Robolectric.buildService(HYFirebaseMessagingService.class).create().get();

        // A new token is saved, handed to AppsFlyer as its uninstall token and broadcast with the
        // token as an extra.
        service.onNewToken("tok-1");
        assertEquals("tok-1", new FirebaseTokenSharedPreferences(app).getFirebaseToken());
        assertEquals(Arrays.asList("uninstallToken:tok-1"), ShadowAppsFlyer.calls);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.hy.firebase.token.action", sent.get(0).getAction());
        assertEquals("tok-1", sent.get(0).getStringExtra("token"));

        // a backend message: a notification that opens the launcher screen
        service.onMessageReceived(message("tag", "backend", "title", "Event", "body", "Double gold today"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Event", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Double gold today", shadowOf(shown.get(0)).getContentText().toString());
        // The notification's pending intent opens the launcher activity, which here is
        // TestActivity.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(TestActivity.class.getName(), opens.getComponent().getClassName());
        // Still one broadcast, so a backend message is not sent on to the game.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());

        // anything else goes to the game as it came
        service.onMessageReceived(message("mail", "3"));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.hy.firebase.message.action", sent.get(1).getAction());
        RemoteMessage passed = sent.get(1).getParcelableExtra("remoteMessage");
        assertEquals("3", passed.getData().get("mail"));
        // The broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), sent.get(1).getPackage());
        // No notification is added for a message that goes to the game.
        assertTrue(shadowOf(nm).getAllNotifications().size() == 1);

        // one message with both a data and a notification payload reaches the game once
        service.onMessageReceived(message("mail", "4", "gcm.notification.title", "Hi"));
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
    }
}
