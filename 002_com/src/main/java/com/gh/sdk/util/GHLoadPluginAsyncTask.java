/*
 * Loads the plugin APK on a background thread and reports the result on the thread that created
 * this object. run asks GHPluginLoader to load apkFile only when it has no class loader yet, so a
 * later task reuses the earlier load. It then sends a PluginLoaderInfo through the handler to the
 * callback, marked done, or not done with the exception attached. The handler binds to the
 * creating thread's Looper, so the task must be constructed on a thread that has one, such as the
 * main thread.
 */
package com.gh.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.gh.sdk.dto.PluginLoaderInfo;
import com.gh.sdk.plugin.GHPluginLoader;

import java.io.File;

public class GHLoadPluginAsyncTask extends Thread {

  private GHLoadPluginCallback mGHLoadPluginCallback;

  private File apkFile;

  private static final int LOADING_WHAT = 1;

  private boolean isCopy;

  private Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case LOADING_WHAT:
          if (mGHLoadPluginCallback != null) {
            // Progress is always reported as 100, and isCopy is passed back unchanged.
            mGHLoadPluginCallback.onLoadPlugin((PluginLoaderInfo) msg.obj, 100, isCopy);
          }
          break;
      }
    }
  };

  public GHLoadPluginAsyncTask(File apkFile, boolean isCopy, GHLoadPluginCallback mGHLoadPluginCallback) {
    this.apkFile = apkFile;
    this.isCopy = isCopy;
    this.mGHLoadPluginCallback = mGHLoadPluginCallback;
  }

  @Override
  public void run() {
    super.run();
    try {
      if (GHPluginLoader.getInstance().getDexClassLoader() == null) {
        GHPluginLoader.getInstance().loadApk(apkFile);
      }
      PluginLoaderInfo info = new PluginLoaderInfo();
      info.setDone(true);

      Message message = new Message();
      message.what = LOADING_WHAT;
      message.obj = info;
      handler.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
      PluginLoaderInfo info = new PluginLoaderInfo();
      info.setDone(false);
      info.setMsg(e);
      Message message = new Message();
      message.what = LOADING_WHAT;
      message.obj = info;
      handler.sendMessage(message);
    }
  }


  public interface GHLoadPluginCallback {
    void onLoadPlugin(PluginLoaderInfo pluginLoaderInfo, int progress, boolean isCopy);
  }
}
