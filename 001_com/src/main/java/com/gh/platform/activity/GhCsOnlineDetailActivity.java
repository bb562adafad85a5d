/*
 * Shows the message thread of one support question and lets the user reply with text or images,
 * rate the answer, and receive new messages by polling. init reads the question id and status from
 * the launch intent, picks the poll interval and VIP picture from cached settings, and asks
 * mAction for the full thread. Every reply comes back through requestSuccess or requestFail, keyed
 * by request type. A full load (303) builds the adapter over list and starts a thread that calls
 * refreshMsg every refreshTime milliseconds; each poll reply (3031) appends only the entries past
 * list's current size.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineDetailAdapter;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.dialog.GHCsEvaluateDialog;
import com.gh.platform.dialog.GHDialogWith2Btn;
import com.gh.platform.dto.CSVipInfo;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;

/**
 * 在线客服详情界面
 */
public class GhCsOnlineDetailActivity extends GHBaseActivity {
    private static final String TAG = "GhCsOnlineDetailActivity";
    /**
     * These keys match the literal "quid" and "status" extras that GhCsOnlineActivity puts on the
     * intent.
     */
    public static final String EXTRA_QUID = "quid";
    public static final String EXTRA_STATUS = "status";
    public static final String INTENT_REQUEST_RETURN = "imgs";
    public static final int INTENT_REQUEST_CODE = 0;
    //启动参数
    private long extraGqid;
    /**
     * The status from the launch intent, or -1 when it is absent. A value of 2 hides the reply bar
     * and turns off the leave dialog; 1 turns the dialog on after a full load.
     */
    private int extraStatus;
    //界面控件
    private TextView gh_header_title;
    private Button gh_header_back;
    private ListView gh_listview;
    private GHFixRelativeLayout gh_bottom;
    private Button gh_selectImg;
    private EditText gh_edit;
    private Button gh_submit;
    private GHLoadingLayout gh_loading;
    //列表
    GHCsOnlineDetailAdapter adapter;
    /**
     * The picture URL taken from the cached VIP info and passed to the detail adapter. It stays
     * null unless the cached vip flag equals 1.
     */
    private String vipPic;
    /**
     * Decides whether back() asks the resolved-question dialog before closing. It is set from the
     * status and the sender of the last message, and cleared on load errors.
     */
    private boolean isShowDialog = true;

    /**
     * The thread as first loaded. Poll replies append to it in place, so the adapter built over it
     * shows the new entries after notifyDataSetChanged.
     */
    ArrayList<GHCsOnlineDetailInfo> list;
    ArrayList<GHCsOnlineDetailInfo> refreshList;
    private GHCsOnlineAction mAction;
    private Activity mActivity;

    //发送消息相关变量
    String content;

    //评价对话框
    GHCsEvaluateDialog evaluateDialog;

    /**
     * The polling thread runs while this is false. onStop sets it; onRestart and each successful
     * load of the list clear it again.
     */
    private boolean isDestory;

    private boolean canRetry = false;

    private Thread refreshThread;

    /**
     * Milliseconds between polls: 10000 by default, lowered to 2000 in init when the cached vip
     * flag is 1.
     */
    private long refreshTime = 1000 * 10;

    //得到extra值
    private void setExtraParams() {
        // Both extras fall back to -1, and init treats a negative id as unusable and closes the
        // screen.
        extraGqid = getIntent().getLongExtra(EXTRA_QUID, -1);
        extraStatus = getIntent().getIntExtra(EXTRA_STATUS, -1);
    }

    private void setIsShowDialog() {
        // Needs a non-empty list, because it reads the sender of the last entry. For example,
        // status 1 with a last entry from "server" keeps the dialog on, while status 2 or a last
        // entry from anyone else turns it off.
        boolean isSysteMsg = list.get(list.size() - 1).getFrom().equals("server");
        if (extraStatus == 2 || !isSysteMsg) {
            isShowDialog = false;
        } else {
            isShowDialog = true;
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_selectImg, gh_submit);
    }

