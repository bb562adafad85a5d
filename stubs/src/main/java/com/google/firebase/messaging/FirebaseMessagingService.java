/*
 * Stand-in for firebase-messaging 17.x (not served): FirebaseMessagingService, the
 * android.app.Service an app extends to get push messages and new tokens. No Firebase server
 * delivers here; a message or token is handed in as the real library hands it in: a start
 * command with action "com.google.android.c2dm.intent.RECEIVE" (its extras are the message's
 * Bundle) calls onMessageReceived, one with action "com.google.firebase.messaging.NEW_TOKEN"
 * (extra "token") calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        } else if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
