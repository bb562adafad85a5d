package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.util.GHControler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shell hands the plug-in's Facebook results (9, 13-16) to the game's receiver. */
@RunWith(RobolectricTestRunner.class)
public class HYSDKFacebookCallbackTest {

    @Test
    public void shareCodesBecomeOnSDKFacebookShareAndFriendResultsOnSDKObject() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        CallbackReceiver receiver = new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            public void onSDKStart(boolean isStart) { }
            public void onSDKLogin(User user, Server server) { }
            public void onSDKCheckServer(GHServer ghServer) { }
            public void onSDKPay(boolean success, int point) { }
            public void onSDKFacebookShare(boolean success) { heard.add("share " + success); }
            public void onSDKMemberCenterLogout() { }
            public void onSDKObject(String data) { heard.add(data); }
        });
        HYSDK.addCallbackReceiver(game, receiver);
        // what GHSDKActivity passes on from the hosted share and friends screens
        for (String share : new String[]{"1", "2", "-1"}) {
            GHControler.getInstance().handlerResult(9, share, game);
        }
        GHControler.getInstance().handlerResult(14, "{\"code\":200,\"numOfInvited\":2}", game);
        shadowOf(Looper.getMainLooper()).idle();
        HYSDK.removeCallbackReceiver(game, receiver);

        assertEquals(Arrays.asList("share true", "share false", "share false", "{\"code\":200,\"numOfInvited\":2}"), heard);
    }
}
