/*
 * Runs a phone-binding flow in two steps: a phone, area-code and verification-code step, then an
 * optional new-password step. Button taps go to onClick, which checks the input and calls the
 * verification-code or binding action. Server replies come back through requestSuccess, keyed by
 * request type. Those replies start the resend timer, fill the area-code popup, reveal the
 * password step or close the screen. Whether "next" validates the code first or binds at once
 * depends on whether the stored binding record already holds a phone or email name.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改绑定手机号码界面
 *
 *
 */
public class GhLoginBindingPhoneActivity extends GHBaseActivity {

    private TextView gh_header_title;//标题
    private Button gh_header_back;//返回

    private EditText gh_phone_number;//电话号码
    private Button gh_get_verification_code;//获取验证码

    /**
     * Step one holds the phone and code inputs and step two holds the password inputs; showNext
     * hides the first and reveals the second, and nothing in this class switches back.
     */
    private GHFixLinearLayout gh_froget_password_phone_one;//电话号码验证布局
    private GHFixLinearLayout gh_froget_password_phone_two;//重置密码布局
    private TextView gh_phone_number_list;

    private EditText gh_enter_verification_code;//输入验证码
    private Button gh_next;//下一步

    private GHPasswordEditText gh_enter_new_password;//输入新密码
    private GHPasswordEditText gh_confirm_new_password;//确认新密码
    private Button gh_confirm;//确定

    /**
     * Created in initTimer, started only after a successful send-code reply, and cancelled in
     * onDestroy so no tick touches the button after the screen is gone.
     */
    public CountDownTimer mCountDownTimer;//计时器


    /**
     * Captured only when the get-code button is tapped; "next" and "confirm" reuse this value, so
     * edits to the phone field after requesting a code are not picked up.
     */
    private String phone;//手机号码
    private String verificationCode;//验证码
    /**
     * Set only by choosing an entry in the area popup; while it is empty, no code request is sent.
     */
    private String phoneAreaCode;

    private GHLoginBindingAction mGHBindingAction;//验证网络接口
    private GHVerificationCodeAction mGHVerificationCodeAction;//验证码网络接口
    private GHPhoneAreaPop mGHPhoneAreaPop;
    private GHGetPhoneAreaAction  mGHGetPhoneAreaAction;
    /**
     * True means "next" validates the code and then asks for a new password; false means "next"
     * binds directly without a password.
     */
    private boolean isNext = true;
    private List<GHPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();

