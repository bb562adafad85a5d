/*
 * Reports how a bindAccount call ended: success or failure with a message, or cancel.
 */
package com.peltetra.framework.controller;

public interface BindAccountListener {
    void onBindSuccess(String msg);

    void onBindFail(String msg);

    void onBindcancel();
}
