/*
 * Reports whether push start-up succeeded, with a message either way.
 */
package com.peltetra.framework.controller;

public interface PushListener {
    void onPushInitSuccess(String msg);

    void onPushInitFail(String msg);
}
