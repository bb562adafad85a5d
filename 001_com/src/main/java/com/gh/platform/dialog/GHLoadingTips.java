/*
 * Loading spinner managed through a static slot: showLoading builds a fresh dialog and shows it,
 * and cancelLoading cancels whatever dialog the slot holds. The spinner is a looping frame
 * animation built in onCreate, started after show and stopped on cancel. Both animation calls are
 * skipped while the drawable is still null.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

public class GHLoadingTips extends GHBaseDialog {
    /**
     * Only the most recently created spinner is reachable; cancelLoading does nothing before the
     * first showLoading.
     */
    private static GHLoadingTips instance;
    private AnimationDrawable animationDrawable;
    private ImageView gh_loading_view;

    public GHLoadingTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_loading_tips"),null);
    }

    @Override
    public void cancel() {
        super.cancel();
        if(animationDrawable!=null){
            animationDrawable.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        if(animationDrawable!=null){
            // The start is posted to the view's queue, so it runs after this show call has
            // returned rather than during it.
            gh_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }

    public static void showLoading(Context context){
        newInstance(context).show();
    }

    private static GHLoadingTips newInstance(Context context) {
        // Each call replaces the stored instance. An earlier spinner is cancelled first, so it does
        // not stay on screen once it can no longer be reached through cancelLoading.
        if(instance!=null){
            instance.cancel();
        }
        instance = new GHLoadingTips(context);
        return instance;
    }

    public static void cancelLoading(){
        if(instance!=null){
            instance.cancel();
        }
    }

    @Override
    public void onCreate() {
        animationDrawable = new AnimationDrawable();
        // Loads frames gh_ui_loading1 through gh_ui_loading12 at 100 ms each, so one loop lasts
        // 1.2 seconds and then repeats.
        for (int i = 1; i < 13; i++) {
           animationDrawable.addFrame(ResLoader.getDrawable(context,"gh_ui_loading"+i),100);
        }
        animationDrawable.setOneShot(false);
        gh_loading_view.setImageDrawable(animationDrawable);
    }
}
