/*
 * Lets the user pick images from external storage, grouped by folder, and then either closes or
 * sends the chosen images. init reads the intent extras, sizes the grid cells and calls getImages.
 * getImages checks the storage state, shows a loading tip and runs mAction.scanImgs on a worker
 * thread. The scan posts SCAN_IMG_FINISH to mHandler, which fills the grid with the all-images
 * group and builds the folder popup. The selection is held statically in
 * GHCsOnlineEditSelectImgAdapter, so the confirm handler and requestSuccess both read it from
 * there.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.dialog.GHDialogWith1Btn;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHCsListImageDirPopuWindow;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 相册图片选择器
 */

public class GhCsOnlineEditSelectImgActivity extends GHBaseActivity
{
	private static final String TAG = "GhCsEditSelectImgActivity";
	/**
	 * Intent keys; a missing "where" becomes -1, which gets the confirm label like 1 but saves on
	 * confirm like 0.
	 */
	public static final String EXTRA_WHERE = "where";
	public static final String EXTRA_QUID = "quid";

	private GridView gh_gridView;// 图片显示
	private TextView gh_total_count;// 图片数量统计
	private Button gh_back;
	private Button gh_confirm;
	private TextView gh_choose_dir;// 图片文件夹选择

	private int mScreenHeight;
	private int mScreenWidth;
	private Activity mActivity;
	private GHCsOnlineAction mAction;
	private GHCsListImageDirPopuWindow mListImageDirPopupWindow;
	private GHCsOnlineEditSelectImgAdapter mAdapter;

	/**
	 * Edge length in pixels of one grid cell, set in init and passed to every adapter refreshView
	 * creates.
	 */
	private int imgSize;
	private List<GHImageFloder> mImg;
	private int extraWhere = 0;
	private long extraQuid = 0;

