package com.peltetra.Util;

/**
 * Answer of an RSDK server request, delivered on the main thread.
 */
public interface SdkHttpListener {
    void onResponse(String response);

    /**
     * Called with no detail for a network failure, a non-2xx status, an unreadable body or a
     * malformed URL.
     */
    void onError();
}
