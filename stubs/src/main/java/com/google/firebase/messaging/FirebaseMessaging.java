/*
 * Stand-in for firebase-messaging 17.x (not served): FirebaseMessaging of the default
 * FirebaseApp. subscribeToTopic keeps the topic in the app's shared preferences
 * ("com.google.firebase.messaging", string set "topics"); no Firebase server is reached, and the
 * returned gms Task is already complete.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<String>()));
            // No name check here; the real one throws IllegalArgumentException for a topic outside
            // [a-zA-Z0-9-_.~%]{1,900}.
            topics.add(topic);
            prefs.edit().putStringSet("topics", topics).commit();
        }
        return Tasks.forResult(null);
    }
}
