/*
 * Receives either the result or a failure description.
 */
package com.welrano.utils.network;

public interface HttpCallBack<T> {

    void onSuccess(T data);

    void onFailure(String detail);
}
