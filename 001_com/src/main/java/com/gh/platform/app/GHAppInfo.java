/*
 * Singleton access point for the SDK's stored data. User info and role come from GHLib, and the
 * plugin parameters are cached in memory after they are first parsed from the config preferences.
 * Each record store is opened twice, once with the flag false and once with true. Saves, updates
 * and deletes write to both. Reads query the false store first, and only when it comes back empty
 * do they query the true store and copy whatever it finds into the false store. The language is
 * the stored setting when present, otherwise the device locale mapped onto a fixed set, with en_US
 * as the fallback.
 */
package com.gh.platform.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gh.core.GHApplication;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.db.GHBindingUserRecordDb;
import com.gh.platform.db.GHCsQuestionTypeDb;
import com.gh.platform.db.GHPhoneAreaDB;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.db.GHUserRecordDb;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.util.GHBitmap;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.util.GHPluginParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GHAppInfo {
    private static GHAppInfo instance;
    private String defaultMsg="unknow";
    /**
     * In-memory copy of the plugin parameters, set by setPluginParams or by the first
     * getPluginParams call.
     */
    private GHPluginParams pluginParams;

    private GHAppInfo(){

    }

    public static GHAppInfo getInstance() {
        if(instance==null){
            instance=new GHAppInfo();
        }
        return instance;
    }

    /**
     * @param context
     * @param userId
     * @param userName
     * @return 返回0表示删除不成功,反之
     */
    public int deleteUserRecord(Context context, String userId, String userName) {
        // The result of deleting from the false store is ignored; only the true store's delete
        // count is returned.
        GHUserRecordDb mGHUserRecordDb=new GHUserRecordDb(context,false);
        mGHUserRecordDb.delete(userId,userName);
        mGHUserRecordDb=new GHUserRecordDb(context,true);
        return mGHUserRecordDb.delete(userId,userName);
    }

    /**
     * Turns off login-free and logs out of Facebook when its SDK is initialized, then closes the
     * app's activities.
     */
    public void exitSDK(Context context) {
        GHLib.getInstance().getConfigSP(context).setLoginFree(false);
        if(FacebookSdk.isInitialized()==true) LoginManager.getInstance().logOut();
        //finish activitys
        GHApplication.getInstance().finishActivitys();
    }

    public String getGameCode(Context context) {
        // Reads from the cached or freshly parsed plugin parameters.
        return getPluginParams(context).getGameCode();
    }

    public String getLanguage(Context context) {
        String language=null;
        // Any exception while reading the stored setting is swallowed and treated the same as
        // having no stored language.
        try {
            language= GHLib.getInstance().getConfigSP(context).getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(language!=null) return language;
        // Locale.toString gives forms such as "en_US", "en" or "zh_CN_#Hans"; only the first two
        // parts are joined, so the last one becomes "zh_CN".
        String localLanguage= Locale.getDefault().toString();
        String[] localeArrays=localLanguage.split("_");
        if(localeArrays.length>1)
        {
            String tmpLang=localeArrays[0]+"_"+localeArrays[1];
            // Hong Kong Chinese is mapped to zh_TW before the list of allowed languages is
            // checked.
            if(tmpLang.equalsIgnoreCase("zh_HK")==true)
            {
                tmpLang="zh_TW";
            }
            // Only these six pairs are returned as they are; any other pair, such as fr_FR, falls
            // through to en_US at the end.
            if(tmpLang.equalsIgnoreCase("zh_CN")==true||tmpLang.equalsIgnoreCase("zh_TW")==true||tmpLang.equalsIgnoreCase("en_US")==true
                    ||tmpLang.equalsIgnoreCase("ko_KR")==true||tmpLang.equalsIgnoreCase("th_TH")==true||tmpLang.equalsIgnoreCase("id_ID")==true)
            {
                return tmpLang;
            }
        }
        else
        {
            // Language-only locales are widened to a full pair; for example "ko" gives ko_KR and
            // "zh" gives zh_CN.
            localLanguage=localeArrays[0];
            if(localLanguage.equalsIgnoreCase("en_US".split("_")[0])==true)
            {
                return "en_US";
            }
            if(localLanguage.equalsIgnoreCase("ko_KR".split("_")[0])==true)
            {
                return "ko_KR";
            }
            if(localLanguage.equalsIgnoreCase("th_TH".split("_")[0])==true)
            {
                return "th_TH";
            }
            if(localLanguage.equalsIgnoreCase("id_ID".split("_")[0])==true){
                return "id_ID";
            }
            if(localLanguage.equalsIgnoreCase("zh_CN".split("_")[0])){
                return "zh_CN";
            }
        }
        return "en_US";
    }

    public String getMachineID(Context context) {
        return GHInfo.getInstance().getMachineID(context);
    }

    public List<GHPhoneAreaCodeInfo> getPhoneAreaCode(Context context) {

        GHPhoneAreaDB ghPhoneAreaDB=new GHPhoneAreaDB(context,false);
        // Phone area codes use the false-store-first read with fallback to the true store and a
        // copy back.
        List<GHPhoneAreaCodeInfo> list=ghPhoneAreaDB.query();
        if(list ==null||list.size()==0)
        {
            list=new GHPhoneAreaDB(context,true).query();
            if(list.size()>0) {
                 ghPhoneAreaDB.save(list);
            }
        }
        return list;
    }


    public String getPlatform(Context context) {
        return getPluginParams(context).getPlatform();
    }
    public GHPluginParams getPluginParams(Context context) {
        // Returns the cached parameters without reading the preferences again.
        if(this.pluginParams!=null){
            return this.pluginParams;
        }
        String paramsInfo=GHLib.getInstance().getConfigSP(context).getPluginParams();
        // Parses the JSON string that setPluginParams stored into the preferences and caches the
        // result.
        this.pluginParams= JSON.parseObject(paramsInfo,GHPluginParams.class);
        return this.pluginParams;
    }
    public String getPluginVersion(Context context) {
        return getPluginParams(context).getPluginVersionCode();
    }

    public List<GHQuestionType> getQuestionType(Context context) {
        GHCsQuestionTypeDb ghCsQuestionTypeDb=new GHCsQuestionTypeDb(context,false);
        List<GHQuestionType> list=ghCsQuestionTypeDb.query();
        if(list==null||list.size()==0)
        {
            list=new GHCsQuestionTypeDb(context,true).query();
            if(list!=null&&list.size()>0) {
                ghCsQuestionTypeDb.save(list);
            }
        }
        return list;
    }

    public GHRoleIdInfo getRoleInfo(Context context) {
        // getUserInfo can return null, and then no role info is returned.
        GHInfoUser userInfo=getUserInfo(context);
        if(userInfo==null) return null;
        return GHLib.getInstance().getRoleInfo(context,userInfo.getUserid());
    }
    public GHRoleIdInfo getRoleInfo(Context context,String userId) {
        return GHLib.getInstance().getRoleInfo(context,userId);
    }

    public GHUserServer getServer(Context context) {
        GHUserServer userServer=null;
        GHUserServerRecordDb ghUserServerRecordDb=new GHUserServerRecordDb(context,false);
        // With no user logged in, no store is queried and null is returned.
        if(getUserInfo(context)!=null)
        {
            String userId=getUserInfo(context).getUserid();
            userServer=ghUserServerRecordDb.queryByUid(userId);
            if(userServer==null)
            {
                // Used when the false store has no server for this user; a hit is copied into the
                // false store so the next lookup finds it there.
                userServer=new GHUserServerRecordDb(context,true).queryByUid(userId);
                if(userServer!=null)
                {
                    ghUserServerRecordDb.save(userServer);
                }
            }
        }
        return userServer;
    }

    public String getSitecode(GHInfoUser data) {
        // The default constant is used for every login type except two: 1 gives "fb" and 8 gives
        // "gp".
        String siteCode= GHConfig.GH_VALUE_GAMEDREAMER;
        switch (data.getLoginType()){
            case 1:
                siteCode="fb";
                break;
            case 8:
                siteCode="gp";
                break;
        }
        return  siteCode;
    }

    public GHBindingUserRecord getUserBindingAccount(Context context,String accountId) {
        GHBindingUserRecordDb mGHBindingUserRecordDb=new GHBindingUserRecordDb(context,false);
        GHBindingUserRecord mGHBindingUserRecord=mGHBindingUserRecordDb.query(accountId);
        if(mGHBindingUserRecord==null)
        {
            mGHBindingUserRecord=new GHBindingUserRecordDb(context,true).query(accountId);
            if(mGHBindingUserRecord!=null){
                mGHBindingUserRecordDb.save(mGHBindingUserRecord);
            }
        }
        return mGHBindingUserRecord;
    }

    public GHInfoUser getUserInfo(Context context) {
        GHInfoUser userInfo=GHLib.getInstance().getUserInfo(context);
        // A missing user is reported to GHAppError with code 5001, and null is still returned to
        // the caller.
        if (userInfo==null){
            GHAppError.getInstance().onNull(context,5001);
        }
        return  userInfo;
    }



    public List<GHUserRecordInfo> getUserRecord(Context context) {
        GHUserRecordDb mGHUserRecordDb=new GHUserRecordDb(context,false);
        List<GHUserRecordInfo> list=mGHUserRecordDb.query();
        if(list.size()==0){
            // When the false store holds no records, all records from the true store are copied
            // into it one at a time and returned.
            list=new GHUserRecordDb(context,true).query();
            if(list.size()>0){
                for(GHUserRecordInfo ghUserRecordInfo:list)
                {
                    mGHUserRecordDb.save(ghUserRecordInfo);
                }
            }
        }
        return list;
    }


    public String getVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // The version code is turned into a string, so version code 12 gives "12".
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionCode+"";
    }

    /**
     * Copies all messages from the true store into the false store if the false store is empty,
     * then asks the false store whether the given id is read.
     */
    public int isSystemMessageRead(Context context, int id) {
        GHSystemMessageRecordDb ghSystemMessageRecordDb=new GHSystemMessageRecordDb(context,false);
        GHSystemMessageRecordDb _ghSystemMessageRecordDb=new GHSystemMessageRecordDb(context,true);
        List<GHSystemMessageRecord> list=ghSystemMessageRecordDb.query();
        if(list.size()==0)
        {
           List<GHSystemMessageRecord> _list=_ghSystemMessageRecordDb.query();
            if(_list.size()>0)
            {
                for(GHSystemMessageRecord ghSystemMessageRecord:_list){
                    ghSystemMessageRecordDb.save(ghSystemMessageRecord);
                }
            }
        }
        return ghSystemMessageRecordDb.isRead(id);
    }


    public void savePhoneAreaCode(Context context,List<GHPhoneAreaCodeInfo> list) {
        GHPhoneAreaDB ghPhoneAreaDB=new GHPhoneAreaDB(context,false);
        ghPhoneAreaDB.save(list);
        ghPhoneAreaDB=new GHPhoneAreaDB(context,true);
        ghPhoneAreaDB.save(list);
    }

    public void saveQuestionType(Context context, String[] name, String[] value) {
        List<GHQuestionType> questionTypes=new ArrayList<GHQuestionType>();
        // Names and values are paired by index, so value must have at least as many entries as
        // name or the loop throws.
        for(int i=0;i<name.length;i++) {
            GHQuestionType ghQuestionType=new GHQuestionType();
            ghQuestionType.setName(name[i]);
            ghQuestionType.setValue(value[i]);
            questionTypes.add(ghQuestionType);
        }
        GHCsQuestionTypeDb ghCsQuestionTypeDb=new GHCsQuestionTypeDb(context,false);
        ghCsQuestionTypeDb.save(questionTypes);
        ghCsQuestionTypeDb=new GHCsQuestionTypeDb(context,true);
        ghCsQuestionTypeDb.save(questionTypes);
    }

    public void saveSystemMessage(Context context, GHSystemMessageRecord systemMessage) {
        GHSystemMessageRecordDb ghSystemMessageRecordDb=new GHSystemMessageRecordDb(context,false);
        ghSystemMessageRecordDb.save(systemMessage);
        ghSystemMessageRecordDb=new GHSystemMessageRecordDb(context,true);
        ghSystemMessageRecordDb.save(systemMessage);
    }
    public void saveUserBindingAccount(Context context, int accountType, GHBindingUserRecord mGHBindingUserRecord) {
        // For account type 2, an image is saved for each non-null phone or email name before the
        // record itself is written.
        if(accountType==2)
        {
            String phoneName=mGHBindingUserRecord.getUserPhoneName();
            String emailName=mGHBindingUserRecord.getUserEmailName();
            if(phoneName!=null) {
                GHBitmap.newSaveTrialAccountBitmap(context,mGHBindingUserRecord.getUserPhoneName());
            }
            if(emailName!=null) {
                GHBitmap.newSaveTrialAccountBitmap(context,mGHBindingUserRecord.getUserEmailName());
            }
        }

        GHBindingUserRecordDb mGHBindingUserRecordDb=new GHBindingUserRecordDb(context,false);
        mGHBindingUserRecordDb.save(mGHBindingUserRecord);
        mGHBindingUserRecordDb=new GHBindingUserRecordDb(context,true);
        mGHBindingUserRecordDb.save(mGHBindingUserRecord);
    }

    public void saveUserInfo(Context context, GHInfoUser userInfo) {
        GHLib.getInstance().saveUserInfo(context,userInfo);
    }
    public void saveUserRecord(Context context, GHUserRecordInfo mGHUserRecordInfo) {
        GHUserRecordDb mGHUserRecordDb=new GHUserRecordDb(context,false);
        mGHUserRecordDb.save(mGHUserRecordInfo);
        mGHUserRecordDb=new GHUserRecordDb(context,true);
        mGHUserRecordDb.save(mGHUserRecordInfo);
    }


    public void saveUserServer(Context context,GHUserServer ghUserServer) {
        GHUserServerRecordDb mGHUserServerRecordDb=new GHUserServerRecordDb(context,false);
        mGHUserServerRecordDb.save(ghUserServer);
        mGHUserServerRecordDb=new GHUserServerRecordDb(context,true);
        mGHUserServerRecordDb.save(ghUserServer);
    }

    public void setPluginParams(Context context, GHPluginParams config) {
        // The cache is set before the value is written to the preferences, so later reads return
        // this object without parsing again.
        this.pluginParams=config;
        String paramsInfo= GHUtil.toExtraJson(config);
        GHLib.getInstance().getConfigSP(context).setPluginParams(paramsInfo);
    }


    public void updateSystemMessage(Context context, int id, int flag) {
        GHSystemMessageRecordDb ghSystemMessageRecordDb=new GHSystemMessageRecordDb(context,false);
        // The read flag is updated in both stores so either one gives the same answer later.
        ghSystemMessageRecordDb.update(id,flag);
        ghSystemMessageRecordDb=new GHSystemMessageRecordDb(context,true);
        ghSystemMessageRecordDb.update(id,flag);
    }

    public void updateUserInfo(Context context, String field, GHInfoUser userInfo) {
        GHLib.getInstance().updateUserInfo(context,field,userInfo);
    }
    public void updateUserRecord(Context context, GHUserRecordInfo mGHUserRecordInfo) {
        GHUserRecordDb mGHUserRecordDb=new GHUserRecordDb(context,false);
        mGHUserRecordDb.update(mGHUserRecordInfo);
        mGHUserRecordDb=new GHUserRecordDb(context,true);
        mGHUserRecordDb.update(mGHUserRecordInfo);
    }


}
