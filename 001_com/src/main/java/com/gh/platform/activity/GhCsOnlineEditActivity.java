/*
 * Collects a new support question (type, title, body and picked images) and submits it through
 * mAction. init reads serverCode and fills the parallel name and value arrays from the cached
 * types or from string resources. It then asks the server for a fresh list (request 410), which
 * replaces both arrays and is cached. On commit the input is checked and sent with the images held
 * statically by GHCsOnlineEditSelectImgAdapter. A successful reply (305) clears those images and
 * finishes with RESULT_OK so the list screen reloads.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑问题
 *
 */
public class GhCsOnlineEditActivity extends GHBaseActivity {

    private Activity mActivity;
    private GHCsOnlineAction mAction;
    //界面控件
    private EditText gh_title;
    private TextView gh_question_type;
    private EditText gh_content;
    private TextView gh_select_img;
    private Button gh_commit;
    private TextView gh_header_title;
    private Button gh_header_back;
    //启动参数
    private String serverCode;
    //问题类型
    private String[] questionTypeList = null;
    private String[] questionTypeValues = null;
    String title;
    /**
     * Stays null until a type is picked in the dialog, and is passed to checkCommitInput and
     * sendQuestion as it is.
     */
    private String questionTypeValue;

    private void setQuestionTypeList() {
        // Cached types take priority, and the resource arrays are used only when none are cached.
        // In both cases the server list is requested afterwards, so a later 410 reply can replace
        // both arrays.
        ArrayList<GHQuestionType> typeList = (ArrayList<GHQuestionType>) GHAppInfo.getInstance().getQuestionType(mActivity);
        if (typeList != null && typeList.size() > 0) {
            int length = typeList.size();
            questionTypeList = new String[length];
            questionTypeValues = new String[length];
            for (int i = 0; i < length; i++) {
                GHQuestionType type = typeList.get(i);
                questionTypeList[i] = type.getName();
                questionTypeValues[i] = type.getValue();
            }
        } else {
            questionTypeList = ResLoader.getStringArray(mActivity, "gh_question_type_arry");
            questionTypeValues = ResLoader.getStringArray(mActivity, "gh_question_type_values");
        }
        mAction.getQuestionTypeList();

    }


    @Override
    public void bindListener() {
        setOnClick(gh_question_type, gh_select_img, gh_commit, gh_header_back);
    }

    /**
     * 得到启动参数
     */
    public boolean readParams() {
        // serverCode stays null when no "PROXY_INTENT_DATA" map was passed; the list screen's edit
        // button passes one.
        if (getIntent().getExtras().getSerializable("PROXY_INTENT_DATA") != null) {
            serverCode = (String) ((HashMap<?, ?>) getIntent().getExtras()
                    .getSerializable("PROXY_INTENT_DATA")).get("serverCode");
        }

        return true;
    }

    @Override
    public void init() {
        mActivity = getActivity();
        readParams();
        //设置标题
        gh_header_title.setText(ResLoader.getString(mActivity, "gh_cs_online"));
        //取消软件盘自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setQuestionTypeList();

    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The image selection lives in static adapter state, so it is cleared on leaving;
        // otherwise the next question would start with these images.
        GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
        mActivity.finish();
    }

    @Override
    public void onClick(View view) {
        if (view == gh_question_type) {
            selectQuestionType(mActivity, gh_question_type);
        }
        if (view == gh_select_img) {
            Intent intent = new Intent(mActivity, GhCsOnlineEditSelectImgActivity.class);
            // The picker is opened without asking for a result, and onResume reads the chosen
            // images back from the static selection.
            intent.putExtra("where", 1);
            GHPluginActivityHelper.startActivity(mActivity, intent);
        }
        if (view == gh_commit) {
            title = gh_title.getText().toString();
            gh_content.getText();
            String content = gh_content.getText().toString();
            if (mAction.checkCommitInput(questionTypeValue, title, content)) {
                // The content is Base64-encoded before sending, and the role id and name come from
                // GHAppInfo's current role.
                mAction.sendQuestion(questionTypeValue, title, GHUtil.base64Encode(content), GHCsOnlineEditSelectImgAdapter.getmSelectedImage(), serverCode, GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId(), GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName());
                // The button stays disabled until a reply re-enables it in requestFail or in the
                // 305 branch, so each tap sends at most one question.
                gh_commit.setClickable(false);
            }
        }
        if (view == gh_header_back) {
            GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
            this.finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on return from the image picker, so the label shows the count picked
        // there. For example, 3 images gives the count1 text, then "3", then the count2 text.
        int selectImgCount = GHCsOnlineEditSelectImgAdapter.getmSelectedImage().size();
        if (selectImgCount > 0) {
            gh_select_img.setText(mAction.getString("gh_cs_online_img_count1") + selectImgCount + mAction.getString("gh_cs_online_img_count2"));
        } else {
            gh_select_img.setText(mAction.getString("gh_cs_online_img_files"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void requestFail(GHData data) {
        GHToast.showFastToast(mActivity, "gh_network_fail");
        gh_commit.setClickable(true);
    }

    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        String msg = null;
        switch (requestType) {
            //提交问题请求结果
            case 305:
                gh_commit.setClickable(true);
                msg = (String) data.getData().get("msg");
                if (msg == null) {
                    if (code == 1000) {
                        //返回列表页面
                        GHToast.showFastToast(mActivity, "gh_cs_submit_success_warning");
                        GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
                        Intent mIntent = new Intent();
                        // GhCsOnlineActivity's onActivityResult waits for RESULT_OK before it
                        // reloads its list.
                        mActivity.setResult(Activity.RESULT_OK, mIntent);
                        mActivity.finish();
                    }

                } else {
                    GHToast.showToast(mActivity, msg);
                }
                break;
            case 410:
                if (code == 1000) {
                    // length sets the size of the new arrays, and both "types" and "values" must
                    // hold at least that many entries for the copies.
                    int length = (int) data.getData().get("length");
                    if (length > 0) {
                        questionTypeList = new String[length];
                        questionTypeValues = new String[length];
                        String[] tempArray = (String[]) data.getData().get("types");
                        String[] values = (String[]) data.getData().get("values");
                        System.arraycopy(tempArray, 0, questionTypeList, 0, length);
                        System.arraycopy(values, 0, questionTypeValues, 0, length);
                        // The server list is saved so that the next setQuestionTypeList reads it
                        // from the cache first.
                        GHAppInfo.getInstance().saveQuestionType(mActivity, tempArray, values);
                    }
                }
            default:
                break;
        }

    }


    public void selectQuestionType(Context context, final TextView editText) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard and setting TYPE_NULL means a tap on the type field opens only the
        // dialog, not text entry.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setInputType(InputType.TYPE_NULL);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResLoader.getString(context, "gh_cs_online_type"));
        builder.setItems(questionTypeList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both arrays, so the shown name and the stored value come from the
                // same type.
                editText.setText(questionTypeList[which]);
                questionTypeValue = questionTypeValues[which];
            }

        });
        builder.show();
    }
}
