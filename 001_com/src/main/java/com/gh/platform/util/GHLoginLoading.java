/*
 * Drives a looping frame animation on a given ImageView as a loading indicator: the constructor
 * builds and attaches it, show starts it and cancel stops it.
 */
package com.gh.platform.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

public class GHLoginLoading {
    private ImageView gh_loading_view;
    private AnimationDrawable animationDrawable;

    public GHLoginLoading(Context context, ImageView gh_loading_view) {
        this.gh_loading_view = gh_loading_view;

        animationDrawable = new AnimationDrawable();
        // Loads frames gh_login_loading1 through gh_login_loading12 at 100 ms each, so one loop
        // lasts 1.2 seconds and repeats until cancel.
        for (int i = 1; i < 13; i++) {

            Drawable drawable = ResLoader.getDrawable(context, "gh_login_loading" + i);

            animationDrawable.addFrame(drawable, 100);
        }
        animationDrawable.setOneShot(false);

        gh_loading_view.setImageDrawable(animationDrawable);
    }

    public void cancel() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    public void show() {
        if (animationDrawable != null) {

            // Starting through the view's queue runs the start on the view's thread, and the
            // running check keeps repeated show calls from restarting it.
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
}
