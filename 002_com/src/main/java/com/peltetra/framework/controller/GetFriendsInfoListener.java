/*
 * Receives the friends list request's result or failure as a message.
 */
package com.peltetra.framework.controller;

public interface GetFriendsInfoListener {
    void onGetFriendsInfoSuccess(String msg);

    void onGetFriendsInfoFail(String msg);
}
