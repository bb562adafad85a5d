/*
 * Manages files the SDK keeps in the app-private "gh" and "temp" directories. It copies the
 * bundled raw resource "ghmini" out as a plugin package, saves drawables as PNG, serializes
 * objects and reads files back. copyTempApk places a copy in temp. copyAsset later recopies into
 * gh when temp's package reports a newer versionCode, or the same versionCode with a later
 * lastUpdateTime, than the copy already in gh. Both go through copy, which always reads that one
 * raw resource and uses fileName only to name the target.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.gh.sdk.ex.util.DebugUtilSharedPreferences;
import com.gh.sdk.plugin.GHPluginLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class GHFile {

  /**
   * 判断是否存在sdcard
   *
   * @return
   */
  public static boolean isSdcardAvailable() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return true;
    }
    return false;
  }

  /**
   * getFileDir
   *
   * @param context
   * @param path
   * @return
   */
  public static String getFileDir(Context context, String path) {
    // Without mounted external storage, the path under the app files directory is returned without
    // being created; otherwise the external directory is created if it is missing.
    if (!isSdcardAvailable()) {
      // 取app 的 data dir
      return context.getFilesDir() + File.separator + path;
    }
    File pathFile = new File(GHLibConfig.GAME_FILE_PATH + path);
    if (!pathFile.exists()) {
      pathFile.mkdirs();
    }
    return pathFile.getAbsolutePath();
  }

  public static String getFileName(String path) {
    // Returns the text after the last '/', so "a/b/c.apk" gives "c.apk"; a path with no '/' comes
    // back whole.
    int separatorIndex = path.lastIndexOf("/");
    return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
  }

  /**
   * 拷贝插件
   *
   * @param context
   * @param resources
   * @param fileName
   * @return
   */
  public static boolean copyAsset(Context context, Resources resources, String fileName) {
    File dir = getDir(context);
    if (dir == null) {//目录不可用
      return false;
    }
    File to = new File(dir, fileName);

    // First run: there is no copy in gh yet, so the resource is copied without any comparison.
    if (!to.exists()) { //获得的文件不存在则直接复制
      if (copy(context, fileName, dir, resources) == null) {
        return false;
      }
    } else {

      // An existing copy is replaced only when the temp package exists and is newer; without the
      // temp file the copy is kept and the method returns true.
      File diskAPPFile = new File(getDirTemp(context), "ghmini.apk");//临时目录的包文件
      //临时包文件存在,又已有拷贝文件时需要比较版本高低
      if (diskAPPFile.exists()) {
        Map diskMap = GHUtil.loadPackageInfo(context, diskAPPFile.getAbsolutePath());
        // Expects loadPackageInfo to return an Integer under versionCode and a String under
        // lastUpdateTime; the string "0" stays 0 without parsing.
        int diskVersionCode = (Integer) diskMap.get("versionCode");
        String diskUpdate = (String) diskMap.get("lastUpdateTime");
        long diskLastTime = 0;
        if (!diskUpdate.equalsIgnoreCase("0")) {
          diskLastTime = Long.parseLong(diskUpdate);
        }

        Map assetMap = GHUtil.loadPackageInfo(context, to.getAbsolutePath());
        int assetVersionCode = (Integer) assetMap.get("versionCode");
        String assetUpdate = (String) assetMap.get("lastUpdateTime");
        long assetLastTime = 0;
        if (!assetUpdate.equalsIgnoreCase("0")) {
          assetLastTime = Long.parseLong(assetUpdate);
        }

        if (new DebugUtilSharedPreferences(context).isSDKDebug()) {
          GHLog.log("rawVersion:" + diskMap + "\n" + " oldVersion:" + assetMap);
        }

        // For example, temp versionCode 5 against 4 recopies. 5 against 5 recopies only if temp's
        // time is larger, such as 2000 against 1000. A lower temp versionCode never recopies.
        if (diskVersionCode > assetVersionCode) {

          if (copy(context, fileName, dir, resources) == null) {
            return false;
          }
        } else if (diskVersionCode == assetVersionCode) {//如果两个版本号一样,比较时间
          if (diskLastTime > assetLastTime) {
            if (copy(context, fileName, dir, resources) == null) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * 拷贝插件到临时目录
   *
   * @param context
   * @param resources
   * @param fileName
   */
  public static void copyTempApk(Context context, Resources resources, String fileName) {
    File dir = getDirTemp(context);
    if (dir == null) {//目录不可用
      return;
    }
    copy(context, fileName, dir, resources);
  }

  private static File copy(Context context, String fileName, File dir, Resources resources) {
    InputStream in = resources
        .openRawResource(ResLoader.getRaw(context, "ghmini"));
    File to = new File(dir, fileName);
    File parentFile = to.getParentFile();
    // 创建父文件夹
    parentFile.mkdirs();
    try {
      OutputStream out = new FileOutputStream(to);
      byte[] buffer = new byte[1024];
      int count;
      // Copies in 1024-byte chunks until read returns -1; a zero-length read falls back to reading
      // a single byte so the loop still advances.
      while ((count = in.read(buffer)) != -1) {
        if (count == 0) {
          count = in.read();
          if (count < 0) {
            break;
          }
          out.write(count);
          continue;
        }
        out.write(buffer, 0, count);
      }
      out.close();
    } catch (Exception e) {
      // A failed copy removes the partial target and returns null, which copyAsset turns into
      // false.
      e.printStackTrace();
      to.delete();
      return null;
    }
    return to;
  }

  /**
   * 获取文件
   *
   * @param context
   * @param fileName
   * @return
   */
  public static String getFile(Context context, String fileName) {
    File dir = getDir(context);
    File file = new File(dir, fileName);
    // Returns the absolute path only when the file exists in gh, otherwise null.
    if (file.exists()) {
      return file.getAbsolutePath();
    }
    return null;
  }

  /**
   * 获取指定bitmap
   *
   * @param context
   * @param fileName
   * @return
   */
  public static Bitmap getFileBitmap(Context context, String fileName) {
    // 获取存储目录
    File dir = getDir(context);
    File file = new File(dir, fileName);
    if (file.exists()) {
      // Decodes as ARGB_8888; a missing file gives null, and BitmapFactory also returns null for
      // data it cannot decode.
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
      opts.inPurgeable = true;
      opts.inInputShareable = true;
      return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }
    return null;
  }

  /**
   * 获取指定bitmap
   *
   * @param context
   * @param fileName
   * @return
   */
  public static Bitmap getResBitmap(Context context, Resources resources, String fileName,
                                    boolean loadPlugin) {

    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    opts.inPurgeable = true;
    opts.inInputShareable = true;
    // Looks the drawable up by name in the plugin's package when loadPlugin is set, else in the
    // host app's package; an unknown name yields id 0.
    int resId = resources.getIdentifier(fileName, "drawable",
        loadPlugin ? GHPluginLoader.getInstance().getGHPluginParams(context).getPluginPackageName() : context.getPackageName());
    return BitmapFactory.decodeResource(resources, resId, opts);
  }


  /**
   * 拷贝图片
   *
   * @param context
   * @param fileName
   */
  public static void copyImage(Context context, Resources resources, String fileName,
                               boolean loadPlugin) {

    Bitmap bitmap = getResBitmap(context, resources, fileName, loadPlugin);
    // 获取存储目录
    File dir = getDir(context);
    File file = new File(dir, fileName + ".png");
    // An existing PNG is kept for host images but always overwritten for plugin images.
    if (file.exists() && !loadPlugin) {
      return;
    }
    try {
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
      // A drawable that is not found gives a null bitmap and throws here, which the catch swallows.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);// 把位图的压缩信息写入到字节输出流中
      bos.flush();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 存储文件
   *
   * @param context
   * @param dir
   * @param data
   * @param fileName
   */
  public static void saveFile(Context context, String dir, Object data, String fileName) {
    File file;
    // A null dir stores the file in the private gh directory.
    if (dir == null) {
      file = new File(getDir(context), fileName);
    } else {
      file = new File(dir, fileName);
    }

    try {
      FileOutputStream fos = new FileOutputStream(file);
      // Uses Java serialization, so data must be Serializable; any failure is printed and
      // swallowed, and the caller gets no signal.
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(data);
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * raw 下的文件是否存在
   *
   * @param context
   * @param resources
   * @param fileName
   * @return
   */
  public static boolean isExistAssetFile(Context context, Resources resources, String fileName) {
    try {
      // Existence is judged by whether opening the raw resource throws; only an exception gives
      // false.
      InputStream is = resources.openRawResource(ResLoader.getRaw(context,
              fileName));
      if (is != null) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * 拷贝文件
   *
   * @param fromFile
   * @param toFile
   * @return
   */
  public static boolean copyAPKFile(String fromFile, String toFile) {
    // Returns false only when an exception is thrown during the copy.
    try {
      File rawFile = new File(fromFile);
      if (rawFile.exists()) {
        InputStream is = new FileInputStream(fromFile); // 原始文件
        FileOutputStream fos = new FileOutputStream(toFile); // 另存的文件
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) { // 读取原始文件内容并写到另存的文件
          fos.write(buffer, 0, len);
        }
        is.close();
        fos.close();
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }


  /**
   * 获取存储空间
   *
   * @param context
   * @return
   */
  public static File getDir(Context context) {
    // Context.getDir creates the directory if needed; "gh" holds the working copies and "temp"
    // holds the package used for comparison.
    return context.getDir("gh", Context.MODE_PRIVATE);
  }

  public static File getDirTemp(Context context) {
    return context.getDir("temp", Context.MODE_PRIVATE);
  }
}
