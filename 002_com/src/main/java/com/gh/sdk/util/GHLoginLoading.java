/*
 * Drives a looping frame animation on a given ImageView: the constructor installs it, show starts
 * it and cancel stops it.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class GHLoginLoading {

    private ImageView gh_loading_view;
    private AnimationDrawable animationDrawable;

    public GHLoginLoading(Context context, ImageView gh_loading_view) {
        this.gh_loading_view = gh_loading_view;
        animationDrawable = new AnimationDrawable();
        // 每帧持续100毫秒
        for (int i = 1; i < 13; i++) {
            // Frames gh_login_loading1 through gh_login_loading12, at 100 ms each, make one
            // 1.2-second cycle that repeats.
            animationDrawable.addFrame(ResLoader.getDrawable(context,
                    "gh_login_loading" + i), 100);
        }
        animationDrawable.setOneShot(false);
        this.gh_loading_view.setImageDrawable(animationDrawable);
    }

    public void show() {
        if (animationDrawable != null) {
            // Starting is posted to the view's queue so it runs on the UI thread after pending
            // work; the isRunning check keeps repeated show calls from restarting it.
            gh_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
            });

        }
    }

    public void cancel() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

}
