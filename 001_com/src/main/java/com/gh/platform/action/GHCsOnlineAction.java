/*
 * Builds and sends customer-service requests through the inherited jsonRequest: question types,
 * unread questions, question-and-answer threads, ratings, replies and new questions. Each request
 * is a GHPostBean tagged with an action number. jsonRequestHandle switches on that number and the
 * response code to fill the shared map from getMap() with lists, arrays or resource-looked-up
 * messages. Signed requests hash a field, a millisecond timestamp and GHConfig.LOGIN_KEY with MD5
 * and send the same timestamp alongside. The class also validates new-question input, scans
 * MediaStore for JPEG and PNG images grouped by parent folder, posts that grouping to a Handler,
 * and turns it into GHImageFloder entries with the all-images group first.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHCsQAList;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.dto.GHQuestionListInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.dto.GHQuestionTypeList;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHFileUtil;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.MD5;
import com.gh.utils.ResLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GHCsOnlineAction extends GHAction {
    public GHCsOnlineAction(Context context) {
        super(context);
    }

    /**
     * Returns true when key contains at least one '%' anywhere, for example "50% off" gives true.
     * The pattern is compiled again on every call, and key must be non-null; checkCommitInput only
     * calls it after hasText has passed.
     */
    private boolean checkSpecialChar(String key){
        String pattern = "%";
        Pattern percentPattern = Pattern.compile(pattern);
        Matcher matcher = percentPattern.matcher(key);
        return matcher.find();
    }

    /**
     * 获取问题类型列表
     */
    public void getQuestionTypeList(){
        // Unlike the other requests here, this body carries no sessionid or token, and it uses
        // GHTimeUtil's timestamp instead of System.currentTimeMillis.
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("language",GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("timestamp",GHTimeUtil.getTimestamp());
        bodyMap.put("platform",GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("comefrom","android");
        // Action number 410 routes the reply to the 410 branch of jsonRequestHandle, which reads
        // the parsed GHQuestionTypeList back through bean.getObj().
        GHPostBean bean = new GHPostBean(GHConfig.GET_QUESTION_TYPE_LIST, 410,
                bodyMap,GHQuestionTypeList.class);
        // Every request in this class sets these two flags to false, except sendQuestion, which
        // leaves the loading flag at its default.
        bean.setShowLoading(false);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    /**
     * 获取未读问题列表
     */
    public void getQuestionList() {
        Map<String, String> bodyMap = new HashMap<>();
        // getUserInfo is called separately for the session and the token, so it must return a user
        // object here or this line throws.
        bodyMap.put("sessionid", GHAppInfo.getInstance().getUserInfo(context).getSessionid());
        bodyMap.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        bodyMap.put("token",GHAppInfo.getInstance().getUserInfo(context).getToken());
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("comefrom", "android");
        // The reply is handled in case 302, which distinguishes 1000, 1001, 3505 and any other
        // code.
        GHPostBean bean = new GHPostBean(GHConfig.GET_QUESTION_LIST, 302, bodyMap,
                GHQuestionListInfo.class);
        bean.setShowLoading(false);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    /**
     * 获取问题列表
     */
    public void getQAList(long qpid) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("sessionid", GHAppInfo.getInstance().getUserInfo(context).getSessionid());
        bodyMap.put("token", GHAppInfo.getInstance().getUserInfo(context).getToken());
        bodyMap.put("qpid", qpid+"");
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        // Same endpoint and body as refreshMsg; only the action number differs. Number 303 gets
        // full empty-list and error handling in jsonRequestHandle.
        GHPostBean bean = new GHPostBean(GHConfig.GET_QA_LIST, 303, bodyMap,
                GHCsQAList.class);
        bean.setShowLoading(false);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    /**
     * 刷新消息列表
     * @param qpid
     */
    public void refreshMsg(long qpid) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("sessionid", GHAppInfo.getInstance().getUserInfo(context).getSessionid());
        bodyMap.put("token", GHAppInfo.getInstance().getUserInfo(context).getToken());
        bodyMap.put("qpid", qpid+"");
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        // Number 3031 makes jsonRequestHandle add the list only on code 1000, with no isFinish or
        // msg on other codes, so a refresh never asks the caller to finish.
        GHPostBean bean = new GHPostBean(GHConfig.GET_QA_LIST, 3031, bodyMap,
                GHCsQAList.class);
        bean.setShowLoading(false);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    /**
     * 我的反馈进入详情，点击半星进行评分
     * @param qpid
     */
    public void score(long qpid,int mark) {
        Map<String, String> bodyMap = new HashMap<>();
        String sessionid =  GHAppInfo.getInstance().getUserInfo(context).getSessionid();
        String token =  GHAppInfo.getInstance().getUserInfo(context).getToken();
        bodyMap.put("qpid", qpid +"");
        // The mark is sent as its decimal string, for example 3 becomes "3".
        bodyMap.put("mark", mark +"");
        bodyMap.put("sessionid",sessionid);
        bodyMap.put("token",token);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        // No response class is given, so the 304 branch never reads bean.getObj() and only sets
        // msg.
        GHPostBean bean = new GHPostBean(GHConfig.CS_SCORE, 304,
                bodyMap);
        bean.setHandlerService(false);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }


    /**
     * 保存问题
     * @param qpid 问题id
     * @param content 回复内容
     * @param imgs 文件路径
     */
    public  void save(long qpid, String content, List<String> imgs) {
        Map<String, String> bodyMap = new HashMap<>();
        String sessionid =  GHAppInfo.getInstance().getUserInfo(context).getSessionid();
        String token =  GHAppInfo.getInstance().getUserInfo(context).getToken();
        // The same timeMillis string must feed both the signature and the timestamp field so the
        // two match. For example, qpid 12 and time t sign MD5("12" + t + LOGIN_KEY).
        String timeMillis = System.currentTimeMillis()+"";
        bodyMap.put("qpid", qpid +"");
        bodyMap.put("sessionid",sessionid);
        bodyMap.put("token",token);
        bodyMap.put("signature",MD5.getMD5(
                new StringBuffer(qpid+"").append(timeMillis).append(GHConfig.LOGIN_KEY)
                    .toString()));
        bodyMap.put("timestamp",timeMillis);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        // With at least one image, content is not sent at all. Images go under keys file1, file2
        // and so on, each loaded through GHFileUtil.getImage(path, 100) and then Base64-encoded.
        int len = imgs==null?0:imgs.size();
        if(len>0){
            for(int i=0;i<len;i++){
                try {
                    bodyMap.put("file"+(i+1),GHFileUtil.imgToBase64(
                            GHFileUtil.getImage(imgs.get(i),100)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The first failing image stops the loop, so later paths are dropped while
                    // earlier ones stay. For example, with three paths and a failure on the
                    // second, only file1 is sent.
                    break;
                }
            }
        }else{
            bodyMap.put("content",content);
        }
        GHPostBean bean = new GHPostBean(GHConfig.CS_SAVE,306,
                bodyMap);
        bean.setHandlerService(false);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }

    /**
     * Null, empty and whitespace-only strings all count as having no text.
     */
    private boolean hasText(String key){
        if(key==null || key.trim().equals("")){
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order, and only the first failing rule shows its toast and returns
     * false. The type must be non-null and must not parse to 0; a non-numeric type makes
     * Integer.valueOf throw NumberFormatException instead of returning false.
     */
    public boolean checkCommitInput(String type,String title,String content){
        int len;
        //问题类型异常处理
        if (type == null || Integer.valueOf(type) == 0) {
            GHToast.showFastToast(context,"gh_cs_question_type_not_null");
            return false;
        }

        //问题标题、描述为空处理
        if (!hasText(title)) {
            GHToast.showFastToast(context,"gh_cs_question_title_not_null");
            return false;
        }
        if (!hasText(content)) {
            GHToast.showFastToast(context,"gh_cs_question_content_not_null");
            return false;
        }

        //长度异常处理
        len = title.trim().length();
        if (len < 6 || len > 50) {
            GHToast.showFastToast(context,"gh_cs_question_title_size_error");
            return false;
        }
        len = content.trim().length();
        if (len < 6 || len > 200) {
            GHToast.showFastToast(context,"gh_cs_question_content_size_error");
            return false;
        }
        //特殊字符异常处理
        if (checkSpecialChar(title)) {
            GHToast.showFastToast(context,"gh_cs_question_title_error");
            return false;
        }
        if (checkSpecialChar(content)) {
            GHToast.showFastToast(context,"gh_cs_question_content_error");
            return false;
        }
        return true;
    }

    /**
     * 发送问题
     */
    public void sendQuestion(String type, String title, String content,List<String> imgs,String servercode,String roleId,String roleName) {
        // Unlike save, content is sent together with any images, and the signature is MD5(gamecode
        // + type + timeMillis + LOGIN_KEY). roleId and roleName are put even when null, which
        // HashMap accepts.
        Map<String, String> bodyMap = new HashMap<>();
        GHAppInfo appInfo = GHAppInfo.getInstance();
        String sessionid = appInfo.getUserInfo(context).getSessionid();
        String timeMillis = System.currentTimeMillis()+"";
        String gamecode = appInfo.getGameCode(context);
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("content", content);
        bodyMap.put("title", title);
        bodyMap.put("type", type);
        bodyMap.put("token",appInfo.getUserInfo(context).getToken());

        bodyMap.put("signature", MD5.getMD5(new StringBuffer(gamecode)
                .append(type).append(timeMillis).append(GHConfig.LOGIN_KEY).toString()));
        bodyMap.put("timestamp", timeMillis);
        bodyMap.put("language",
                GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom",
                "android");
        bodyMap.put("platform",
                GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("roleId",roleId);
        bodyMap.put("roleName",roleName);

        // servercode is the only optional field, left out entirely when null.
        if(servercode!=null) {
            bodyMap.put("servercode",servercode);
        }

        int len = imgs==null?0:imgs.size();
        if(len>0){
            for(int i=0;i<len;i++){
                try {
                    bodyMap.put("file"+(i+1),
                            GHFileUtil.imgToBase64(GHFileUtil.getImage(imgs.get(i),100)));
                } catch (Exception e) {
                    // A failed image is skipped and the loop continues, so the key numbering can
                    // have gaps. For example, if the second of three images fails, file1 and file3
                    // are sent.
                    e.printStackTrace();
                }
            }
        }

        GHPostBean bean = new GHPostBean(GHConfig.SEND_QUESTION,305,
                bodyMap);
        // Only the service flag is changed here, so the loading flag keeps its GHPostBean default.
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    public int getScreenWidth(Activity activity) {
        // Width in pixels from the default display metrics of the activity's window manager.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Maps a group name to image paths. It is a field that this class never clears, so its lists
     * keep growing with each scanImgs call.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<>();
    /**
     * The Message.what value for the finished-scan message, whose obj is mGruopMap.
     */
    public static final int SCAN_IMG_FINISH = 17;
    /**
     * Runs the MediaStore query and file checks on the calling thread, then delivers the result
     * through handler. Rows are ordered by DATE_MODIFIED ascending, the SQL default.
     */
    public void scanImgs(Handler handler){
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        //只查询jpeg和png的图片
        Cursor mGhCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        //全部图片共用一个列表
        List<String> childList = new ArrayList<>();
        while (mGhCursor.moveToNext()) {
            //路径
            String path = mGhCursor.getString(mGhCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));

            File parentFile = new File(path);
            // Rows whose file no longer exists on disk are skipped and appear in no group.
            if(!parentFile.exists()){
                continue;
            }
            mGruopMap.put(ResLoader.getString(context,"gh_cs_all_img"),childList);
            File file = new File(path);
            // Groups by the parent directory's name only, so folders with the same name share a
            // group. For example, /a/Camera/x.jpg and /b/Camera/y.jpg both land under "Camera".
            String fileKey = file.getParentFile().getName();
            mGruopMap.get(ResLoader.getString(context,"gh_cs_all_img")).add(path);
            if (!mGruopMap.containsKey(fileKey)) {
                List<String> child = new ArrayList<>();
                child.add(path);
                mGruopMap.put(fileKey, child);
            } else {
                mGruopMap.get(fileKey).add(path);
            }
        }
        mGhCursor.close();
        // Sends the field map itself as the message object.
        handler.obtainMessage(SCAN_IMG_FINISH,mGruopMap).sendToTarget();
    }

    /**
     * Returns null rather than an empty list for an empty map. Each entry becomes a folder with
     * its name, path count and first path as the cover. value.get(0) needs non-empty lists;
     * scanImgs only creates a list when adding a path.
     */
    public List<GHImageFloder> subGroupOfImage(HashMap<String, List<String>> mGruopMap){
        if(mGruopMap.size()==0){
            return null;
        }
        List<GHImageFloder> list = new ArrayList<>();

        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            GHImageFloder mGhImageFloder = new GHImageFloder();
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            mGhImageFloder.setFolderName(key);
            mGhImageFloder.setImageCounts(value.size());
            mGhImageFloder.setTopImagePath(value.get(0));

            // The all-images group is matched by the same localized resource string and inserted
            // at index 0. The other groups follow HashMap iteration order, which is unspecified.
            if (key.equals(ResLoader.getString(context,"gh_cs_all_img"))) {
                list.add(0, mGhImageFloder);
            } else {
                list.add(mGhImageFloder);
            }
        }
        return list;
    }

    public String getString(String key){
        return ResLoader.getString(context,key);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject,
                                  int actionNum, int code, GHPostBean bean) {
        // Every reply writes "code" into the shared map first, including action numbers the switch
        // ignores.
        Map<String, Object> map = getMap();
        map.put("code", code);
        switch (actionNum) {
            case 302:
                if (code == 1000) {
                    // Code 1000 adds only the list; 1001 adds isFinish true, while 3505 and any
                    // other code add isFinish false with a message.
                    map.put("list", ((GHQuestionListInfo)bean.getObj()).getData());
                } else if (code == 1001) {
                    map.put("isFinish", true);
                    map.put("msg", getString("gh_cs_login_error"));
                } else if (code == 3505) {
                    map.put("isFinish", false);
                    map.put("msg", getString("gh_cs_list_empty"));
                    //已读为空返回
                }  else {
                    map.put("isFinish", false);
                    // Any code other than 1000, 1001 or 3505 takes its message from the parsed
                    // response object.
                    map.put("msg", ((GHQuestionListInfo)bean.getObj()).getMessage());
                }
                break;
            case 3031:
                if (code == 1000) {
                    map.put("list", ((GHCsQAList)bean.getObj()).getData());
                }
                break;
            case 303:
                if (code == 1000) {
                    ArrayList<?> mGhQAItems = ((GHCsQAList)bean.getObj()).getData();
                    // A 1000 reply with null or empty data is treated like an error: isFinish true
                    // and the detail-error message.
                    if (mGhQAItems==null || mGhQAItems.size()==0) {
                        map.put("isFinish", true);
                        map.put("msg", getString("gh_cs_get_detail_error"));
                    } else {
                        map.put("list", mGhQAItems);
                    }
                } else if(code == 1001){
                    map.put("isFinish", true);
                    map.put("msg", getString("gh_cs_login_error"));
                } else {
                    map.put("isFinish", true);
                    map.put("msg", getString("gh_cs_get_detail_error"));
                }
                break;
            case 305:
                // For a new question, code 1000 adds nothing beyond "code"; other codes add only
                // msg, with 3507 mapped to the login message.
                if(code != 1000){
                    if(code==3507){
                        map.put("msg",getString("gh_cs_login_error"));
                    }else{
                        map.put("msg",getString("gh_network_fail"));
                    }
                }
                break;
            case 410:
                if(code == 1000){
                    ArrayList<GHQuestionType> list = ((GHQuestionTypeList)bean.getObj()).getData();
                    int len = list==null?0:list.size();
                    // "length" is always put on code 1000, but the arrays only when it is above 0,
                    // so readers must check length first. types[i] and values[i] come from the
                    // same entry; for example, three types give length 3 and two arrays of size 3.
                    map.put("length",len);
                    if(len>0){
                        String[] types = new String[len];
                        String[] values = new String[len];
                        for(int i=0;i<len;i++){
                            types[i] = list.get(i).getName();
                            values[i] = list.get(i).getValue();
                        }
                        map.put("types",types);
                        map.put("values",values);
                    }
                }
                break;
            case 304:
                if (code == 1000) {
                    map.put("msg", getString("gh_cs_score_success"));
                } else if (code == 3007) {
                    map.put("msg", getString("gh_cs_score_net_error"));
                } else if (code == 3501) {
                    map.put("msg", getString("gh_cs_score_3501_error"));
                } else{
                    map.put("msg", getString("gh_network_fail"));
                }
                break;
            case 306:
                // A successful reply adds nothing beyond "code".
                if (code == 1000) {
                } else if (code == 3501) {
                    map.put("msg", getString("gh_cs_score_3501_error"));
                } else if (code == 3502) {
                    map.put("msg", getString("gh_cs_get_detail_error"));
                } else if(code==3507) {
                    map.put("msg", getString("gh_cs_login_error"));
                } else {
                    map.put("msg", getString("gh_network_fail"));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Failures write nothing into the shared map from this class.
     */
    @Override
    public void requestFailed(String ex, int actionNum, GHPostBean bean) {
    }
}
