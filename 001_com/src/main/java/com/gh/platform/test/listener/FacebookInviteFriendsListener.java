/*
 * Result callback declared beside three shared int constants, 200, 201 and 202, that implementers
 * can compare against.
 */
package com.gh.platform.test.listener;

import com.gh.sdk.invite.FaceBookInviteFrisResult;

public interface FacebookInviteFriendsListener {
    int SUCCESS_CODE = 200;
    int FAIL_CODE = 201;
    int INVITED_FRIEND_CODE = 202;
    void onFaceBookInviteFriendResult(FaceBookInviteFrisResult faceBookInviteFrisResult);
}
