/*
 * Stand-in for firebase-common 16.x (not served): FirebaseOptions, read from the app's string
 * resources the google-services plug-in writes (google_app_id, google_api_key), as the real
 * fromResource does; null when the app has no google_app_id.
 */
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;

    private FirebaseOptions(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    public static FirebaseOptions fromResource(Context context) {
        String applicationId = string(context, "google_app_id");
        if (applicationId == null || applicationId.trim().isEmpty()) {
            return null;
        }
        // Only these two are read; the real fromResource also reads gcm_defaultSenderId and
        // project_id.
        return new FirebaseOptions(applicationId, string(context, "google_api_key"));
    }

    private static String string(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : res.getString(id);
    }
}
