/*
 * Receives the current player's info, or a failure message, as text.
 */
package com.peltetra.framework.controller;

public interface GetMyInfoListener {
    void onGetMyInfoSuccess(String msg);

    void onGetMyInfoFail(String msg);
}
