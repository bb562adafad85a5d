/*
 * Asks the user for a customer service star rating and reports it when confirm is pressed. VIP
 * status is read in onCreate from a stored JSON string. Only VIP users see the label change with
 * the rating.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.platform.dto.CSVipInfo;
import com.gh.platform.view.GHStarBar;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;

public class GHCsEvaluateDialog extends GHBaseDialog {
	private Button gh_confirm;
	private TextView gh_evaluate;
	private GHStarBar gh_rating;
	private int markStar = 0;
	private boolean isVip;
	private OnRatingBarChangeListener mListener;

	public GHCsEvaluateDialog(Context context) {
		super(context);
	}

	@Override
	public boolean isCancleable() {
		return false;
	}

	@Override
	public void onCreate() {
		gh_rating.setIntegerMark(true);
		String csVipInfo = new GHConfigSharedPreferences(context).getCsVipInfo();
		if (csVipInfo != null) {
			CSVipInfo parseObject = JSON.parseObject(csVipInfo, CSVipInfo.class);
			// A user counts as VIP only when vip equals 1.
			if (parseObject.getData().getVip() == 1) {
				isVip = true;
			}
		}
		gh_rating.setOnStarChangeListener(new GHStarBar.OnStarChangeListener() {

			@Override
			public void onStarChange(float star) {
				// The rating is truncated to an int and kept for the confirm button.
				markStar = (int) star;
				if (isVip) {
					// Exactly 2 stars falls in this first range, 3 or 4 stars use the second text
					// and 5 stars the third; 0 or any other value shows the default text.
					if (star >= 1 && star <= 2) {
						gh_evaluate.setText(ResLoader.getString(context, "gh_cs_evaluate_star1"));
					} else if (star >= 2 && star <= 4) {
						gh_evaluate.setText(ResLoader.getString(context, "gh_cs_evaluate_star2"));
					} else if (star == 5) {
						gh_evaluate.setText(ResLoader.getString(context, "gh_cs_evaluate_star3"));
					} else {
						gh_evaluate.setText(ResLoader.getString(context, "gh_cs_online_evaluate"));
					}
				}
			}
		});
		gh_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Sends the last rating, or 0 if the stars were never changed; the dialog is
					// not closed here.
					mListener.onRatingChanged(markStar);
				}
			}
		});
	}

	@Override
	public View onCreateView() {
		View view = View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_evaluate_dialog"), null);
		return view;
	}

	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		this.mListener = listener;
	}

	public interface OnRatingBarChangeListener {
		void onRatingChanged(int rating);
	}
}
