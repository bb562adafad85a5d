/*
 * Callback that receives a list of GHFBFriend objects in one call.
 */
package com.gh.platform.test.listener;

import com.gh.sdk.dto.GHFBFriend;

import java.util.List;

public interface FacebookGetInvitableFriListener {
    void onResult(List<GHFBFriend> list);
}
