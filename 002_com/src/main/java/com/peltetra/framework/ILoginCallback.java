package com.peltetra.framework;

/**
 * Outcome of a DebugWrapper init or login: a result code and its message.
 */
public interface ILoginCallback {
    void onSuccessed(int resultCode, String msg);

    void onFailed(int resultCode, String msg);
}
