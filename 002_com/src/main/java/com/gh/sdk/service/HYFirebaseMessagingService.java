/*
 * Handles Firebase Cloud Messaging for the app: refreshed tokens are forwarded and saved, and
 * incoming messages are split between system notifications and an in-app broadcast. A message
 * tagged with PUSH_TAG, in either its data map or its notification part, is shown in the status
 * bar through sendNotification. sendNotification builds a tap target for the app's launcher
 * activity, then uses a channel-based builder on Android 8.0 and later and a compat builder below
 * that. Other messages are rebroadcast to the app's own package through sendGameMessage so that
 * game code can handle them. The token is stored through FirebaseTokenSharedPreferences.
 */
package com.gh.sdk.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;
import com.gh.sdk.util.GHUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HYFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The tag value is compared case-insensitively. A matching message becomes a system
     * notification instead of being passed to the game.
     */
    public final static String PUSH_TAG = "backend";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A new token goes to three places: AppsFlyer uninstall tracking,
        // GHUtil.sendFirebaseIdToken, and the token preferences, so later reads return the latest
        // token.
        if (token != null) {
            System.out.println("onTokenRefreshToken:" + token);
            //token更新时，重新传递firebase token
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
            GHUtil.sendFirebaseIdToken(getApplicationContext(), token);
            //sp保存firebase token
            FirebaseTokenSharedPreferences firebaseTokenSharedPreferences = new FirebaseTokenSharedPreferences(getApplicationContext());
            firebaseTokenSharedPreferences.setFirebaseToken(token);

        } else {
            System.out.println("FirebaseInstanceId is null");
        }
    }

    /**
     * 收到消息
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        System.out.println("-----onMessageReceived-----");
        // The data payload is handled first. Its map is wrapped in a JSONObject so that keys can
        // be read with has and getString.
        if (remoteMessage.getData().size() > 0) {
            System.out.println("-----getData-----");
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            try {
                // getString throws JSONException when the title or body key is missing. The
                // exception is caught below, so a tagged message without those keys is only logged
                // and is neither shown nor broadcast.
                if (jsonObject.has("tag") && jsonObject.getString("tag").equalsIgnoreCase(PUSH_TAG)) {
                    String title = jsonObject.getString("title");
                    String msg = jsonObject.getString("body");
                    sendNotification(title + "", msg + "");
                } else {
                    sendGameMessage(remoteMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In the else branch, the message is broadcast only when it has no data payload. A message
        // with data was already shown or broadcast above, so this keeps it from reaching the game
        // twice.
        if (remoteMessage.getNotification() != null) {
            System.out.println("-----getNotification-----");
            if (remoteMessage.getNotification().getTag() != null && remoteMessage.getNotification().getTag().equalsIgnoreCase(PUSH_TAG)) {
                String title = remoteMessage.getNotification().getTitle();
                String msg = remoteMessage.getNotification().getBody();
                sendNotification(title + "", msg + "");
            } else if (remoteMessage.getData().size() == 0) {
                sendGameMessage(remoteMessage);
            }
        }
    }

    public void sendGameMessage(RemoteMessage remoteMessage) {
        Intent intent = new Intent();
        intent.setAction("com.hy.firebase.message.action");
        // setPackage limits delivery to receivers in this app's package. RemoteMessage is
        // Parcelable, so the whole message travels as the "remoteMessage" extra, and receivers
        // must use this same action string and key.
        intent.setPackage(getPackageName());
        intent.putExtra("remoteMessage", remoteMessage);
        sendBroadcast(intent);
    }

    /**
     * 显示通知栏消息
     *
     * @param title   标题，为空时使用应用名
     * @param message 消息内容
     */

    public void sendNotification(String title, String message) {
        PendingIntent pendingIntent = null;

        // Asks for this package's launcher activities. The one found becomes the activity opened
        // when the notification is tapped.
        Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
        localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        localIntent.setPackage(getPackageName());
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(localIntent, 0);

        // Only the first launcher activity in the result is used.
        ResolveInfo resolveInfo = resolveInfos.iterator().next();
        if (resolveInfo != null) {
            String packageNames = resolveInfo.activityInfo.name;

            Intent resultIntent = new Intent();
            resultIntent.setClassName(getApplicationContext(), packageNames);
            // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP reuses an
            // instance already at the top of the stack instead of stacking another copy.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With FLAG_ONE_SHOT the pending intent can be sent only once. Request code 0 is used
            // for every notification.
            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        // The small icon is looked up by name among the app's drawables. getIdentifier returns 0
        // when no drawable has that name.
        int smallIcon = getResources().getIdentifier("push_small_icon", "drawable", getPackageName());
        int icon;
        try {
            // The large icon comes from the app's launcher icon, and falls back to 0 when the
            // package lookup fails.
            icon = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = 0;
        }
        // A null or empty title is replaced by the app's label, so the notification always has a
        // heading.
        if (title == null || title.equals("")) {
            title = getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //处理android O 以上推送
        if (Build.VERSION.SDK_INT >= 26) {//android 8.0 通知
            notificationManagerHigher(title, message, smallIcon, icon, defaultSoundUri, pendingIntent);
        } else {
            notificationManagerLower(title, message, smallIcon, icon, defaultSoundUri, pendingIntent);
        }
    }

    public void notificationManagerLower(String title, String message, int smallIcon, int icon, Uri defaultSoundUri, PendingIntent pendingIntent) {
        System.out.println("-----notificationManagerLower----");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setSmallIcon(smallIcon)
                .setLargeIcon(GHUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), icon)))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);
        // When no launcher activity was found, the notification is posted without a tap action.
        if (pendingIntent != null)
            notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A random id gives each notification its own slot, so a new push appears beside earlier
        // ones instead of replacing them.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());

    }

    public void notificationManagerHigher(String title, String message, int smallIcon, int icon, Uri defaultSoundUri, PendingIntent pendingIntent) {
        System.out.println("----notificationManagerHigher-----");
        //Setting up Notification channels for android O and above
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The package name is used as the channel id, so every push shares one channel named "HY"
        // with default importance.
        String channelId = getPackageName();
        Notification.Builder builder = null;
        try {
            // Reflection keeps NotificationChannel, setChannelId and createNotificationChannel out
            // of compile-time references; all of them exist only from API 26. Calling
            // createNotificationChannel again with the same id keeps the existing channel.
            Class notificationChannel = Class.forName("android.app.NotificationChannel");
            Constructor constructor = notificationChannel.getConstructor(String.class, CharSequence.class, int.class);
            Object mNotificationChannel = constructor.newInstance(channelId, "HY", NotificationManager.IMPORTANCE_DEFAULT);
            builder = new Notification.Builder(this);
            builder.getClass().getMethod("setChannelId", String.class).invoke(builder, channelId);
            notificationManager.getClass().getMethod("createNotificationChannel", notificationChannel).invoke(notificationManager, mNotificationChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification.Builder notificationBuilder = builder.setContentTitle(title)
                .setSmallIcon(smallIcon)
                .setLargeIcon(GHUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), icon)))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);
        if (pendingIntent != null)
            notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());

    }

    public boolean isTopActivity(String packageName) {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runProcessList = am.getRunningAppProcesses();
        if (runProcessList.size() == 0)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : runProcessList) {
            System.out.println(" __process.processName:" + appProcess.processName);
            // importance 该进程的重要程度 分为几个级别，数值越低就越重要了。
            if (appProcess.importance == 100 && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }



}
