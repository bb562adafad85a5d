/*
 * Holds the SDK start-up settings: app id, key, channel, locale, flags, screen orientation, BI
 * values, extra attributes, and the enabled third-party platform and tracker entries. A config is
 * built either by hand, with the public constructor and setters, or by initFromXML. initFromXML
 * reads an XML file from the app's assets in one pull-parser pass and fills the private fields
 * directly. PTController.init copies most values out of the config. It keeps the same
 * extra-attribute map object, so later setExtraAttribute calls on the config are visible through
 * the controller.
 */
package com.cyroza.engine;

import android.content.Context;
import android.widget.Toast;

import com.welrano.utils.PTDebug;
import com.welrano.utils.PTNotProguard;
import com.cyroza.engine.thirdplatform.ThirdPlatformConfig;
import com.cyroza.engine.track.TrackerConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 运行配置文件
 */
public final  class PTRunConfig implements PTNotProguard {

    // 屏幕色的方向
    public final static int SCREEN_ORIENTATION_AUTO = 0x0;
    public final static int SCREEN_ORIENTATION_PORTRAIT = 0x1;
    public final static int SCREEN_ORIENTATION_LANDSCAPE = 0x2;

    // 非空时会使用该字段对appID进行复写
    public static String SUBAPPID = "";

    // 第三方ID
    private String appId;
    // 第三方Key
    private String appKey;
    // 渠道
    private String channelId;

    // 当前Application的Context
    private Context context;

    // debug模式
    private boolean debug;

    // 是否是外国特别版
    private boolean foreign;

    // 第三方平台配置列表
    private List< ThirdPlatformConfig > thirdPlatformList;
    // 打点服务器配置列表
    private List< TrackerConfig > trackerList;

    // 用于控制是否需要进行升级检测服务
    private boolean checkVersion;

    // 当前安装语言
    private Locale locale;

    // SDK游戏内的屏幕方向
    private int screenOrientation = SCREEN_ORIENTATION_AUTO;

    /**
     * Holds every RunConfig attribute that initFromXML does not recognise, plus values added with
     * setExtraAttribute; a name written twice keeps the last value.
     */
    private Map< String , String > extraAttrMap;

    /**
     * These three are filled only from the biagent, biagentBackup and biSecret XML attributes;
     * with no setter, a hand-built config leaves them null.
     */
    private String biagent;
    private String biagent_backup;
    private String biSecret;

    /**
     * Called from initFromXML: it creates the empty collections and leaves ids and locale null and
     * every flag false until the parser fills them.
     */
    private PTRunConfig( Context context ) {
        // 初始化参数
        this.context = context;
        // 初始化第三方平台管理者
        thirdPlatformList = new ArrayList< ThirdPlatformConfig >();
        // 初始化打点服务列表
        trackerList = new ArrayList< TrackerConfig >();
        // 特殊属性列表
        extraAttrMap = new HashMap<String, String >();
    }

    /**
     * Hand-built path: SUBAPPID is not applied here, so appId is stored exactly as passed, while
     * checkVersion stays false and locale stays null until set.
     */
    public PTRunConfig( Context context , String appId , String appKey , String channelId ){
        // 初始化参数
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        // 初始化第三方平台管理者
        thirdPlatformList = new ArrayList< ThirdPlatformConfig >();
        // 初始化打点服务列表
        trackerList = new ArrayList< TrackerConfig >();
        // 特殊属性列表
        extraAttrMap = new HashMap<String, String >();
        // debug模式
        debug = false;
        foreign = false;
    }

    /**
     * 打开assets下的PTTrackerSDK.xml配置文件
     */
    public static PTRunConfig initFromXML( Context context ){
        // Delegates with a fixed asset name, which goes to AssetManager.open as is, so the file
        // must sit at the top of the assets folder.
        return initFromXML( context , "CyroZaSDK.xml" );
    }

