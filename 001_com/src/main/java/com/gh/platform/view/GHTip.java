/*
 * Builds a non-cancelable AlertDialog through a fluent builder and shows it on the main thread.
 * Each setter writes into one shared AlertDialog.Builder and returns this, so callers chain icon,
 * title, message and button setters and finish with show(). Each button setter stores the caller's
 * listener in a field and installs click handlers that read that field at click time, so the last
 * listener of each kind set is the one notified. Setters without the Str suffix pass their text
 * through ResLoader.getString; the Str variants use the given text as it is.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;

import com.gh.utils.ResLoader;

public class GHTip{
	private  Context context; 
	/**
	 * Shared builder that every setter writes to; setting the same button role twice replaces the
	 * earlier label and handler.
	 */
	private  AlertDialog.Builder mAlertDialog;
	private  SingleListener singleListener;
	private DoubleListener doubleListener;
	private ThreeListener threeListener; 
	public  interface SingleListener{
		void onPositive();
	}
	
	public interface DoubleListener{
		void onNegative();
		void onPositive();
	}
	
	public interface ThreeListener{
		void onNegative();
		void onPositive();
		void onNeutral();
	}
	
	/**
	 * Bound to the main looper so show() can be called from any thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public GHTip(Context context){
		this.context = context;
		init();
	}
	
	private void init() {
		mAlertDialog = new AlertDialog.Builder(context);
		mAlertDialog.create();
		// Back presses and touches outside the dialog do not dismiss it, so it closes through its
		// buttons.
		mAlertDialog.setCancelable(false);
	}
	
	public GHTip setIcon(int icon) {
		mAlertDialog.setIcon(ResLoader.getDrawable(context,icon));
		return this;
	}

	public GHTip setMessage(String msg) {
		mAlertDialog.setMessage(ResLoader.getString(context,msg));
		return this;
	}
	
	public GHTip setMessageStr(String msg) {
		mAlertDialog.setMessage(msg);
		return this;
	}
	
	/**
	 * topBtnText labels the negative button and bottomBtnText the positive one; with a null
	 * listener both buttons still dismiss the dialog, because AlertDialog buttons dismiss after
	 * their handler runs.
	 */
	public GHTip setOnDoubleListener(String topBtnText ,String bottomBtnText,DoubleListener doubleListener) {
		this.doubleListener=doubleListener;
		mAlertDialog.setNegativeButton(ResLoader.getString(context,topBtnText), new OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Reads the field rather than the parameter, so a later setOnDoubleListener or
				// setOnDoubleListenerStr call redirects this handler as well.
				if(GHTip.this.doubleListener!=null){
					GHTip.this.doubleListener.onNegative();
				}
			}
		}).setPositiveButton(ResLoader.getString(context,bottomBtnText), new OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if(GHTip.this.doubleListener!=null){
						GHTip.this.doubleListener.onPositive();
					}
				}
			});
		return this;
	}
	
	public GHTip setOnDoubleListenerStr(String topBtnText ,String bottomBtnText,DoubleListener doubleListener) {
		this.doubleListener=doubleListener;
		mAlertDialog.setNegativeButton(topBtnText, new OnClickListener() {
			
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.doubleListener!=null){
							GHTip.this.doubleListener.onNegative();
						}
					}
				}).setPositiveButton(bottomBtnText, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.doubleListener!=null){
							GHTip.this.doubleListener.onPositive();
						}
					}
				});
		return this;
	}

	/**
	 * Sets only the positive button; if a double or three-button setter is also called on the same
	 * instance, whichever runs last owns the positive label and handler.
	 */
	public GHTip setOnSingleListener(String btnText,SingleListener singleListener) {
		this.singleListener=singleListener;
		mAlertDialog.setPositiveButton(ResLoader.getString(context,btnText), new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(GHTip.this.singleListener!=null){
					GHTip.this.singleListener.onPositive();
				}
			}
		});
		return this;
	}
	
	public GHTip setOnSingleListenerStr(String btnText,SingleListener singleListener) {
		this.singleListener=singleListener;
		mAlertDialog.setPositiveButton(btnText, new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(GHTip.this.singleListener!=null){
					GHTip.this.singleListener.onPositive();
				}
			}
		});
		return this;
	}
	
	/**
	 * Maps topBtnText to positive, bottomBtnText to negative and rightBtnText to neutral;
	 * setOnThreeListenerStr maps the same parameters differently (top to negative, bottom to
	 * neutral, right to positive), so the two are not interchangeable.
	 */
	public GHTip setOnThreeListener(String topBtnText,String bottomBtnText,String rightBtnText,ThreeListener threeListener) {
		this.threeListener=threeListener;
		mAlertDialog.setPositiveButton(ResLoader.getString(context,topBtnText), new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.threeListener!=null){
							GHTip.this.threeListener.onPositive();
						}
					}
				}).setNegativeButton(ResLoader.getString(context,bottomBtnText), new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.threeListener!=null){
							GHTip.this.threeListener.onNegative();
						}
					}
				}).setNeutralButton(ResLoader.getString(context,rightBtnText), new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.threeListener!=null){
							GHTip.this.threeListener.onNeutral();
						}
					}
				});
		return this;
	}
	
	public GHTip setOnThreeListenerStr(String topBtnText,String bottomBtnText,String rightBtnText,ThreeListener threeListener) {
		this.threeListener=threeListener;
		mAlertDialog.setNegativeButton(topBtnText, new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.threeListener!=null){
							GHTip.this.threeListener.onNegative();
						}
					}
				}).setNeutralButton(bottomBtnText, new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.threeListener!=null){
							GHTip.this.threeListener.onNeutral();
						}
					}
				}).setPositiveButton(rightBtnText, new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(GHTip.this.threeListener!=null){
							GHTip.this.threeListener.onPositive();
						}
					}
				});
		return this;
	}

	public GHTip setTitle(String title) {
		mAlertDialog.setTitle(ResLoader.getString(context,title));
		return this;
	}

	/**
	 * Does nothing when the context is not an Activity or the Activity is finishing, since the
	 * dialog needs a live window; in that case no dialog appears and no callback fires.
	 */
	public void show() {
		if(context instanceof Activity &&!((Activity)context).isFinishing()){
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Builder.show creates a new dialog on each call, so calling show() twice
					// displays two dialogs.
					mAlertDialog.show();
				}
			});
			
		}
	}
}