    public void back() {
        // Yes opens the rating dialog, and a rating sends a score request (type 304) whose reply
        // closes the screen. No closes the screen at once.
        if (isShowDialog) {
            final GHDialogWith2Btn dialog = new GHDialogWith2Btn(mActivity);
            dialog.show();
            dialog.setMsg(ResLoader.getString(getActivity(), "gh_cs_online_detail_iscompleted"));
            dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {
                @Override
                public void onYesClick() {
                    dialog.cancel();
                    evaluateDialog = new GHCsEvaluateDialog(getActivity());
                    evaluateDialog.show();
                    evaluateDialog.setOnRatingBarChangeListener(new GHCsEvaluateDialog.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(int value) {
                            mAction.score(extraGqid, value);
                        }
                    });
                }

                @Override
                public void onNoClick() {
                    dialog.cancel();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean isBackPressed() {

        return false;
    }

    @Override
    public void init() {
        mActivity = getActivity();
        gh_header_title.setText(mAction.getString("gh_cs_online"));
        //得到启动参数
        setExtraParams();
        // A negative id cannot be loaded, so the leave dialog is disabled before the toast and
        // finish.
        if (extraGqid < 0) {
            isShowDialog = false;
            GHToast.showFastToast(mActivity, "gh_cs_get_detail_error");
            finish();
        } else {

            GHConfigSharedPreferences mGhConfigSharedPreferences = new GHConfigSharedPreferences(getActivity());
            // The cached VIP info is stored as JSON. A vip flag of 1 shortens the poll interval
            // and supplies the picture URL for the adapter.
            String cSVipInfo = mGhConfigSharedPreferences.getCsVipInfo();
            if (cSVipInfo != null) {
                CSVipInfo mCSVipInfo = JSON.parseObject(cSVipInfo, CSVipInfo.class);
                if (mCSVipInfo.getData().getVip() == 1) {
                    refreshTime = 2000;
                    vipPic = mCSVipInfo.getData().getPicUrl();
                }
            }
            gh_loading.showView(2);
            mAction.getQAList(extraGqid);
            // The retry button sends the same full-thread request that init has just sent.
            gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
                @Override
                public void onRetryClick() {
                    mAction.getQAList(extraGqid);
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the image picker reloads the thread and clears the static image
        // selection held by GHCsOnlineEditSelectImgAdapter, which the edit screen also uses.
        if (INTENT_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                mAction.getQAList(extraGqid);
                GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public void onClick(View view) {
        if (view == gh_header_back) {
            back();
        } else if (view == gh_selectImg) {
            Intent intent = new Intent(mActivity, GhCsOnlineEditSelectImgActivity.class);
            // The edit screen opens the same picker with "where" set to 1 and no id; here it gets
            // 0 and this question's id.
            intent.putExtra("where", INTENT_REQUEST_CODE);
            intent.putExtra("quid", extraGqid);
            startActivityForResult(intent, INTENT_REQUEST_CODE);
        } else if (view == gh_submit) {
            //获取输入  
            content = gh_edit.getText().toString();
            // Blank or whitespace-only input is refused with a toast. Otherwise the text is
            // Base64-encoded and saved with no images, and the save reply (type 306) reloads the
            // thread.
            if (content == null || (content.trim().equals(""))) {
                GHToast.showFastToast(mActivity, "gh_cs_online_empty_error");
            } else {
                content = GHUtil.base64Encode(content);
                mAction.save(extraGqid, content, null);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Polling resumes after a stop only if a thread was loaded, because poll replies append to
        // list.
        if (list != null) {
            startRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The polling thread sees this flag only after its current sleep, so one more refresh
        // request can still go out after the stop.
        isDestory = true;
    }

    @Override
    public void requestFail(GHData data) {
        int requestType = data.getRequestType();
        // A failed full load hides the reply bar and shows the error layout, whose retry button
        // reloads. The leave dialog is turned off so that back closes the screen directly.
        if (requestType == 303) {
            gh_bottom.setVisibility(View.INVISIBLE);
            gh_loading.showView(1);
            canRetry = true;
            isShowDialog = false;
        } else if (requestType == 304) {
            mActivity.finish();
            GHToast.showToast(mActivity, (String) data.getData().get("gh_network_fail"));
        }
    }

    @Override
    public void requestSuccess(GHData data) {
        // The loading layout switches to its content state for every reply type, including polls
        // and saves.
        gh_loading.showView(0);
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        String msg;
        switch (requestType) {
            case 303:
                msg = (String) data.getData().get("msg");
                if (code == 1000 && msg == null) {
                    isShowDialog = extraStatus == 1 ? true : false;
                    gh_bottom.setVisibility(extraStatus == 2 ? View.GONE : View.VISIBLE);
                    //设置列表适配器
                    list = (ArrayList<GHCsOnlineDetailInfo>) data.getData().get("list");

                    adapter = new GHCsOnlineDetailAdapter(list, mActivity, vipPic);
                    gh_listview.setAdapter(adapter);
                    gh_listview.setSelection(gh_listview.getBottom());
                    gh_loading.showView(0);

                    // Polling starts only after list is set, so poll replies always have a list to
                    // append to. setIsShowDialog then overrides the status-based value set above.
                    startRefresh();
                    setIsShowDialog();
                } else {
                    // On an error reply, "isFinish" chooses between closing with a toast and
                    // showing msg in the error layout.
                    if ((boolean) data.getData().get("isFinish")) {
                        mActivity.finish();
                        GHToast.showToast(mActivity, msg);
                        if (list != null) {
                            setIsShowDialog();
                        }
                    } else {
                        gh_loading.showView(1);
                        gh_loading.setErrorMsg(msg);
                        isShowDialog = false;
                    }
                }

                break;
            case 3031:
                if (code != 1000) {
                    return;
                }
                refreshList = (ArrayList<GHCsOnlineDetailInfo>) data.getData().get("list");
                // The code treats the poll reply as the whole thread with list as its prefix. For
                // example, if list holds 5 entries and the reply holds 7, entries 5 and 6 are
                // appended; equal sizes return early, and a shorter reply appends nothing.
                int startIndex = list.size();
                int endIndex = refreshList.size();
                if (startIndex == endIndex) {
                    return;
                }
                for (int i = startIndex; i < endIndex; i++) {
                    System.out.println("before size:" + list.size());
                    list.add(refreshList.get(i));
                    System.out.println("after size:" + list.size());
                }

                adapter.notifyDataSetChanged();

                // After appending, the view scrolls to the end and the check runs again on the
                // sender of the newest entry.
                gh_listview.setSelection(gh_listview.getBottom());
                //判断是否需要确认对话框
                setIsShowDialog();
                break;
            case 306:
                msg = (String) data.getData().get("msg");
                // A save reply with no msg and code 1000 reloads the full thread and clears the
                // input. A reply with any msg only shows it as a toast.
                if (msg == null) {
                    //保存成功
                    if (code == 1000) {
                        mAction.getQAList(extraGqid);
                        gh_edit.setText(null);
                    }
                    return;
                }
                GHToast.showToast(mActivity, msg);
                break;
            case 304:
                // A score reply comes only after back() has created evaluateDialog, which is
                // closed here before the screen finishes.
                evaluateDialog.cancel();
                mActivity.finish();
                GHToast.showToast(mActivity, (String) data.getData().get("msg"));
                break;
            default:
                break;
        }
    }

    private void startRefresh() {
        // The flag is cleared before the alive check, so a thread still sleeping after onStop
        // carries on and no second thread is started.
        isDestory = false;
        if (refreshThread == null || !refreshThread.isAlive()) {
            refreshThread = new Thread(new RefreshMsg());
            refreshThread.start();
        }
    }

    private class RefreshMsg implements Runnable {
        public void run() {
            // Each loop sleeps first, so the first poll goes out one interval after the load. An
            // interrupt is only logged, and the poll still runs.
            while (!isDestory) {
                try {
                    Thread.sleep(refreshTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAction.refreshMsg(extraGqid);
            }
        }
    }

}
