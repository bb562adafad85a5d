/*
 * Makes sure the plugin's assets, resources and class loader exist before the SDK goes on. show()
 * calls the listener at once when all three are present. Otherwise it posts a non-cancelable
 * progress dialog to the main thread and starts a thread that loads only the missing pieces. That
 * thread reports success or failure through a Handler to onLoadCheckPlugin, which dismisses the
 * dialog and then either calls onSDKCheck or shows an error tip.
 */
package com.gh.sdk.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gh.sdk.util.GHTip;

public class GHPluginCheck implements GHPluginCheckListener {

    private Context context;
    private GHSDKCheckListener ghsdkCheckListener;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler(Looper.getMainLooper());
    public GHPluginCheck(Context context,GHSDKCheckListener ghsdkCheckListener){
        this.context = context;
        this.ghsdkCheckListener = ghsdkCheckListener;
        // setCancelable(false) stops the back key from closing the dialog, so it stays up until
        // onLoadCheckPlugin cancels it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    public void show(){
        // Loading is skipped only when all three are non-null. If any one of them is missing, the
        // task runs and fills just the null ones.
        if(GHPluginLoader.getInstance().getAssets() != null
                && GHPluginLoader.getInstance().getResources() != null
                && GHPluginLoader.getInstance().getDexClassLoader() != null){
            // In this branch the listener runs synchronously on the caller's thread, with no
            // dialog shown.
            ghsdkCheckListener.onSDKCheck();
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null && !progressDialog.isShowing()){
                        try{
                            progressDialog.show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            });
            new LoadPluginAsynTask(this).start();
        }
    }

    @Override
    public void onLoadCheckPlugin(boolean isSuccess) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null && progressDialog.isShowing()){
                    try {
                        progressDialog.cancel();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
        if(isSuccess){
            ghsdkCheckListener.onSDKCheck();
        }else{
            // Failure casts the stored context to Activity for GHTip. The positive callback is
            // empty, so nothing retries and onSDKCheck is not called for this attempt.
            new GHTip((Activity) context).setMessage("SDK error!")
                    .setOnSingleListener(GHPluginLoader.getInstance().getResInfo(context).getGHOk(),new GHTip.SingleListener() {
                @Override
                public void onPositive() {
                }
            }).show();
        }
    }

    public class LoadPluginAsynTask extends Thread{

        private final int LOADING_PLUGIN = 201;
        private GHPluginCheckListener pluginCheckListener;
        /**
         * A Handler made with no looper argument binds to the thread that constructs the task,
         * that is, the thread calling show(). That thread therefore needs a Looper, and the result
         * is delivered on it.
         */
        private Handler handlerPlugin = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case LOADING_PLUGIN:
                        pluginCheckListener.onLoadCheckPlugin((boolean) msg.obj);
                        break;
                }

            }
        };
        public LoadPluginAsynTask(GHPluginCheckListener pluginCheckListener){
            this.pluginCheckListener = pluginCheckListener;
        }

        @Override
        public void run() {
            super.run();
            try{
                // The order matters: the resources step reads getAssets(), which the first step
                // fills, and the class loader is loaded last.
                if(GHPluginLoader.getInstance().getAssets() == null){
                    GHPluginLoader.getInstance().getAsset(GHPluginLoader.getInstance().getLoadApkPath(context));
                }
                if(GHPluginLoader.getInstance().getResources() == null){
                    GHPluginLoader.getInstance().getRes(context,GHPluginLoader.getInstance().getAssets(),context.getResources());
                }
                if(GHPluginLoader.getInstance().getDexClassLoader() == null){
                    GHPluginLoader.getInstance().loadClassDex(context);
                }

                // The result is boxed as a Boolean in msg.obj and unboxed by the cast in
                // handleMessage.
                Message msg = new Message();
                msg.what = LOADING_PLUGIN;
                msg.obj = true;
                handlerPlugin.sendMessage(msg);
            }catch (Exception e){
                e.printStackTrace();
                Message msg = new Message();
                msg.what = LOADING_PLUGIN;
                msg.obj = false;
                handlerPlugin.sendMessage(msg);
            }

        }
    }
}
