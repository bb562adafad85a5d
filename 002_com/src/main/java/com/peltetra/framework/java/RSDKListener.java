package com.peltetra.framework.java;

/**
 * A module's results (init, login, pay, ...) as a code and a message.
 */
public interface RSDKListener {
    /**
     * Code meanings belong to each module; RSDKIAP lists its pay codes.
     */
    void onCallBack(int code, String msg);
}