    /**
     * 打开assets下的name.xml配置文件
     * @param name  xml文件名
     */
    public static PTRunConfig initFromXML( Context context , String name ){
        // Always returns a config. On a missing asset or malformed XML, the exception is logged, a
        // short toast is shown, and whatever was read before the failure is kept.
        PTRunConfig runConfig = new PTRunConfig( context );

        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // 获得解析器
            XmlPullParser parser = pullParserFactory.newPullParser();
            // 获得xml输入流
            InputStream inputStream = context.getAssets().open( name );
            parser.setInput( inputStream , "UTF-8" );
            // inThirdPlatform and inTracker record whether the parser is inside a ThirdPlatform or
            // a Tracker element; child elements are read only while the flag is set.
            boolean inThirdPlatform = false;
            boolean inTracker = false;
            // The update step discards next()'s result, so the body re-reads the current event
            // type first; the loop stops after the pass that sees END_DOCUMENT.
            for ( int eventType = parser.getEventType() ; eventType != XmlPullParser.END_DOCUMENT ; parser.next() ) {
                eventType = parser.getEventType();
                if( eventType == XmlPullParser.START_TAG ){
                    // Tag names are matched case-sensitively; RunConfig's attributes map onto
                    // fields, while text and other events fall through.
                    if( parser.getName().equals( "RunConfig" ) ){
                        int total = parser.getAttributeCount();
                        for( int i = 0 ; i < total ; i ++ ){
                            String name_ = parser.getAttributeName( i );
                            String value_ = parser.getAttributeValue( i );
                            if( "appId".equals( name_ ) ){
                                // A non-empty static SUBAPPID replaces the XML appId, but only
                                // when the file has an appId attribute at all.
                                if (SUBAPPID.isEmpty())
                                    runConfig.appId = value_ ;
                                else
                                    runConfig.appId = SUBAPPID ;
                            }else if( "appKey".equals( name_ ) ){
                                runConfig.appKey = value_;
                            }else if( "channelId".equals( name_ ) ){
                                runConfig.channelId = value_;
                            }else if( "language".equals( name_ ) ){
                                // The value is taken as a language code: language="en" gives a
                                // Locale whose getLanguage() is "en", which PTController then uses
                                // instead of the device language.
                                runConfig.locale = new Locale( value_ );
                            }else if( "foreign".equals( name_ ) ){
                                // parseBoolean gives true only for "true" in any letter case;
                                // values like "yes" or "1" give false.
                                runConfig.foreign = Boolean.parseBoolean( value_ );
                            }else if( "checkVersion".equals( name_ ) ){
                                runConfig.checkVersion = Boolean.parseBoolean( value_ );
                            }else if( "debug".equals( name_ ) ){
                                runConfig.debug = Boolean.parseBoolean( value_ );
                            }else if( "screenOrientation".equals( name_ ) ){
                                // Case-insensitive: "landscape" gives 2, "Portrait" gives 1, and
                                // any other value, empty included, falls back to AUTO (0).
                                if( "LANDSCAPE".equalsIgnoreCase( value_ ) ){
                                    runConfig.screenOrientation = SCREEN_ORIENTATION_LANDSCAPE;
                                }else if( "PORTRAIT".equalsIgnoreCase( value_ ) ){
                                    runConfig.screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
                                }else{
                                    runConfig.screenOrientation = SCREEN_ORIENTATION_AUTO;
                                }
                            }else if( "biagent".equals( name_ ) ){
                                runConfig.biagent = value_;
                            }else if( "biagentBackup".equals( name_ ) ){
                                runConfig.biagent_backup = value_;
                            }else if( "biSecret".equals( name_ ) ){
                                runConfig.biSecret = value_;
                            }else{ // 存放特殊属性
                                runConfig.extraAttrMap.put( name_ , value_ );
                            }

                        }
                    }else if( "ThirdPlatform".equals( parser.getName() ) ){
                        inThirdPlatform = true;
                    }else if( "Tracker".equals( parser.getName() ) ){
                        inTracker = true;
                    }else{
                        // Inside a ThirdPlatform block, each other start tag becomes one platform
                        // entry named by its tag, with every attribute except enabled in its map.
                        if( inThirdPlatform ) {
                            boolean enabled = false;
                            Map< String , String > attr = new HashMap< String , String >();
                            int total = parser.getAttributeCount();
                            for( int i = 0 ; i < total ; i ++ ){
                                String name_ = parser.getAttributeName( i );
                                String value_ = parser.getAttributeValue( i );
                                if( "enabled".equals( name_ ) ){
                                    enabled = Boolean.parseBoolean( value_ );
                                }else{
                                    attr.put( name_ , value_ );
                                }
                            }
                            // Entries lacking enabled="true" are dropped, so a missing enabled
                            // attribute disables the entry; e.g. <Foo enabled="true" key="k"/>
                            // adds platform Foo with map {key=k}.
                            if( enabled ){
                                runConfig.addThirdPlatformSupport( parser.getName() , attr );
                            }
                        }
                        // Checked separately from inThirdPlatform, so a tag lying inside both
                        // blocks is added to both lists.
                        if( inTracker ) {
                            boolean enabled = false;
                            Map< String , String > attr = new HashMap< String , String >();
                            int total = parser.getAttributeCount();
                            for( int i = 0 ; i < total ; i ++ ){
                                String name_ = parser.getAttributeName( i );
                                String value_ = parser.getAttributeValue( i );
                                if( "enabled".equals( name_ ) ){
                                    enabled = Boolean.parseBoolean( value_ );
                                }else{
                                    attr.put( name_ , value_ );
                                }
                            }
                            if( enabled ){
                                runConfig.getTrackerList().add( new TrackerConfig( parser.getName() , attr ) );
                            }
                        }
                    }
                }else if( eventType == XmlPullParser.END_TAG ){
                    // An end tag clears its flag, so later tags are ignored until the next opening
                    // tag; repeated blocks keep adding to the same lists.
                    if( "ThirdPlatform".equals( parser.getName() ) ){
                        inThirdPlatform = false;
                    }
                    if( "Tracker".equals( parser.getName() ) ){
                        inTracker = false;
                    }
                }
            }
        }catch ( Exception e ){
            PTDebug.log_warning( e );
            Toast.makeText( context , "Cannot init RunConfig from XML." , Toast.LENGTH_SHORT ).show();
        }

