/*
 * Callback that takes one int, with constants ERROR -1, SUCCESS 1 and CANCEL 2 declared beside it.
 */
package com.gh.platform.test.listener;

public interface FacebookShareListener {
    int ERROR = -1;
int SUCCESS = 1;
int CANCEL = 2;

    void onFacebookShare(int i);
}
