/*
 * Static helpers with no state of their own: Base64 text conversion, copying an image and writing
 * an error log under external storage, collecting device build details, choosing language-specific
 * policy pages, keyboard and locale changes, sizing and filling a logo ImageView, and JSON output
 * through fastjson. The only helper that writes shared state is setSiteCode, which sets a static
 * field on GHConfig. setLogoView and setDefaultLogoView form a chain. The first loads the logo by
 * reflection and, on any exception, passes the same arguments to the second. The second shows a
 * toast if it fails too.
 */
package com.gh.platform.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beldarel.base.ResConfig;
import com.gh.platform.app.GHAppInfo;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GHUtil {

    /**
     * Both the input bytes and the result string use the platform default charset. Malformed input
     * makes Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static String base64Decode(String value) {
        return new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
    }

    /**
     * With Base64.DEFAULT the encoded text is wrapped into lines with newline characters, so a
     * caller that needs a single line must strip them.
     */
    public static String base64Encode(String value) {
        return new String(Base64.encode(value.getBytes(), Base64.DEFAULT));
    }

    /**
     * Copies fromFile into a new file named from the current time in milliseconds plus ".jpg".
     * Every exception is printed and swallowed, so the caller gets no signal that the copy failed.
     */
    public static void copy(Context context, File fromFile) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "AcmePlay" + File.separator + context.getPackageName()
                + File.separator + "image" + File.separator;
        File file = new File(dir);
        // mkdirs creates every missing parent directory. Its result is ignored, so a failed create
        // only shows up later as an exception when the file is opened.
        if (!file.exists()) {
            file.mkdirs();
        }
        System.out.println("file111file:" + file.getAbsolutePath());
        // dir already ends with a separator, so the path holds two in a row, which File
        // normalises. Two calls within the same millisecond pick the same name, and the second
        // copy overwrites the first because FileOutputStream truncates.
        File toFile = new File(dir + File.separator + System.currentTimeMillis() + ".jpg");
        if (!toFile.exists()) {
            try {
                toFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.println("filefile:" + toFile.getAbsolutePath());
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fromFile);
            fos = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read into the buffer.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Both streams are closed in finally, so they are released even when the copy
                // throws partway through.
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a map with four fixed keys, in which the serial and IMEI values are always empty
     * strings. The build details are the fingerprint, device, model, brand, product, manufacturer
     * and hardware fields, joined with commas and lower-cased.
     */
    public static Map<String, String> getAndroidEmulatorData(Context context) {
        String SERIAL = (Build.FINGERPRINT+","+Build.DEVICE+","+Build.MODEL+","+Build.BRAND+","+Build.PRODUCT+","+Build.MANUFACTURER+","+Build.HARDWARE).toLowerCase();
        String IMSI = "";
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The network-operator value becomes "android" only when there is no Bluetooth adapter
            // or its name is empty. Otherwise, or when the lookup throws (for example without the
            // Bluetooth permission), it stays empty.
            if (adapter == null || TextUtils.isEmpty(adapter.getName())) {
                IMSI = "android";
            }
        } catch (Exception e) {
            System.err.println("You need to set up android.permission.BLUETOOTH");
            e.printStackTrace();
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("androidSerial", "");
        data.put("androidIMEI", "");
        data.put("androidNetworkOperator", IMSI);
        data.put("androidBuildDetails", SERIAL);
        return data;
    }

    public static String getPrivacy(String lang) {
        // lang is compared case-insensitively, so "ZH_tw" picks the Chinese page. Every other
        // code, including a bare "zh", gets the English page, and a null lang throws
        // NullPointerException.
        if (lang.equalsIgnoreCase("zh_CN") ||
                lang.equalsIgnoreCase("zh_TW") || lang.equalsIgnoreCase("zh_HK")) {
            return "https://www.acmeplay.example/fi/cn/index.html";
        } else {
            return "https://www.acmeplay.example/fi/en/index.html";
        }
    }

    public static String getServiceterms(String lang) {
        // Makes the same Chinese and English choice as getPrivacy, plus a Korean page for ko_KR
        // only. The Chinese and English addresses here add a query parameter to the privacy ones.
        if (lang.equalsIgnoreCase("zh_CN") ||
                lang.equalsIgnoreCase("zh_TW") || lang.equalsIgnoreCase("zh_HK")) {
            return "https://www.acmeplay.example/fi/cn/index.html?sou=1";
        } else if (lang.equalsIgnoreCase("ko_KR")) {
            return "https://www.acmeplay.example/fi/kr/index.html";
        } else {
            return "https://www.acmeplay.example/fi/en/index.html?sou=1";
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param mContext
     * @param view
     */
    public static void hideSoftInput(Context mContext, View view) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void saveErrorLog(Context context, String filename,
                                    String content) {
        // The folder name comes from the game name in GHAppInfo's plugin parameters. Each call
        // truncates the named file and replaces its content with the given text, encoded as UTF-8.
        // Failures are printed and otherwise ignored.
        String dir = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "AcmePlayLog"
                + File.separator
                + GHAppInfo.getInstance().getPluginParams(context).getGameName()
                + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, filename);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            OutputStreamWriter oStreamWriter = new OutputStreamWriter(
                    new FileOutputStream(file2), "UTF-8");
            BufferedWriter writer = new BufferedWriter(
                    oStreamWriter);
            writer.write(content);
            // Closing the BufferedWriter flushes its buffer into the underlying streams and closes
            // them; without it the text could stay unwritten.
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback for setLogoView that repeats the same reflective load and sizing. If it fails, it
     * shows a toast instead of trying again.
     */
    private static void setDefaultLogoView(Context context,
                                           ImageView imageView, boolean findUser) {
        try {
            // The logo class is looked up by name at run time and built through its no-arg
            // constructor. A missing class or method therefore lands in the catch below.
            Class<?> logoClass = Class.forName("com.beldarel.res.Default");
            Object logo = logoClass.newInstance();
            // The lookup asks for a Boolean wrapper parameter, so the target method must declare
            // Boolean, not boolean; findUser is autoboxed on invoke.
            Method method = logo.getClass().getMethod("getLogoBitmap",
                    Context.class, Boolean.class);
            method.setAccessible(true);
            Drawable background = (Drawable) method.invoke(logo,
                    context, findUser);
            method = logo.getClass().getMethod("getResConfig");
            method.setAccessible(true);

            ResConfig resConfig = (ResConfig) method.invoke(logo);
            if (findUser) {
                GHFixHelper
                        .on(imageView)
                        .setWidth(resConfig.getWidth())
                        .setHeight(resConfig.getHeight())
                        .builder(GHFixHelper.ViewType.SCREEN);
            } else {
                // This cast needs the ImageView to sit in a RelativeLayout. Any other parent
                // throws ClassCastException, which ends in the toast.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                params.width = (int) GHFixHelper
                        .getFixWidth(
                                context,
                                resConfig.getFindAccountWidth());
                params.height = (int) GHFixHelper
                        .getFixHeight(
                                context,
                                resConfig.getFindAccountHeight());
                imageView.setLayoutParams(params);
            }
            // The background is applied only after sizing succeeds, so any earlier failure leaves
            // the view without the logo.
            imageView.setBackgroundDrawable(background);
        } catch (Exception e) {
            e.printStackTrace();
            GHToast.showToast(context, "res logo error!");
        }
    }

    /**
     * 设置语言
     *
     * @param resources
     * @param locale
     */
    public static void setLanguage(Resources resources,Locale locale) {
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Writes the locale into the Resources' own Configuration object and reapplies it, so
        // later lookups through these Resources use the new language.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, metrics);
    }

    public static void setLoginTypeIcon(int type, ImageView tbimageView) {
        // Type codes 1 and 8 load named drawables through ResLoader, code 2 uses a bitmap from
        // GHBitmap, and codes 3 and 4 share one drawable. Any other code leaves the current image
        // in place.
        switch (type) {
            case 1:
                tbimageView.setImageDrawable(ResLoader.getDrawable(tbimageView.getContext(), "gh_login_type_facebook"));
                break;
            case 8:
                tbimageView.setImageDrawable(ResLoader.getDrawable(tbimageView.getContext(), "gh_login_type_google"));
                break;
            case 2:
                tbimageView.setImageBitmap(GHBitmap.getTrialBitmap(tbimageView.getContext()));
                break;
            case 3:
            case 4:
                tbimageView.setImageDrawable(ResLoader.getDrawable(tbimageView.getContext(), "gh_login_type_gh"));
                break;
            default:
                break;
        }
    }

    public static void setLogoView(Context context, ImageView imageView,
                                   boolean findUser) {
        // Does the same work as setDefaultLogoView and also logs the find-account sizes. Any
        // exception, including one from that log line when getResConfig returns null, hands the
        // call to setDefaultLogoView.
        try {
            Class<?> logoClass = Class.forName("com.beldarel.res.Default");
            Object logo = logoClass.newInstance();
            Method method = logo.getClass().getMethod("getLogoBitmap",
                    Context.class, Boolean.class);
            method.setAccessible(true);
            Drawable background = (Drawable) method.invoke(logo,
                    context, findUser);
            method = logo.getClass().getMethod("getResConfig");
            method.setAccessible(true);

            ResConfig resConfig = (ResConfig) method.invoke(logo);
            GHLog.log("resConfig:"+resConfig+"   "+resConfig.getFindAccountWidth()+"    "+resConfig.getFindAccountHeight());
            // When findUser is true, GHFixHelper scales the view to the config's width and height
            // for the screen. Otherwise the find-account sizes are scaled and written straight
            // into the layout params.
            if (findUser) {
                GHFixHelper
                        .on(imageView)
                        .setWidth(resConfig.getWidth())
                        .setHeight(resConfig.getHeight())
                        .builder(GHFixHelper.ViewType.SCREEN);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                params.width = (int) GHFixHelper
                        .getFixWidth(
                                context,
                                resConfig.getFindAccountWidth());
                params.height = (int) GHFixHelper
                        .getFixHeight(
                                context,
                                resConfig.getFindAccountHeight());
                imageView.setLayoutParams(params);
            }
            imageView.setBackgroundDrawable(background);
        } catch (Exception e) {
            e.printStackTrace();
            setDefaultLogoView(context, imageView, findUser);
        }
    }

    public static void setSiteCode(String premitSite){
        // Matches case-insensitively, and any other site leaves GHConfig.GH_VALUE_GAMEDREAMER
        // unchanged. A null premitSite throws NullPointerException.
        if (premitSite.equalsIgnoreCase("ITSOW"))
            GHConfig.GH_VALUE_GAMEDREAMER = "hy";
    }

    public static String toExtraJson(Object obj){
        // JSON.toJSON first turns the object into fastjson's JSON tree, and toString then renders
        // that tree as text.
        return JSON.toJSON(obj).toString();
    }

    public static String toExtraJson(String tag, Object obj){
        // Wraps obj under the single key tag, so tag "order" gives {"order":{...}}.
        Map extra = new HashMap();
        extra.put(tag, obj);
        return JSON.toJSON(extra).toString();
    }

    public static String toExtraJsonWithEnumToString(Object obj){
        // SerializerFeature.WriteEnumUsingToString writes enum values through their toString()
        // rather than their constant name.
        return JSON.toJSONString(obj, SerializerFeature.WriteEnumUsingToString);
    }

    public static String toJson(Object... params) {
        Map extra = new HashMap();
        for (Object ob : params) {
            // Keys each argument by its lower-cased simple class name, so toJson(user, "x") with a
            // User object gives the keys "user" and "string". Two arguments of the same class
            // share a key and the later one wins. A null argument throws NullPointerException.
            extra.put(ob.getClass().getSimpleName().toLowerCase(), ob);
        }
        return JSON.toJSON(extra).toString();
    }

}
