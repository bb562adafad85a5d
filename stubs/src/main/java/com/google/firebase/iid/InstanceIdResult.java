/*
 * Stand-in for firebase-iid 17.x (not served): InstanceIdResult, the app install's instance id
 * and its token, the result of FirebaseInstanceId.getInstanceId().
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