        return runConfig;
    }

    /**
     * 添加第三方平台支持
     * @param name 第三方平台名字
     */
    public void addThirdPlatformSupport( String name ){
        // Passes a null attribute map, and unlike the XML path no enabled check applies.
        addThirdPlatformSupport( name , null );
    }

    /**
     * 添加第三方平台支持
     * @param name  第三方平台控制器
     * @param attr  控制器属性
     */
    public void addThirdPlatformSupport( String name , Map< String , String > attr ){
        // 添加一个第三方平台插件
        thirdPlatformList.add( new ThirdPlatformConfig( name , attr ) );
    }

    /**
     * 是否启用检测安装包升级
     */
    public boolean enableCheckVersion(){
        return checkVersion;
    }

    /**
     * 获得第三方ID
     */
    public String getAppId(){
        return appId;
    }

    /**
     * 获得第三方密钥
     */
    public String getAppKey(){
        return appKey;
    }

    public String getExtraAttribute( String name ){
        return extraAttrMap.get( name );
    }

    public Map<String, String> getExtraAttributeMap() {
        // Returns the internal map itself; PTController keeps this reference, so writes through
        // either side are shared.
        return extraAttrMap;
    }

    /**
     * 获得当前程序的Context
     */
    public Context getContext(){
        return context;
    }

    /**
     * 获得渠道号
     */
    public String getChannelId(){
        return channelId;
    }

    /**
     * 获得当前平台的配置
     */
    public List< ThirdPlatformConfig > getThirdPlatformList(){
        return thirdPlatformList;
    }

    /**
     * 打点服务器配置列表
     */
    public List< TrackerConfig > getTrackerList(){
        return trackerList;
    }

    /**
     * 获得Debug
     */
    public boolean isDebug(){
        return debug;
    }

    /**
     * 是否是外国特别版
     */
    public boolean isForeign(){
        return foreign;
    }

    /**
     * 获得当前游戏的语言环境
     */
    public Locale getLocale(){
        // Null unless set through the language attribute or setLocale; PTController then falls
        // back to the device locale.
        return locale;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * 设置Debug模式
     * @param debugMode ：Debug模式
     */
    public void setDebug( boolean debugMode ) {
        this.debug = debugMode;
    }

    /**
     * 设置第三方ID
     * @param id  ：第三方ID
     */
    public void setAppId( String id ){
        this.appId = id;
    }

    /**
     * 设置第三方密钥
     * @param appKey  ：第三方密钥
     */
    public void setAppKey( String appKey ){
        this.appKey = appKey;
    }

    /**
     * 设置渠道ID
     * @param channelId  ：渠道ID
     */
    public void setChannelId( String channelId ){
        this.channelId = channelId;
    }

    /**
     * 是否启用检测安装包升级
     * @param flag : 是否启用
     */
    public void setCheckVersion( boolean flag ){
        checkVersion = flag;
    }

    public void setExtraAttribute( String name , String value ){
        extraAttrMap.put( name , value );
    }

    public void setLocale( Locale locale ){
        this.locale = locale;
    }

    public void setScreenOrientation( int screenOrientation ) {
        // Stored as given, with no check that the value is one of the three constants.
        this.screenOrientation = screenOrientation;
    }

    public String getBiagent() {
        return biagent;
    }

    public String getBiagent_backup() {
        return biagent_backup;
    }

    public String getBiSecret() {
        return biSecret;
    }
}
