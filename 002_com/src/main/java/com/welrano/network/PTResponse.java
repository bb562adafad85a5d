package com.welrano.network;

/**
 * Receives the result of a PTRequest.
 */
public abstract class PTResponse {

    /**
     * Called once per connect, on an OkHttp thread when the request is asynchronous.
     */
    public abstract void onResponse(PTResult result);

    /**
     * The server's "code" (0 ok), or a PTNetworkCode transport error: 1 no connection, 2 timed out,
     * 3 interrupted, 4 HTTP error, 6 not JSON.
     */
    public static class PTResult {
        private final int code;

        public PTResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
