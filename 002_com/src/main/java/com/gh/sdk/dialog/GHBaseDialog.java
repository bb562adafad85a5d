/*
 * Wraps an Android Dialog for the SDK's popups. The constructor builds the dialog with a themed
 * style, takes its content from the subclass's onCreateView, binds fields through ViewFinder,
 * applies setSize and then calls onCreate. All of this runs before any subclass field initializer
 * or constructor body.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.ViewFinder;

public abstract class GHBaseDialog {
    public Activity activity;
    /**
     * Handler on the main looper, so show() can be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public View view;
    private Dialog dialog;

    public GHBaseDialog(Activity activity){
        this.activity = activity;
        initView();
        init();
        onCreate();
    }

    /**
     * 初始化布局
     */
    private void initView(){
        int theme = ResLoader.getStyle(activity, "gh_tips_style");
        dialog = new Dialog(activity,theme);
        dialog.setCanceledOnTouchOutside(false);
        view = onCreateView();
        dialog.setContentView(view);
        // Neither the back key nor an outside touch closes the dialog; only cancel() does.
        dialog.setCancelable(false);
        ViewFinder.init(this, view);
        setSize(dialog);
    }

    /**
     * 显示提示框
     */
    public void show(){
        // The check runs on the caller's thread, while the actual show happens later on the main
        // thread.
        if(!dialog.isShowing()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    /**
     * 取消显示提示框
     */
    public void cancel(){
        if(dialog.isShowing()){
            dialog.cancel();
        }
    }

    /**
     * 初始化属性
     */
    private void init(){}

    /**
     * 创建布局
     * @return
     */
    public abstract View onCreateView();

    /**
     * 初始化控件
     */
    public abstract void onCreate();

    public View getView(){
        return  view;
    }

    public void setSize(Dialog dialog){}
}
