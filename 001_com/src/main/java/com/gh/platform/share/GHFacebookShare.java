/*
 * Shares links to Facebook in one of two ways: through the Facebook SDK share dialog, or through a
 * plain-text send intent aimed at the Facebook app. The outcome is reported to an optional
 * listener. Construction initialises the SDK, a callback manager and the dialog. Dialog results
 * arrive only when the hosting activity forwards its onActivityResult to this object, which passes
 * them to the callback manager. Each reported outcome finishes the hosting activity, so that
 * activity serves just the share.
 */
package com.gh.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.gh.platform.action.FaceBookErrorAction;
import com.gh.platform.action.GHEventAction;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.share.ShareFacebookContent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GHFacebookShare {
    private Activity activity;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Request code used both to launch shareBySystem and to recognise its result in
     * onActivityResult.
     */
    public static int SHARE_FB_REQUEST_CODE = 4004;
    private GHEventAction eventAction;
    private FaceBookErrorAction faceBookErrorAction;

    private GHShareFacebookListener shareFacebookListener;

    /**
     * Receives one code per outcome: 1 from a successful dialog share or a shareBySystem result, 2
     * on cancel, -1 on error.
     */
    public interface GHShareFacebookListener {
        void onShareFacebookSuccess(int ret);
    }

    public GHFacebookShare(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        eventAction = new GHEventAction(activity);
        eventAction.setContext(activity);

        faceBookErrorAction = new FaceBookErrorAction(activity);
        faceBookErrorAction.setContext(activity);

        // The SDK is initialised first so that the callback manager and dialog created next can
        // use it.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GHToast.showFastToast(activity, "gh_fb_share_success");
                if (shareFacebookListener != null) {
                    shareFacebookListener.onShareFacebookSuccess(1);
                }
                // Only a successful dialog share logs the share event; the cancel and error paths
                // do not.
                eventAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_FB_SHARE, null);
                activity.finish();
            }

            @Override
            public void onCancel() {
                GHToast.showFastToast(activity, "gh_fb_share_cancel");
                if (shareFacebookListener != null) {
                    shareFacebookListener.onShareFacebookSuccess(2);
                }
                activity.finish();
            }

            @Override
            public void onError(FacebookException e) {
                GHToast.showFastToast(activity, "gh_fb_share_error");
                if (e != null) {
                    e.printStackTrace();
                }
                if (shareFacebookListener != null) {
                    shareFacebookListener.onShareFacebookSuccess(-1);
                }

                // On error the current Facebook access token is cleared and the exception is
                // passed to the error action before the log file is written.
                AccessToken.setCurrentAccessToken(null);
                faceBookErrorAction.sendError(e);

                // The log text is the exception's stack trace followed by the trace of each cause
                // in its chain. It is printed through a PrintWriter into a StringWriter and saved
                // as FacebookShareError.log.
                String errorLog = "";
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Throwable cause =e.getCause();
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.close();
                errorLog +=sw.toString();

                GHUtil.saveErrorLog(activity,"FacebookShareError.log",errorLog);
                activity.finish();
            }
        });

    }

    /**
     * getPackageInfo throws when the Facebook app package is not present, which becomes false;
     * otherwise a non-null result means it is installed.
     */
    public boolean isInstallFacebook() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return packageInfo != null;
    }

    public void setOnShareFacebookListener(GHShareFacebookListener listener) {
        shareFacebookListener = listener;
    }

    public void fbInvitableFriends() {
    }

    /**
     * Each result goes to the callback manager first so the share dialog callbacks can fire. A
     * result carrying SHARE_FB_REQUEST_CODE then reports 1 and finishes the activity, whatever
     * resultCode holds.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode" + requestCode);
        System.out.println("resultCode" + resultCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SHARE_FB_REQUEST_CODE) {
            if (shareFacebookListener != null) {
                shareFacebookListener.onShareFacebookSuccess(1);
            }
            activity.finish();
        }

    }

    public void shareBySystem(String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Pinning the package sends the text straight to the Facebook app rather than through a
        // chooser.
        sendIntent.setPackage("com.facebook.katana");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivityForResult(sendIntent,SHARE_FB_REQUEST_CODE);
    }

    /**
     * Shares only a content URL built from the given address; any exception while parsing or
     * building is printed, and the dialog is still shown.
     */
    public void shareFb(String website) {
        ShareLinkContent shareLinkContent = null;
        try {
            ShareLinkContent.Builder shareBuilder = new ShareLinkContent.Builder();
            Uri websiteUrl = Uri.parse(website);
            shareLinkContent = shareBuilder.setContentUrl(websiteUrl).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareDialog.show(shareLinkContent);
    }

    public void shareFbContent(ShareFacebookContent fbContent){
        ShareLinkContent.Builder shareBuilder = null;
        ShareLinkContent shareLinkContent = null;
        try {
            shareBuilder = new ShareLinkContent.Builder();
            Uri websiteUrl = Uri.parse(fbContent.getLinkUrl());
            shareBuilder.setContentUrl(websiteUrl);
            // Title, description and image are each set only when non-null, so absent fields are
            // simply left off the link content.
            if (fbContent.getTitle() != null){
                shareBuilder.setContentTitle(fbContent.getTitle());
            }
            if (fbContent.getDescription() != null){
                shareBuilder.setContentDescription(fbContent.getDescription());
            }
            if (fbContent.getImageURL() != null){
                Uri imageUrl = Uri.parse(fbContent.getImageURL());
                shareBuilder.setImageUrl(imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The builder is built after the try block, so any fields set before an exception are
        // still included in what the dialog shows.
        shareLinkContent = shareBuilder.build();
        shareDialog.show(shareLinkContent);
    }

}
