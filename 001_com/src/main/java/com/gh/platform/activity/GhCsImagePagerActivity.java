/*
 * Shows a swipeable gallery of images given as URLs or file paths in the intent, opening at a
 * given index. init builds every page view up front, each with a Glide-loaded image and a download
 * button, and keeps them in mViewList. ImagePagerAdapter only adds and removes those prebuilt
 * views by position. A text indicator shows the current page, counted from 1, against the total.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.core.GHData;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.io.File;
import java.util.ArrayList;

public class GhCsImagePagerActivity extends GHBaseActivity {

	private TextView gh_indicator;
	private ViewPager gh_pager;
	private ArrayList<String> mUrls;
	private int mImgSize;
	private int mPosition;
	ArrayList<View> mViewList;
	public static final String EXTRA_IMG_POSITION = "img_position";
	public static final String EXTRA_IMG_URLS = "img_urls";
	private Activity mActivity;

	@Override
	public int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void init() {

		mActivity = getActivity();
		Intent intent = getIntent();
		// The start index defaults to 0 when the extra is missing. size() is called on the URL
		// list directly, so the extra must be present.
		mPosition = intent.getIntExtra(EXTRA_IMG_POSITION, 0);

		mUrls = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);

		mImgSize = mUrls.size();

		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(mActivity);
		mViewList = new ArrayList<View>();
		for (int i = 0; i < mImgSize; i++) {
			View imageDetailView = lf.inflate(
					ResLoader.getLayout(mActivity, "gh_cs_image_detail"), null);
			ImageView iv_image = (ImageView) imageDetailView
					.findViewById(ResLoader.getId(mActivity, "gh_image"));
			Button download = (Button) imageDetailView.findViewById(ResLoader
					.getId(mActivity, "gh_download_img"));
			String url = "";
			if (mUrls.get(i).startsWith("http")) {
				url = mUrls.get(i);
			} else {
				url = "file://" + mUrls.get(i);
			}
			// load with placeholder into the page's image view
			Glide
					.with(mActivity)
					.load(url)
					.placeholder(
							ResLoader.getDrawable(getActivity(),
									"gh_cs_no_img")).into(iv_image);
			
			
			// The URL is copied into a final local so the anonymous listener can capture it.
			final String link = url;
			download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Glide's downloadOnly(...).get() blocks until the file is ready, so it runs
					// on a new thread. Any exception is only printed.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// fetch the image as a 720x1280 file, then copy it to the gallery
								File file = Glide
										.with(mActivity)
										.load(link)
										.downloadOnly(720, 1280)
										.get();
								GHUtil.copy(mActivity, file);
								GHToast.showFastToast(mActivity, "gh_save_img_success");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
			});
			mViewList.add(imageDetailView);
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(mUrls);
		gh_pager.setAdapter(adapter);
		// The indicator counts from 1: position 2 of 5 images shows 3, then the slash resource,
		// then 5.
		gh_indicator.setText((mPosition + 1) + getString("gh_cs_online_slash")
				+ mImgSize);
		gh_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				gh_indicator.setText((index + 1) + getString("gh_cs_online_slash")
						+ mImgSize);

			}

			@Override
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The indicator was already set for mPosition above, because the listener may not fire for
		// the first page.
		gh_pager.setCurrentItem(mPosition);
	}

	@Override
	public void bindListener() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void requestSuccess(GHData mData) {

	}

	@Override
	public void requestFail(GHData mData) {

	}

	private class ImagePagerAdapter extends PagerAdapter {
		public ArrayList<String> imgUrls;

		public ImagePagerAdapter(ArrayList<String> imgUrlList) {
			this.imgUrls = imgUrlList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are prebuilt and reused, so destroyItem only detaches the view from the
			// container and never recreates it.
			container.removeView(mViewList.get(position));
		}

		@Override
		public int getCount() {
			// The count comes from the same list mViewList was built from, so every position has a
			// prebuilt view.
			return imgUrls == null ? 0 : imgUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageDetailView = mViewList.get(position);
			container.addView(imageDetailView);
			
			return imageDetailView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

	}

	private String getString(String key) {
		return ResLoader.getString(mActivity, key);
	}

}