    /**
     * Read from the "type" intent extra, defaulting to 0; only the value 1 makes a successful bind
     * return result 203 to the caller instead of closing all activities.
     */
    private int BindingTypeFrom;
    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(),"gh_binghing_phone_title"));
        gh_confirm.setText(ResLoader.getString(getActivity(),"gh_confirm_to_upgrade"));

        if(getIntent() != null) {
            BindingTypeFrom = getIntent().getIntExtra("type",0);
        }
        gh_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(),"gh_phone",50,50),null,ResLoader.getDrawable(getActivity(),"gh_input_down",50,35),null);
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(getActivity(), "gh_code", 50, 50));

        //验证码计时器
        initTimer();

        GHInfoUser mGHInfoUser = GHLib.getInstance().getUserInfo(getActivity());
        if(null != mGHInfoUser){

            // An existing binding record that has either a phone name or an email name switches
            // the flow to the single-step bind.
            GHBindingUserRecord mGHBindingUserRecord = GHAppInfo.getInstance().getUserBindingAccount(getActivity(), mGHInfoUser.getUserid());
            if(null!= mGHBindingUserRecord && (null != mGHBindingUserRecord.getUserPhoneName() || null != mGHBindingUserRecord.getUserEmailName()) ){
                isNext = false;
            }
        }
        if(isNext){
            gh_next.setText(ResLoader.getString(getActivity(),"gh_next"));
        }else{
            gh_next.setText(ResLoader.getString(getActivity(),"gh_confirm"));
        }
        mGHPhoneAreaPop = new GHPhoneAreaPop(getActivity());
        mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GHPhoneAreaCodeInfo info) {
                // The label combines the name and the code, so an entry named "A" with value "1"
                // shows "A+1", while only the value is kept for requests.
                gh_phone_number_list.setText(info.getName()+"+"+info.getValue());
                phoneAreaCode = info.getValue();
            }
        });
        // The area list request runs on a worker thread; the popup receives the list later, in the
        // 409 branch of requestSuccess.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGHGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListener() {
        //返回
        setOnClick(gh_header_back);
        //获取验证码
        setOnClick(gh_get_verification_code);
        //下一步
        setOnClick(gh_next);
        //确认
        setOnClick(gh_confirm);
        setOnClick(gh_phone_number_list);
    }

    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        // Every handled reply is expected to carry an integer "code" in its data map; 1000 is
        // treated as success in each branch.
        int code = (int)data.getData().get("code");
        if(requestType == 210){
            //验证码
            GHToast.showToast(getActivity(),data.getMessage());
            // The toast shows the server message whether or not sending succeeded, but only
            // success locks the button and starts the 60-second countdown.
            if(code == 1000){
                //发送成功按钮不可点击
                gh_get_verification_code.setEnabled(false);
                mCountDownTimer.start();
            }
        }else if(requestType == 203){
            //绑定手机号码
            GHToast.showToast(getActivity(),data.getMessage());
            if(code == 1000) {
                // Opened with type 1, the screen hands result 203 back to its caller; otherwise
                // the application's activity stack is closed.
                if(BindingTypeFrom == 1){
                    getActivity().setResult(203);
                    getActivity().finish();
                }else {
                    GHApplication.getInstance().finishActivitys();
                }
            }
        } else if(requestType == 409){
            //获取国家区号
            if(code == 1000){
                // The list is replaced by the reference from the reply, then pushed to the popup.
                listPhoneArea.clear();
                listPhoneArea = (List<GHPhoneAreaCodeInfo>) data.getData().get("data");
                mGHPhoneAreaPop.update(listPhoneArea);
            }
        }else if(requestType == 211){
            GHToast.showToast(getActivity(),data.getMessage());
            // A successful reply here moves the user on to the new-password step.
            if(code ==1000 ){
                showNext();
            }
        }
    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == gh_header_back){
            //返回
            getActivity().finish();
        }if(v == gh_get_verification_code){
            //获取验证码
            //绑定手机号码
            phone = gh_phone_number.getText().toString().trim();
            // The phone is checked before the area code, so an empty phone always shows the phone
            // message first.
            if (!TextUtils.isEmpty(phone)) {
                if(!TextUtils.isEmpty(phoneAreaCode)){
                    //发送网络请求
                    mGHVerificationCodeAction.sendBindSms(phone,phoneAreaCode);
                }else{
                    GHToast.showFastToast(getActivity(),"gh_phone_area_code_null");
                }
            }else{
                //电话号码不能为空
                GHToast.showFastToast(getActivity(),"gh_forger_phone_validate_null");
            }
        } else if(v == gh_phone_number_list){
            GHUtil.hideSoftInput(getActivity(),gh_phone_number_list);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGHPhoneAreaPop.show(gh_phone_number_list);
                }
            },200);//关闭虚拟键盘后再弹出

        }else if(v == gh_next){
            //下一步
            if (!TextUtils.isEmpty(phone)) {

                // The code must be non-empty, and "phone" must already be set by an earlier
                // get-code tap, even if the field now has text.
                verificationCode = gh_enter_verification_code.getText().toString().trim();
                if(!TextUtils.isEmpty(verificationCode)){
                    //验证验证码
                    if(isNext) {
                        mGHVerificationCodeAction.validSms(phone,phoneAreaCode,verificationCode);
                    }else{
                        // The single-step path passes null as the password.
                        mGHBindingAction.bindingPhone(phone, null, verificationCode,phoneAreaCode);
                    }
                }else{
                    //验证码不能为空
                    GHToast.showFastToast(getActivity(),"gh_validate_code_notnull");
                }
            }else{
                //电话号码不能为空
                GHToast.showFastToast(getActivity(),"gh_forger_phone_validate_null");
            }
        }else if(v == gh_confirm){
            //确定 重新输入密码
            String newPwd = gh_enter_new_password.getText().toString().trim();
            String confirmPwd = gh_confirm_new_password.getText().toString().trim();
            // The checks run in order: empty new password, then empty confirmation, then mismatch;
            // only when all pass is the bind request sent with the stored phone and code.
            if (TextUtils.isEmpty(newPwd)) {
                //输入新密码不能为空
                GHToast.showFastToast(getActivity(),"gh_enter_new_password");
            } else if (TextUtils.isEmpty(confirmPwd)) {
                //确认密码不能为空
                GHToast.showFastToast(getActivity(),"gh_confirm_renew_password");
            } else if (!newPwd.equals(confirmPwd)) {
                //两次输入密码不一样
                GHToast.showFastToast(getActivity(),"gh_password_unequals");
            } else {
                //发送网络请求
                mGHBindingAction.bindingPhone(phone,newPwd, verificationCode,phoneAreaCode);
            }
        }
    }

    /**
     * 验证码计时器
     */
    public void initTimer() {
        // The countdown lasts 60000 ms and ticks every 1000 ms; a tick with 59999 ms left shows
        // "59s" because integer division drops the remainder.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                gh_get_verification_code.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is enabled again and gets its original label
                // back.
                gh_get_verification_code.setEnabled(true);
                gh_get_verification_code.setText(ResLoader.getString(getActivity(), "gh_get_verification_code"));
            }
        };
    }

    /**
     * 显示下一个
     */
    public void showNext(){
        gh_froget_password_phone_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }
}
