/*
 * Shows the user's list of support questions and leads to the detail and new-question screens.
 * Each resume asks mAction for the list, and the reply comes back through requestSuccess or
 * requestFail as request type 302. A good reply replaces questionList and pushes it into the
 * adapter; other replies switch the loading layout to an error or empty state. The edit button
 * opens GhCsOnlineEditActivity for a result, passing the serverCode read from the launch extras,
 * and a RESULT_OK reply reloads the list.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineAdapter;
import com.gh.platform.dialog.GHCsOnlineEmptyDialog;
import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GhCsOnlineActivity
 * 在线客服列表页面
 */
public class GhCsOnlineActivity extends GHBaseActivity {
    //请求码
    public static final int GO_EIDT_REQUEST_CODE = 0;
    private Activity mActivity;
    private GHCsOnlineAction mAction;
    private ProgressDialog mProgressDialog;
    //界面控件
    private TextView gh_header_title;
    private ListView gh_listview;
    private Button gh_header_back;
    private Button gh_header_edit;
    private GHLoadingLayout gh_loading;
    private ImageView gh_zz;
    //在线客服列表
    private GHCsOnlineAdapter adapter;
    private ArrayList<GHQuestionInfo> questionList;
    /**
     * Stays true until the first type-302 reply is handled. Only then can an empty list open a
     * dialog instead of an inline message, and only then does onResume set up the loading view and
     * retry listener.
     */
    private boolean isFirstRequestList = true;
    //服务器代码
    private String serverCode;


    /**
     * 根据key得到默认字符串
     */
    private String getString(String key) {

        return ResLoader.getString(mActivity, key);
    }

    /**
     * Passes the row's id and status as the "quid" and "status" extras that
     * GhCsOnlineDetailActivity reads.
     */
    private void go2DetailPage(long quid, int status) {
        Intent mIntent = new Intent(mActivity, GhCsOnlineDetailActivity.class);
        mIntent.putExtra("status", status);
        mIntent.putExtra("quid", quid);
        startActivity(mIntent);
    }

    private void showEmptyDialog() {
        GHCsOnlineEmptyDialog dialog = new GHCsOnlineEmptyDialog(mActivity, serverCode);
        dialog.show();
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_header_edit);
    }

    /**
     * 得到启动参数
     */
    public boolean readParams() {
        // serverCode comes from a HashMap stored under "PROXY_INTENT_DATA", the same wrapper that
        // onClick builds for the edit screen. The method returns true in every case.
        Bundle bundle = getIntent().getExtras();
        serverCode = (String) ((HashMap<?, ?>) bundle
                .getSerializable("PROXY_INTENT_DATA")).get("serverCode");

        return true;
    }

    @Override
    public void init() {
        mActivity = getActivity();
        readParams();
        //设置标题
        gh_header_title.setText(getString("gh_cs_online"));
        //设置按钮
        gh_header_edit.setVisibility(View.VISIBLE);
        //设置适配器
        adapter = new GHCsOnlineAdapter(mActivity, questionList);
        // The adapter is attached before any list has arrived; requestSuccess later hands it each
        // new list through update.
        gh_listview.setAdapter(adapter);
        //设置点击事件
        gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // questionList is the same list that requestSuccess last gave the adapter, so a
                // tapped position points at that row's entry.
                GHQuestionInfo info = questionList.get(position);
                go2DetailPage(info.getGqid(), info.getStatus());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which the edit screen sets after a successful submit, triggers a reload;
        // backing out of that screen does not.
        if (GO_EIDT_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            gh_loading.showView(2);
            mAction.getQuestionList();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == gh_header_back) {
            this.finish();
        }
        if (view == gh_header_edit) {
            // Wraps serverCode in the same "PROXY_INTENT_DATA" map shape that the edit screen's
            // readParams unpacks.
            HashMap<String, Object> mIntentData = new HashMap<String, Object>();
            mIntentData.put("serverCode", serverCode);
            Intent mIntent = new Intent(mActivity, GhCsOnlineEditActivity.class);
            mIntent.putExtra("PROXY_INTENT_DATA", mIntentData);
            startActivityForResult(mIntent, GO_EIDT_REQUEST_CODE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume shows the loading layout and wires its retry button to request the list
        // again. Later resumes keep that listener and only send the request below.
        if (isFirstRequestList) {
            gh_loading.showView(2);
            gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
                @Override
                public void onRetryClick() {
                    mAction.getQuestionList();
                }
            });

        }
        //请求问题列表
        mAction.getQuestionList();

    }

    @Override
    public void requestFail(GHData data) {
        // Only a failed list request (type 302) changes the layout; failures of other types are
        // ignored here.
        if (data.getRequestType() == 302) {
            gh_loading.showView(1);
        }
    }

    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        // code is read before the type check, so every reply passed here must carry an Integer
        // under "code".
        int code = (Integer) (data.getData().get("code"));
        if (requestType == 302) {
            //判断code
            if (code == 1000) {
                //请求结果是成功时
                gh_loading.showView(0);
                @SuppressWarnings("unchecked")
                ArrayList<GHQuestionInfo> list = (ArrayList<GHQuestionInfo>) data.getData().get("list");
                questionList = list;
                adapter.update(questionList);
            } else if (code == 3505) {
                //当用户列表的问题为空时候
                if (isFirstRequestList) {
                    // On the first load an empty list puts the layout in its content state and
                    // opens a dialog built with serverCode. On later reloads the layout shows the
                    // empty-list text instead.
                    gh_loading.showView(0);
                    showEmptyDialog();
                } else {
                    gh_loading.showView(1);
                    gh_loading.setErrorMsg(ResLoader.getString(GhCsOnlineActivity.this, "gh_cs_list_empty"));
                }
            } else {
                // For any other code the reply's "isFinish" flag decides the outcome. True closes
                // the screen and toasts "msg"; false shows "msg" in the layout, but only when it
                // is present.
                if ((boolean) data.getData().get("isFinish")) {
                    mActivity.finish();
                    GHToast.showToast(mActivity, (String) data.getData().get("msg"));
                } else {
                    if ((String) data.getData().get("msg") != null) {
                        gh_loading.showView(1);
                        gh_loading.setErrorMsg((String) data.getData().get("msg"));
                    }
                }
            }
            // Cleared after any handled 302 reply, so only the first reply can reach the dialog
            // branch.
            isFirstRequestList = false;
        }

    }
}