	/**
	 * Maps a folder name to its image paths; it is replaced by the scan result and read again
	 * whenever a folder is chosen.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

	/**
	 * 扫描拿到所有的图片文件夹
	 */
	private void getImages()
	{
		// Without mounted external storage nothing is scanned and no loading tip is shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			GHToast.showFastToast(mActivity, "gh_cs_online_not_sd");
			return;
		}
		GHLoadingTips.showLoading(mActivity);
		// 显示进度条
		// 扫描图片的操作放到子线程中去
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
            	// The scan runs off the UI thread and reports back through mHandler, which handles
            	// messages on the looper of the thread that built this activity.
            	mAction.scanImgs(mHandler);
            }
        }).start();
	}
	
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) {
			case GHCsOnlineAction.SCAN_IMG_FINISH:
				// SCAN_IMG_FINISH carries the folder map from the scan; a null or empty map shows a
				// one-button dialog that closes this screen.
				mGruopMap = (HashMap<String, List<String>>) msg.obj;
				if(mGruopMap == null || mGruopMap.size() == 0){
					final GHDialogWith1Btn dialog = new GHDialogWith1Btn(getActivity());
					dialog.show();
					dialog.setMsg(ResLoader.getString(getActivity(),"gh_cs_online_not_img"));
					dialog.setBtnClickListener(new GHDialogWith1Btn.GHBtnClickListener() {
						@Override
						public void onYesClick() {
							dialog.cancel();
							getActivity().finish();
						}
					});
				}else{
					// subGroupOfImage turns the map into folder entries; the grid starts on the
					// all-images group, but the count label uses the size of the first folder in
					// mImg.
					mImg = mAction.subGroupOfImage(mGruopMap);
					refreshView(mGruopMap.get(ResLoader.getString(mActivity,"gh_cs_all_img")),mGruopMap.get(mImg.get(0).getFolderName()).size(),ResLoader.getString(mActivity,"gh_cs_all_img"));
					setConfirmBtn(mAdapter.getSelectedCount());
					//初始化文件夹列表
					initListDirPopupWindow();
					GHLoadingTips.cancelLoading();
				}
				break;
			}
		};
	};
	
	
	private void initListDirPopupWindow()
	{
		View contentView = LayoutInflater.from(mActivity).inflate(ResLoader.getLayout(mActivity,"gh_cs_select_img_list_dir"), null);
		// Full width and 70% of the screen height, so a 1920 px tall screen gives a popup 1344 px
		// tall.
		mListImageDirPopupWindow = new GHCsListImageDirPopuWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,(int) (mScreenHeight * 0.7),mImg,mActivity);
		// 关闭时恢复背景亮度
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Undoes the 0.3 dimming applied in onClick when the popup opens.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(new GHCsListImageDirPopuWindow.OnImageDirSelected() {
			@Override
			public void selected(GHImageFloder folder) 
			{
				// Choosing a folder rebuilds the grid from that folder's paths in mGruopMap.
				refreshView(mGruopMap.get(folder.getFolderName()),folder.getImageCounts(),folder.getFolderName());
				mListImageDirPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * The imgSize parameter is only the count shown in the label, while this.imgSize is the cell
	 * size, so each call makes a fresh adapter with the same cell size.
	 */
	private void refreshView(List<String> imgs,int imgSize, String name)
	{
		//设置适配器
		mAdapter = new GHCsOnlineEditSelectImgAdapter(mActivity,imgs, this.imgSize);
		gh_gridView.setAdapter(mAdapter);
		gh_total_count.setText(imgSize+ResLoader.getString(mActivity,"gh_cs_select_img_piece"));
		gh_choose_dir.setText(name);
		mAdapter.setOnImgSelectedListener(new GHCsOnlineEditSelectImgAdapter.OnImgSelectedListener() {
			@Override
			public void selected(int img) {
				setConfirmBtn(img);
			}
		});
	}
	
	/**
	 * Uses the send text in mode 0 and the confirm text otherwise, then appends the selected count
	 * and a suffix.
	 */
	private void setConfirmBtn(int selectedCount){
		String tipsMsg = null;
		if(extraWhere == 0){
			tipsMsg = mAction.getString("gh_cs_sned");
		}else{
			tipsMsg = mAction.getString("gh_cs_select_img_affirmance");
		};
		gh_confirm.setText(tipsMsg+" "+selectedCount+mAction.getString("gh_cs_online_three"));//发送确定
	}
	
	
	private void setImgs(boolean addToFiel)
	{
		if(mAdapter == null) return;
		if(addToFiel)
		{
			int allImg = mAdapter.getAllCount();
		}else
		{
			int selectImg = mAdapter.getSelectedCount();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void init() {
		mActivity = getActivity();
		extraWhere = getIntent().getIntExtra(EXTRA_WHERE,-1);
		extraQuid = getIntent().getLongExtra(EXTRA_QUID,-1);
		if(extraWhere == 0){
			// Send mode starts with an empty static selection; other modes keep what was picked
			// before.
			GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
		}
		mScreenHeight = mAction.getScreenHeight(mActivity);
		mScreenWidth = mAction.getScreenWidth(mActivity);
		// The same scaled spacing is used in both directions and is subtracted when sizing the
		// cells.
		int horizontalSpace = (int) GHFixHelper.getFixWidth(mActivity, 10);
		gh_gridView.setHorizontalSpacing(horizontalSpace);
		gh_gridView.setVerticalSpacing(horizontalSpace);
		// Portrait uses 3 columns and landscape uses 4; for example, a width of 1080 with spacing
		// 20 gives (1080 - 40) / 3 = 346.
		if(mScreenHeight>mScreenWidth){
			gh_gridView.setNumColumns(3);
			imgSize = (mScreenWidth - horizontalSpace*(3-1))/3;
		}else{
			gh_gridView.setNumColumns(4);
			imgSize = (mScreenWidth - horizontalSpace*(4-1))/4;
		}

		getImages();
	}
	@Override
	public void bindListener() {
		setOnClick(gh_choose_dir,gh_confirm,gh_back);
	}
	@Override
	public void onClick(View v) {
		// The popup exists only after a scan that found images, so a tap before then does nothing.
		if (v == gh_choose_dir && mListImageDirPopupWindow != null)
		{
			mListImageDirPopupWindow.setAnimationStyle(ResLoader.getStyle(mActivity,"gh_cs_popup_dir"));
			mListImageDirPopupWindow.showAsDropDown(gh_choose_dir, 0, 0);
			//设置背景颜色变暗
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = .3f;
			getWindow().setAttributes(lp);
		}
		if (v == gh_confirm)
		{
			// Mode 1 just closes. Any other mode sends the selection with extraQuid, and the
			// screen stays open until requestSuccess handles the reply.
			if(extraWhere == 1){
				setImgs(true);
				mActivity.finish();
			}else{
				//发送图片
				setImgs(true);
				mAction.save(extraQuid, null, GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
			}
		}
		if (v == gh_back)
		{
			if(extraWhere == 1){
				setImgs(false);
			}
			finish();
		}
	}
	
    @Override
    public boolean isBackPressed()
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
		// Runs after super.onBackPressed, so mode 1 gets the same handling as the back button.
		if(extraWhere == 1){
			setImgs(false);
		}
        finish();
    }
    
	@Override
	public void requestFail(GHData data) {
		
	}
	@Override
	public void requestSuccess(GHData data) 
	{
		int requestType = data.getRequestType();
		// The server reply must carry an Integer "code"; the cast fails if it is missing.
		int code = (Integer)data.getData().get("code");
		switch (requestType) {
		// For request 306, code 1000 returns the selected images to the caller as "imgs" with
		// RESULT_OK; any other code shows the server's "msg".
		case 306:
			if(code == 1000){
				Intent mIntent = new Intent();
				mIntent.putExtra("imgs", GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
				getActivity().setResult(Activity.RESULT_OK, mIntent );
				mActivity.finish();
			}else{
				GHToast.showToast(mActivity,(String)data.getData().get("msg"));
			}
			break;

		default:
			break;
		}
	}

}
