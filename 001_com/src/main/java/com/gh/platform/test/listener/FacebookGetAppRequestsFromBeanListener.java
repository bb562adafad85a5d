/*
 * Callback that hands one FaceBookGetAppRequestsResult to the caller; its parameter is declared
 * final.
 */
package com.gh.platform.test.listener;

import com.gh.sdk.invite.FaceBookGetAppRequestsResult;

/**
 * 用于获取Facebook Application Request回调
 *
 */

public interface FacebookGetAppRequestsFromBeanListener {
    void onResult(final FaceBookGetAppRequestsResult faceBookGetAppRequestsResult);
}
