/*
 * Reports whether an invite was sent, with a message either way.
 */
package com.peltetra.framework.controller;

public interface InviteListener {
    void onInviteSuccess(String msg);

    void onInviteFail(String msg);
}
