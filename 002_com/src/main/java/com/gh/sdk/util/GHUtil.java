/*
 * Static helpers shared across the SDK, holding no state of their own. They read device
 * orientation, network type and locale, hash files and APK signing certificates, serialise values
 * to JSON with fastjson, crop a bitmap to a circle, write log files and broadcast results back to
 * the host app's own package. Several helpers reach code by reflection, either hidden platform
 * classes or classes loaded from the plugin's dex class loader. Several also catch every exception
 * and return null, false or nothing instead of throwing. The two language helpers read the saved
 * choice from the GHLib config store and fall back to the device locale.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gh.sdk.GHLib;
import com.gh.sdk.plugin.CheckPurchaseActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.hy.sdk.HYSDK;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GHUtil {

    /**
     * Returns true only for landscape; portrait and an undefined orientation both give false.
     */
    public static boolean isScreenChange(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    /**
     * Maps the whole file read-only and feeds it to MD5, returning 32 uppercase hex characters;
     * any failure, such as a missing file, is printed and gives null.
     */
    public static String getFileMD5(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest digest = MessageDigest.getInstance("MD5");
            // update consumes the mapped buffer from its position to its limit, which here spans
            // the whole file.
            digest.update(byteBuffer);
            return byteArrayToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Writes each byte as two uppercase hex digits, high nibble first. The mask after the shift
     * matters for negative bytes: -1 widens to an int of all ones, so b >>> 4 & 0xF is 15 and the
     * pair is FF, while 0x3A gives 3A. An empty array gives an empty string.
     */
    public static String byteArrayToHex(byte[] data){
        char[] chars = "0123456789ABCDEF".toCharArray();
        char[] charArray = new char[data.length * 2];

        int index = 0;
        for(byte b: data){
            int d = b >>> 4 & 0xF;
            charArray[index++] = chars[d];
            d = b & 0xF;
            charArray[index++] = chars[d];
        }
        return new String(charArray);
    }

    /**
     * Reads the APK's signing certificates through the hidden PackageParser by reflection and
     * returns the lowercase MD5 hex of the first certificate only. Returns null when there is no
     * certificate or any reflective step fails. Order matters: the package must be parsed before
     * collectCertificates fills mSignatures.
     */
    public static String getApkSignatureMD5(Context context, String archiveFilePath) {
        String sign = null;

        try {
            Class<?> packageParserCls = Class.forName("android.content.pm.PackageParser");

            //初始化PackageParser對象
            Object packageParser = getParserObject(packageParserCls);

            //調用parsePackage的到PackageParser$Package
            Object pkgParserPkg = getPackage(context,packageParserCls,packageParser,archiveFilePath);

            //調用collectCertificates方法
            Method collectCertificatesMtd = packageParserCls.getMethod("collectCertificates", new Class[]{Class.forName("android.content.pm.PackageParser$Package"), int.class});
            collectCertificatesMtd.invoke(packageParser,pkgParserPkg, PackageManager.GET_SIGNATURES);

            // getField finds public fields only, so the read depends on mSignatures being public
            // on the parsed package class.
            Field mSignatures = pkgParserPkg.getClass().getField("mSignatures");
            Signature[] signatures = (Signature[])mSignatures.get(pkgParserPkg);
            System.out.println("size:"+signatures.length);

            Signature signature = null;
            if(signatures.length > 0){
                signature = signatures[0];
            }

            if(signature != null){
                sign = MD5.getMD5(signature.toByteArray());
            }

            System.out.println("sign:"+sign);

        }catch(Exception e){
           e.printStackTrace();
        }

        return sign;
    }

    /**
     * The parser's constructor differs by API level: from Lollipop on it takes no arguments, and
     * before that it takes a single String.
     */
    private static Object getParserObject(Class<?> packageParserCls) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        Object packageParser = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            packageParser = packageParserCls.getConstructor().newInstance();
        }else{
            packageParser = packageParserCls.getConstructor(String.class).newInstance("");
        }
        return packageParser;
    }

    /**
     * Calls the parsePackage overload that matches the API level, passing the same flag value 4 to
     * each; the older overload also takes a path string, given as null, and the context's display
     * metrics.
     */
    private static Object getPackage(Context context, Class<?> packageParserCls,Object packageParser,String archiveFilePath) throws Exception {
        Object pkgParserPkg = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Method parsePackageMtd = packageParserCls.getMethod("parsePackage", new Class[]{File.class,int.class});
            pkgParserPkg = parsePackageMtd.invoke(packageParser,new File(archiveFilePath), 4);
        }else{
            Method parsePackageMtd = packageParserCls.getMethod("parsePackage", new Class[]{File.class,String.class,DisplayMetrics.class,int.class});
            pkgParserPkg = parsePackageMtd.invoke(packageParser,new File(archiveFilePath),null,context.getResources().getDisplayMetrics(),4);
        }
        return pkgParserPkg;
    }

    /**
     * 初始化Res
     */
    public static void setLanguage(Context context,Resources res) {
        // A saved language wins when present and is used without checking it. Only when none is
        // saved is one derived from the default locale, and the result is applied to res. The same
        // derivation is repeated in getLanguage, so the two must be changed together.
        String saveLang = GHLib.getInstance().getConfigSP(context).getLanguage();
        if (saveLang == null) {
            String curlang = Locale.getDefault().toString();
            String[] array = curlang.split("_");
            // A locale with a country keeps only its language and country, so extra parts are
            // dropped. zh_HK becomes zh_TW, and anything outside the six supported codes, for
            // example fr_FR, becomes en_US.
            if (array.length > 1) {
              saveLang = array[0] + "_" + array[1];
                if (saveLang.equalsIgnoreCase("zh_HK")) {
                    saveLang = "zh_TW";
                }

              if (!saveLang.equalsIgnoreCase("zh_CN")
                      && !saveLang.equalsIgnoreCase("zh_TW")
                      && !saveLang.equalsIgnoreCase("en_US")
                      && !saveLang.equalsIgnoreCase("ko_KR")
                      && !saveLang.equalsIgnoreCase("th_TH")
                      && !saveLang.equalsIgnoreCase("id_ID")){
                  saveLang = "en_US";
              }
            } else {
                // A bare language picks that language's default region, so ko gives ko_KR and zh
                // gives zh_CN; any other language gives en_US.
                String language = array[0];
                if (language.equalsIgnoreCase("en_US".split("_")[0])) {
                  saveLang = "en_US";
                } else if (language.equalsIgnoreCase("ko_KR".split("_")[0])) {

                  saveLang = "ko_KR";
                } else if (language.equalsIgnoreCase("th_TH".split("_")[0])) {

                  saveLang = "th_TH";
                } else if (language.equalsIgnoreCase("id_ID".split("_")[0])) {

                  saveLang = "id_ID";
                }else if (language.equalsIgnoreCase("zh_CN".split("_")[0])) {
                  saveLang = "zh_CN";
                }else {
                  saveLang = "en_US";
                }
            }
        }

        // A saved value with no underscore builds a language-only Locale.
        String[] sLang = saveLang.split("_");

        Locale myLocale = null;
        if(sLang.length>1) {
            myLocale = new Locale(sLang[0], sLang[1]);
        }else{
            myLocale = new Locale(sLang[0]);
        }

        Configuration config = res.getConfiguration();

        DisplayMetrics dm = res.getDisplayMetrics();
        // Changes the locale on the given Resources object itself, so later string lookups through
        // res use the chosen language.
        config.locale = myLocale;
        res.updateConfiguration(config, dm);

    }


    /**
     * Returns the same code setLanguage would apply, without touching any Resources. That is the
     * saved value if one is set, otherwise one of zh_CN, zh_TW, en_US, ko_KR, th_TH or id_ID
     * derived from the default locale.
     */
    public static String getLanguage(Context context){
        String saveLang = GHLib.getInstance().getConfigSP(context).getLanguage();
        if (saveLang == null) {
            String curlang = Locale.getDefault().toString();
            String[] array = curlang.split("_");
            if (array.length > 1) {
                saveLang = array[0] + "_" + array[1];
                if (saveLang.equalsIgnoreCase("zh_HK")) {
                    saveLang = "zh_TW";
                }

                if (!saveLang.equalsIgnoreCase("zh_CN")
                        && !saveLang.equalsIgnoreCase("zh_TW")
                        && !saveLang.equalsIgnoreCase("en_US")
                        && !saveLang.equalsIgnoreCase("ko_KR")
                        && !saveLang.equalsIgnoreCase("th_TH")
                        && !saveLang.equalsIgnoreCase("id_ID")){
                    saveLang = "en_US";
                }
            } else {
                String language = array[0];
                if (language.equalsIgnoreCase("en_US".split("_")[0])) {
                    saveLang = "en_US";
                } else if (language.equalsIgnoreCase("ko_KR".split("_")[0])) {

                    saveLang = "ko_KR";
                } else if (language.equalsIgnoreCase("th_TH".split("_")[0])) {

                    saveLang = "th_TH";
                } else if (language.equalsIgnoreCase("id_ID".split("_")[0])) {

                    saveLang = "id_ID";
                }else if (language.equalsIgnoreCase("zh_CN".split("_")[0])) {
                    saveLang = "zh_CN";
                }else {
                    saveLang = "en_US";
                }
            }
        }
        return saveLang;
    }

    /**
     * Wraps a single key and value in a map and serialises it with fastjson, so ("id", 5) gives
     * {"id":5}.
     */
    public static String toExtraJson(String key, Object value) {
        Map<String,Object> data = new HashMap<>();
        data.put(key,value);
        Object jsonObject = JSON.toJSON(data);
        return jsonObject.toString();
    }

    /**
     * Converts obj to fastjson's JSON model and returns its text form.
     */
    public static String toExtraJson(Object obj) {
        Object jsonObject = JSON.toJSON(obj);
        return jsonObject.toString();
    }

    /**
     * Serialises obj with each enum written through its toString() instead of its name.
     */
    public static String toExtraJsonWithEnumToString(Object obj) {
        return JSON.toJSONString(obj, SerializerFeature.WriteEnumUsingToString);
    }

    /**
     * Reads the archive's version code and its releaseTime meta-data entry into a map. The release
     * time is taken as the text after the word time, so time123 splits into an empty part and 123,
     * and 123 is stored. With no entry, lastUpdateTime is the string 0.
     */
    public static Map<String,Object> loadPackageInfo(Context context, String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_META_DATA);

        Map<String,Object> map = new HashMap<>();

        map.put("versionCode",packageInfo.versionCode);

        String time = packageInfo.applicationInfo.metaData.getString("releaseTime",null);
        if(time != null){
            String[] timeAry = time.split("time");
            map.put("lastUpdateTime",timeAry[1]);
        }else{
            map.put("lastUpdateTime","0");
        }

        return map;
    }

    /**
     * Maps the active connection to an integer code: -1 when there is no active network, 50 for
     * WiFi, Ethernet and WiMAX, and a distinct code for each listed mobile subtype. Unknown
     * subtypes and any other connection type give 99.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo == null){
            return -1;
        }
        // A network that is reported but not available is treated like no network and also gives
        // -1.
        if(networkInfo.isAvailable()){
            if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                int networkType = networkInfo.getSubtype();
                switch (networkType){
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return 52;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return 64;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return 66;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return 65;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 67;

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return 53;
                    case TelephonyManager.NETWORK_TYPE_CDMA:  //窄带的CDMA
                        return 54;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return 60;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return 71;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return 62;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 70;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:  //快速进化数据优化版本 0版
                        return 61;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:  //快速进化数据优化版本 B版
                        return 63;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 55;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:  //RTT单向往返时间,无线电信号单向往返的时间
                        return 59;

                    default:
                        return 99;
                }
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                return 50;
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_DUMMY){
                return 99;
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
                return 50;
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_WIMAX){
                return 50;
            }
            return 99;
        }
        return -1;
    }

    /**
     * Invokes a public static method by class name and signature. Returns true once the call
     * returns, and false if the lookup fails or the method itself throws. The method's own return
     * value is discarded.
     */
    public static boolean loadStaticMethod(String targetPackageName, String methodName, Class paramsTypes[],Object args[]) {
        try {
            //加載第三方類
            Class<?> classObj = Class.forName(targetPackageName);
            //獲取那個方法
            Method method = classObj.getMethod(methodName, paramsTypes);
            //靜態方法的調用,無需實例
            method.invoke(null, args);

            return true;
        } catch (Exception e) {
            System.out.println("加載方法錯誤");
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Writes logStr as UTF-8 to fileName in a per-game folder under external storage. The folder
     * is named from the plugin resource info, or from a fixed fallback name when that lookup
     * throws. Each call replaces the file's contents rather than appending to them.
     */
    public static void saveErrorLog(Context context,String fileName,String logStr){
         String path = "";
        try {
            path = GHPluginLoader.getInstance().getResInfo(context).getGameName();
        } catch (Exception e) {
            e.printStackTrace();
            path = "acmeplay";
        }
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"AcmeplayLog"+File.separator+path+File.separator;
        File file = new File(sdCardDir);

        // Creates the whole folder chain on first use.
        if(!file.exists()){
            file.mkdirs();
        }

        File errorFile = new File(file,fileName);
        if(!errorFile.exists()){
            try {
                errorFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            OutputStreamWriter out =new OutputStreamWriter(new FileOutputStream(errorFile),"UTF-8");
            BufferedWriter writer=new BufferedWriter(out);
            writer.write(logStr);
            writer.close();
        } catch (Exception e) {
           e.printStackTrace();
        }


    }


    /**
     * Broadcasts a non-null token to receivers in this app's own package only; a null token sends
     * nothing.
     */
    public static  void sendFirebaseIdToken(Context context,String idToken){
        if(idToken != null) {
            Intent intent = new Intent();
            intent.setAction("com.hy.firebase.token.action");
            intent.setPackage(context.getPackageName());
            intent.putExtra("token", idToken);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Crops the centred square of the bitmap and masks it to a circle. For a 200x100 image,
     * roundPx is 50, the source strip runs from x=50 to x=150 and the output is 100x100. A taller
     * image keeps its top square.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left,right;
        if (width <= height) {
            roundPx = width / 2;
            left = 0;
            right = width;
            height = width;
        } else {
            roundPx = height / 2;
            left = (width - height) / 2;
            right = width - left;
            width = height;
        }
        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        //绘制图片中的矩形大小
        final Rect src = new Rect((int)left, 0, (int)right, height);
        //绘制图片要画到画布的某个矩形中
        final Rect dst = new Rect(0, 0, height, height);
        //画布画图的矩形
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clearing to transparent first leaves the corners outside the circle empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
        // With SRC_IN, the bitmap is kept only where the rounded rectangle was drawn, so the paint
        // colour itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合併bitmap和已经draw了的圆角矩形
        return output;
    }

    /**
     * Returns one fixed terms page per language group: the Chinese codes share one page, ko_KR has
     * its own and every other code gets the default. language must be non-null.
     */
    public static String getServiceterms(String language){
        if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_HK")) {
            return "https://www.acmeplay.example/fi/cn/index.html?sou=1";
        }else if (language.equalsIgnoreCase("ko_KR")) {
            return "https://www.acmeplay.example/fi/kr/index.html";
        }else{
            return "https://www.acmeplay.example/fi/en/index.html?sou=1";
        }

    }


    /**
     * Shows the binding view only after GHPluginCheck calls back. It then loads the view class
     * from the plugin's dex class loader and calls its show(String) with the token. Any failure is
     * only printed.
     */
    public static void loginBindingview(final Activity activity, final String token, final Handler handler){
        new GHPluginCheck(activity, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                try {
                    ClassLoader dexClassLoader = GHPluginLoader.getInstance().getDexClassLoader();
                    Class<?> viewClass = dexClassLoader.loadClass("com.gh.platform.view.LoginBindingView");
                    Class<?> paramTypes[] = {Activity.class, Context.class,Handler.class,String.class};
                    // The argument order must match paramTypes: activity, a purchase-check helper,
                    // the handler and the plugin package name.
                    Object params[] = {activity,new CheckPurchaseActivityHelper(activity),handler,GHPluginLoader.getInstance().getResInfo(activity).getPluginPackageName()};
                    Object view = viewClass.getDeclaredConstructor(paramTypes).newInstance(params);
                    Class<?> showParamTypes[] = {String.class};
                    Object showArgs[] = {token};
                    Method showMethod = viewClass.getDeclaredMethod("show",showParamTypes);
                    showMethod.invoke(view,showArgs);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();


    }


    /**
     * Broadcasts a callback code and a data string on the SDK callback action, limited to this
     * app's own package.
     */
    public static void sendCallbackData(Context context,int callbackCode, String data){
        Intent intent = new Intent();
        intent.setAction(HYSDK.SDK_CALLBACK_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(HYSDK.SDK_CALLBACK_CODE,callbackCode);
        intent.putExtra(HYSDK.SDK_CALLBACK_DATA,data);
        context.sendBroadcast(intent);
    }


    /**
     * Returns the class name of the app's launch activity, or null when there is none, because
     * dereferencing the null intent is caught.
     */
    public static String checkMainActivity(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent appIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            return appIntent.getComponent().getClassName();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }




}
