/*
 * Bitmap helpers: loading drawables by name, stamping a caption onto the trial icon, scaling, and
 * rendering guest recovery cards to files. Each card builder loads a PNG background from assets
 * and builds a detached RelativeLayout with a logo and absolutely placed TextViews. It then
 * measures and lays the layout out by hand, captures its drawing cache and passes the result to
 * svaeBitmap. svaeBitmap writes a JPEG under GHConfig.GAME_FILE_PATH plus the package name and
 * asks the media scanner to index it. svaeFindText writes the UID card's facts as plain text into
 * the same folder.
 */
package com.gh.platform.util;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GHBitmap {

    /**
     * Looks up the drawable id by name through ResLoader and decodes it with default options. The
     * result is whatever decodeResource returns, which is null when decoding fails.
     */
    public static Bitmap getBitmap(Context context, String name) {
        Bitmap bitmapOrg;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int id = ResLoader.getId(context, "drawable", name);
        bitmapOrg = BitmapFactory.decodeResource(context.getResources(), id, opts);
        return bitmapOrg;
    }

    /**
     * Height from the top of the tallest glyph down to the descent line, rounded up, plus 2 px
     * padding. Example: top -30.2 and descent 7.5 give ceil(37.7) + 2 = 40.
     */
    public static int getFontHeight(Paint mPaint) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * Width in pixels that str takes when drawn with this paint.
     */
    public static float getFontlength(Paint mPaint, String str) {
        return mPaint.measureText(str);
    }

    /**
     * Copies the trial login drawable into a new ARGB_8888 bitmap of the same size and draws the
     * localized trial text over it in white. ResLoader must return a BitmapDrawable, or the cast
     * throws.
     */
    public static Bitmap getTrialBitmap(Context ctx) {

        Drawable drawable = ResLoader.getDrawable(ctx, "gh_login_type_trial", 60, 60);
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bmp = bd.getBitmap();
        int bitmapWidth = bmp.getWidth();
        int bitmapHeight = bmp.getHeight();
        // A separate bitmap is used because the drawable's own bitmap may be immutable, and a
        // Canvas needs a mutable target.
        Bitmap icon = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon); // 建立画布

        canvas.drawBitmap(bmp, 0, 0, null); // 画入图片

        Paint mPaint = new Paint();
        int fontSize;
        int yOffset;
        // Standard-px screens get the larger font size and offset; both values pass through
        // GHFixHelper.getFixWidth before they are used.
        if (GHFixView.getInstance().isStandardPx(ctx)) {
            fontSize = 25;
            yOffset = 27;
        } else {
            fontSize = 15;
            yOffset = 16;
        }
        mPaint.setColor(0xffffffff);  //画笔颜色
        mPaint.setAntiAlias(true);   //抗锯齿
        mPaint.setFilterBitmap(true); //对位图滤镜处理
        mPaint.setTextSize(GHFixHelper.getFixWidth(ctx, fontSize));
        int fontHeight = getFontHeight(mPaint);
        String str = ResLoader.getString(ctx, "gh_login_trial_text");
        float strLenght = getFontlength(mPaint, str);
        // x centres the measured text width; example: bitmap 120 wide and text 80 wide give x =
        // 20. y is the centre of the text box plus a scaled offset, because drawText's y is the
        // baseline, not the top.
        canvas.drawText(str, (bitmapWidth - strLenght) / 2, (bitmapHeight - fontHeight) / 2 + GHFixHelper.getFixWidth(ctx, yOffset), mPaint);

        canvas.save();
        canvas.restore();
        return icon;
    }

    /**
     * Builds the guest account card: background, logo, account label and value, game label and
     * name, and two description lines. The card is saved as guest_find_account_<account>.jpg. The
     * method returns silently if the background cannot be decoded or the drawing cache is null.
     */
    public static void newSaveTrialAccountBitmap(Context context, String firstAccount) {


        AssetManager asset = context.getResources().getAssets();
        Bitmap bitmapBg = null;
        try {
            // Any failure opening or decoding the asset leaves bitmapBg null, and the check below
            // then returns early.
            InputStream input = asset.open("guest_find_account.png");
            bitmapBg = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmapBg == null) {
            GHLog.log("bitmapBg is null");
            return;
        }
        // Positions and text sizes are raw pixels in the background image's space, since the text
        // sizes use COMPLEX_UNIT_PX.
        int logoY = 40;
        int desSize1 = 40 - 2;
        int desSize2 = 35;
        int desY1 = 838;

        // Sizes for the two description lines: Chinese variants, Indonesian and Korean use 38 and
        // 35, and Thai uses 32 and 35. Any other language uses 26 and 30 and moves the second line
        // up to y 828. A null language throws here.
        String language = GHAppInfo.getInstance().getLanguage(context);
        if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_HK")) {
            desSize1 = 40 - 2;
            desSize2 = 35;
            desY1 = 838;
        } else if (language.equalsIgnoreCase("th_TH")) {
            desSize1 = 38 - 6;
            desSize2 = 35;
            desY1 = 838;
        } else if (language.equalsIgnoreCase("id_ID")) {
            desSize1 = 38;
            desSize2 = 35;
            desY1 = 838;
        } else if (language.equalsIgnoreCase("ko_KR")) {
            desSize1 = 38;
            desSize2 = 35;
            desY1 = 838;
        } else {
            desSize1 = 40 - 14;
            desSize2 = 35 - 5;
            desY1 = 838 - 10;
        }

        int bgWidth = bitmapBg.getWidth();
        int bgHeight = bitmapBg.getHeight();
        RelativeLayout.LayoutParams params;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmapBg));

        ImageView logoImg = new ImageView(context);
        // setY works as a translation, so each view sits at its laid-out top plus this offset;
        // horizontal centring comes from the CENTER_HORIZONTAL rule.
        logoImg.setY(logoY);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImg.setLayoutParams(params);
        GHUtil.setLogoView(context, logoImg, false);
        relativeLayout.addView(logoImg);

        TextView txtView0 = new TextView(context);
        txtView0.setX(72);
        txtView0.setY(267);
        txtView0.setTextColor(0xff000000);
        // Section labels use 45 px, 5 more than the 40 px value lines beneath them.
        txtView0.setTextSize(COMPLEX_UNIT_PX, 40 + 5);
        txtView0.setText(ResLoader.getString(context, "gh_find_account"));
        relativeLayout.addView(txtView0);


        TextView txtView1 = new TextView(context);
        txtView1.setY(365);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtView1.setLayoutParams(params);
        txtView1.setTextColor(0xff000000);
        txtView1.setTextSize(COMPLEX_UNIT_PX, 40);
        txtView1.setText(firstAccount);
        relativeLayout.addView(txtView1);

        TextView txtView3 = new TextView(context);
        txtView3.setX(72);
        txtView3.setY(468);
        txtView3.setTextColor(0xff000000);
        txtView3.setTextSize(COMPLEX_UNIT_PX, 40 + 5);
        txtView3.setText(ResLoader.getString(context, "gh_find_game"));
        relativeLayout.addView(txtView3);


        TextView txtView2 = new TextView(context);
        txtView2.setY(565);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtView2.setLayoutParams(params);
        txtView2.setTextColor(0xff000000);
        txtView2.setTextSize(COMPLEX_UNIT_PX, 40);
        txtView2.setText(GHAppInfo.getInstance().getPluginParams(context).getGameName());
        relativeLayout.addView(txtView2);


        TextView desTxtView1 = new TextView(context);
        desTxtView1.setY(745);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Setting width after construction replaces WRAP_CONTENT with a fixed 865 px box. Long
        // description text therefore wraps inside the card.
        params.width = 865;
        desTxtView1.setLayoutParams(params);
        desTxtView1.setGravity(Gravity.CENTER);
        // The first description is gold and centred; the second is white and left-aligned in the
        // same 865 px box.
        desTxtView1.setTextColor(Color.parseColor("#C08633"));
        desTxtView1.setTextSize(COMPLEX_UNIT_PX, desSize1);
        desTxtView1.setText(ResLoader.getString(context, "gh_find_des1"));
        relativeLayout.addView(desTxtView1);


        TextView desTxtView2 = new TextView(context);
        desTxtView2.setY(desY1);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.width = 865;
        desTxtView2.setLayoutParams(params);
        desTxtView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        desTxtView2.setTextColor(0xffffffff);
        desTxtView2.setTextSize(COMPLEX_UNIT_PX, desSize2);
        desTxtView2.setText(ResLoader.getString(context, "gh_find_des2"));
        relativeLayout.addView(desTxtView2);

        //截屏代码
        Bitmap bitmapSave = null;
        int width;
        int height;
        try {
            // Measuring with UNSPECIFIED lets the detached layout size itself from its children
            // and background. This is needed because it is never attached to a window, so nothing
            // else would measure it.
            relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = relativeLayout.getMeasuredWidth();
            height = relativeLayout.getMeasuredHeight();
            // Laying the root out at 0,0 with its measured size also positions every child,
            // applying the CENTER_HORIZONTAL rules before the capture.
            relativeLayout.layout(0, 0, width, height);
            relativeLayout.buildDrawingCache();
            // getDrawingCache may return null, for example when the view is too large for the
            // cache; the check below handles that.
            bitmapSave = relativeLayout.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmapSave == null) {
            GHLog.log("bitmapSave is null");
            return;
        }

        // The account string is part of the file name, so each account gets its own image and a
        // repeat overwrites the earlier one.
        svaeBitmap(context, bitmapSave, "guest_find_account_" + firstAccount);
    }

    /**
     * Writes guestFindUid.txt first, with errors only printed. Then it renders a card with the
     * game name, UID and recovery code on assets/guest_find_uid.png and saves it. Its early
     * returns match the account card's.
     */
    public static void newSaveTrialUIDBitmap(Context context, String uid, String recoverCode) {
        try {
            svaeFindText(context, uid, recoverCode);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AssetManager asset = context.getResources().getAssets();
        Bitmap bitmapBg = null;
        try {
            InputStream input = asset.open("guest_find_uid.png");
            bitmapBg = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmapBg == null) {
            GHLog.log("bitmapBg is null");
            return;
        }
        int logoY = 40;
        // One fixed 38 px size serves all six label and value lines; only the description sizes
        // vary by language.
        int fontSize = 38;
        int desSize1 = 38;
        int desSize2 = 35;
        int desY1 = 838;


        String language = GHAppInfo.getInstance().getLanguage(context);
        // Same language table as the account card uses.
        if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_HK")) {
            desSize1 = 40 - 2;
            desSize2 = 35;
            desY1 = 838;
        } else if (language.equalsIgnoreCase("th_TH")) {
            desSize1 = 38 - 6;
            desSize2 = 35;
            desY1 = 838;
        } else if (language.equalsIgnoreCase("id_ID")) {
            desSize1 = 38;
            desSize2 = 35;
            desY1 = 838;
        } else if (language.equalsIgnoreCase("ko_KR")) {
            desSize1 = 38;
            desSize2 = 35;
            desY1 = 838;
        } else {
            desSize1 = 40 - 14;
            desSize2 = 35 - 5;
            desY1 = 838 - 10;
        }

        int bgWidth = bitmapBg.getWidth();
        int bgHeight = bitmapBg.getHeight();
        RelativeLayout.LayoutParams params;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmapBg));

        ImageView logoImg = new ImageView(context);
        logoImg.setY(logoY);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImg.setLayoutParams(params);
        GHUtil.setLogoView(context, logoImg, false);
        relativeLayout.addView(logoImg);


        TextView txtView3 = new TextView(context);
        txtView3.setX(71);
        txtView3.setY(254);
        txtView3.setTextColor(0xff000000);
        txtView3.setTextSize(COMPLEX_UNIT_PX, fontSize);
        txtView3.setText(ResLoader.getString(context, "gh_find_game"));
        relativeLayout.addView(txtView3);


        TextView txtView33 = new TextView(context);
        txtView33.setY(317);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtView33.setLayoutParams(params);
        txtView33.setTextColor(0xff000000);
        txtView33.setTextSize(COMPLEX_UNIT_PX, fontSize);
        // The game name comes from the plugin params, so a null params object throws here.
        txtView33.setText(GHAppInfo.getInstance().getPluginParams(context).getGameName());
        relativeLayout.addView(txtView33);

        TextView txtView0 = new TextView(context);
        txtView0.setX(71);
        txtView0.setY(414);
        txtView0.setTextColor(0xff000000);
        txtView0.setTextSize(COMPLEX_UNIT_PX, fontSize);
        txtView0.setText(ResLoader.getString(context, "gh_find_uid"));
        relativeLayout.addView(txtView0);


        TextView txtView1 = new TextView(context);
        txtView1.setY(480);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtView1.setLayoutParams(params);
        txtView1.setTextColor(0xff000000);
        txtView1.setTextSize(COMPLEX_UNIT_PX, fontSize);
        // UID and recovery code are drawn exactly as given; a null value shows as empty text.
        txtView1.setText(uid);
        relativeLayout.addView(txtView1);


        TextView txtView2 = new TextView(context);
        txtView2.setX(71);
        txtView2.setY(573);
        txtView2.setTextColor(0xff000000);
        txtView2.setTextSize(COMPLEX_UNIT_PX, fontSize);
        txtView2.setText(ResLoader.getString(context, "gh_find_recovery_code"));
        relativeLayout.addView(txtView2);


        TextView txtView4 = new TextView(context);
        txtView4.setY(642);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtView4.setLayoutParams(params);
        txtView4.setTextColor(0xff000000);
        txtView4.setTextSize(COMPLEX_UNIT_PX, fontSize);
        txtView4.setText(recoverCode);
        relativeLayout.addView(txtView4);


        TextView desTxtView1 = new TextView(context);
        desTxtView1.setY(745 + 23);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.width = 865;
        desTxtView1.setLayoutParams(params);
        desTxtView1.setGravity(Gravity.CENTER);
        desTxtView1.setTextColor(Color.parseColor("#C08633"));
        desTxtView1.setTextSize(COMPLEX_UNIT_PX, desSize1);
        desTxtView1.setText(ResLoader.getString(context, "gh_find_des1"));
        relativeLayout.addView(desTxtView1);

        TextView desTxtView2 = new TextView(context);
        desTxtView2.setY(desY1);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.width = 865;
        desTxtView2.setLayoutParams(params);
        desTxtView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        desTxtView2.setTextColor(0xffffffff);
        desTxtView2.setTextSize(COMPLEX_UNIT_PX, desSize2);
        desTxtView2.setText(ResLoader.getString(context, "gh_find_des2"));
        relativeLayout.addView(desTxtView2);

        //截屏代码
        Bitmap bitmapSave = null;
        int width;
        int height;
        try {
            relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = relativeLayout.getMeasuredWidth();
            height = relativeLayout.getMeasuredHeight();
            relativeLayout.layout(0, 0, width, height);
            relativeLayout.buildDrawingCache();
            bitmapSave = relativeLayout.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmapSave == null) {
            GHLog.log("bitmapSave is null");
            return;
        }

        // The file name is fixed, so each new UID card replaces the previous one, just as
        // guestFindUid.txt is replaced.
        svaeBitmap(context, bitmapSave, "guest_find_uid");
    }


    /**
     * Scales to newWidth by newHeight with a matrix. Each axis scales on its own, so the aspect
     * ratio can change: 200x100 to 100x100 gives scales 0.5 and 1.0. Filtering is on.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        // 获得图片的宽，高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);

        return newBitmap;

    }

    /**
     * 保存图片
     *
     */
    public static void svaeBitmap(Context context, Bitmap bitmap, String title) {
        // Writes the bitmap as a quality-100 JPEG to GHConfig.GAME_FILE_PATH + package name + "/"
        // + title + ".jpg". The folder and file are created when missing. Failures in mkdirs or
        // createNewFile are only printed; if the stream cannot be opened, the method ends quietly.
        String packageName = context.getPackageName();

        String filePath = GHConfig.GAME_FILE_PATH + packageName;

        String fileName = filePath + File.separator + title + ".jpg";
        File path = null;
        File file = null;

        path = new File(filePath);
        file = new File(fileName);
        if (!path.exists()) {
            try {
                path.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // createNewFile runs only for a missing file; the FileOutputStream below truncates an
        // existing file anyway, so the JPEG fully replaces old content.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //发送广播通知系统图库刷新数据
        try {
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so it
            // shows in the gallery; any exception is printed and ignored.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes three "label:value" lines, game name, UID and recovery code, joined by newlines, to
     * guestFindUid.txt in the folder svaeBitmap uses, replacing earlier content. getBytes uses the
     * platform default charset, which is UTF-8 on Android.
     */
    public static void svaeFindText(Context context, String uid, String recoverCode) {

        String line1 = ResLoader.getString(context, "gh_find_game") + ":" + GHAppInfo.getInstance().getPluginParams(context).getGameName();
        String line2 = ResLoader.getString(context, "gh_find_uid") + ":" + uid;
        String line3 = ResLoader.getString(context, "gh_find_recovery_code") + ":" + recoverCode;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(line1);
        stringBuilder.append("\n");
        stringBuilder.append(line2);
        stringBuilder.append("\n");
        stringBuilder.append(line3);

        String allLine = stringBuilder.toString();

        String packageName = context.getPackageName();

        String filePath = GHConfig.GAME_FILE_PATH + packageName;

        String fileName = filePath + File.separator + "guestFindUid.txt";
        File path = null;
        File file = null;

        path = new File(filePath);
        file = new File(fileName);
        // Directory and file creation mirror svaeBitmap, including print-only error handling.
        if (!path.exists()) {
            try {
                path.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            // If opening or writing fails, the exception is printed. If opening failed, fos is
            // still null, so the flush and close calls below each throw, and those errors are
            // printed too.
            fos = new FileOutputStream(file);
            fos.write(allLine.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
