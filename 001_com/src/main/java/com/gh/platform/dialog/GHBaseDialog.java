/*
 * Base class for the SDK dialogs. The constructor inflates the subclass view, binds it, builds the
 * Dialog with the "gh_tips_style" style and then calls onCreate. Because of that order, onCreate
 * runs before the subclass's own field initializers. show and cancel act only while the context is
 * an Activity that isn't finishing.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;

public abstract class GHBaseDialog {
	public Context context;
	private View view;
	public Dialog dialog;
	private Handler handler=new Handler(Looper.getMainLooper());

	public GHBaseDialog(Context context) {
		this.context = context;
		initView();
		init();
		onCreate();
	}

	private void init() {
		dialog = new Dialog(context, ResLoader.getStyle(context, "gh_tips_style"));
		// A true result from either hook turns that kind of cancelling off; a false result leaves
		// the Dialog defaults.
		if (isCanceledOnTouchOutside()) dialog.setCanceledOnTouchOutside(false);
		if (isCancleable()) dialog.setCancelable(false);
		dialog.setContentView(view);
		setSize(dialog);
	}

	private void initView() {
		view = onCreateView();
		ViewUtilV2.initView(this, new ViewFinder(view, context));
	}

	public void cancel() {
		if (dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()) dialog.cancel();
	}

	public boolean isCanceledOnTouchOutside() {
		return true;
	}

	public boolean isCancleable() {
		return true;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public abstract void onCreate();

	public abstract View onCreateView();

	public void setSize(Dialog dialog) {

	}

	public void show() {
		// Posting to the main looper lets show be called from any thread. The finishing check runs
		// again when the posted task executes.
		if (!dialog.isShowing()) handler.post(new Runnable() {
			public void run() {
				if (context instanceof Activity && !((Activity) context).isFinishing()) {
					dialog.show();
				}
			}
		});
	}
}
