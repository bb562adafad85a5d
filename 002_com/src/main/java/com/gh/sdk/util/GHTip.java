/*
 * Builds an AlertDialog for an Activity through chained setters and shows it on the main thread.
 * Each setter configures the single AlertDialog.Builder held here; the *Name variants first
 * resolve their text or icon through ResLoader. show posts the builder's show to the main Looper,
 * so it can be called from any thread. The dialog is not cancelable, so the user can close it only
 * through a button set by one of the listener setters.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GHTip {
    private Activity activity;
    private AlertDialog.Builder mAlertDialog;
    private Handler handler = new Handler(Looper.getMainLooper());

    private SingleListener singleListener;
    private DoubleListener doubleListener;
    private ThreeListener threeListener;

    public GHTip(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        mAlertDialog = new AlertDialog.Builder(activity);
        mAlertDialog.create();
        mAlertDialog.setCancelable(false);
    }


    /**
     * The builder holds one positive button, so this replaces any positive button set earlier,
     * including one from a double or three listener.
     */
    public GHTip setOnSingleListener(String positiveText, final SingleListener singleListener) {
        this.singleListener = singleListener;
        mAlertDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                singleListener.onPositive();
            }
        });
        return this;
    }

    /**
     * Same as setOnSingleListener, but the label is the string resource named positiveName.
     */
    public GHTip setOnSingleListenerName(String positiveName, final SingleListener singleListener) {
        this.singleListener = singleListener;
        mAlertDialog.setPositiveButton(ResLoader.getString(activity, positiveName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                singleListener.onPositive();
            }
        });
        return this;
    }

    /**
     * Sets the negative and positive slots, and whichever listener setter runs last owns each
     * slot. For example, calling single then double leaves both buttons calling doubleListener.
     */
    public GHTip setOnDoubleListener(String negativeText, String positiveText, final DoubleListener doubleListener) {
        this.doubleListener = doubleListener;
        mAlertDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doubleListener.onNegative();
            }
        }).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doubleListener.onPositive();
            }
        });
        return this;
    }

    /**
     * Like setOnDoubleListener, with both labels looked up by resource name.
     */
    public GHTip setOnDoubleListenerName(String negativeName, String positiveName, final DoubleListener doubleListener) {
        this.doubleListener = doubleListener;
        mAlertDialog.setNegativeButton(ResLoader.getString(activity, negativeName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doubleListener.onNegative();
            }
        }).setPositiveButton(ResLoader.getString(activity, positiveName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doubleListener.onPositive();
            }
        });
        return this;
    }

    /**
     * Also fills the neutral slot, so a three-button dialog needs this setter. A later single or
     * double setter would take over only the positive or negative slot.
     */
    public GHTip setOnThreeListener(String negativeText, String neutralText, String positiveText, final ThreeListener threeListener) {
        this.threeListener = threeListener;
        mAlertDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                threeListener.onNegative();
            }
        }).setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                threeListener.onNeutral();
            }
        }).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                threeListener.onPositive();
            }
        });
        return this;
    }

    /**
     * Like setOnThreeListener, with all three labels looked up by resource name.
     */
    public GHTip setOnThreeListenerName(String negativeName, String neutralName, String positiveName, final ThreeListener threeListener) {
        this.threeListener = threeListener;
        mAlertDialog.setNegativeButton(ResLoader.getString(activity, negativeName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                threeListener.onNegative();
            }
        }).setNeutralButton(ResLoader.getString(activity, neutralName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                threeListener.onNeutral();
            }
        }).setPositiveButton(ResLoader.getString(activity, positiveName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                threeListener.onPositive();
            }
        });
        return this;
    }

    public GHTip setIcon(int icon) {
        mAlertDialog.setIcon(icon);
        return this;
    }

    /**
     * Resolves icon through ResLoader.getDrawable before setting it, unlike setIcon, which passes
     * it to the builder directly.
     */
    public GHTip setIconName(int icon) {
        mAlertDialog.setIcon(ResLoader.getDrawable(activity, icon));
        return this;
    }

    public GHTip setMessage(String message) {
        mAlertDialog.setMessage(message);
        return this;
    }

    /**
     * Treats message as a string resource name and shows the resolved text.
     */
    public GHTip setMessageName(String message) {
        mAlertDialog.setMessage(ResLoader.getString(activity, message));
        return this;
    }

    public GHTip setTitle(String title) {
        mAlertDialog.setTitle(title);
        return this;
    }

    /**
     * Treats title as a string resource name.
     */
    public GHTip setTitleName(String title) {
        mAlertDialog.setTitle(ResLoader.getString(activity, title));
        return this;
    }

    /**
     * Builder.show creates a new dialog each time, so calling show twice displays two dialogs;
     * nothing is shown when the activity is finishing.
     */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    mAlertDialog.show();
                }
            }
        });
    }

    /**
     * Callbacks run on the main thread when the matching button is clicked, and the dialog also
     * closes.
     */
    public interface SingleListener {
        void onPositive();
    }

    public interface DoubleListener {
        void onNegative();

        void onPositive();
    }

    public interface ThreeListener {
        void onNegative();

        void onNeutral();

        void onPositive();
    }

}
