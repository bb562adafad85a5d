/*
 * Runs the SDK as one static instance built from a PTRunConfig. init constructs it, copies the
 * config's ids, flags, orientation, extra attributes and language, and creates the network client
 * and the managers. It then calls init on each manager field through reflection and, unless
 * foreign is set, sends the OPEN action. getInstance throws until init has run and again after
 * release, which releases the managers and drops the instance. UI work goes through a static
 * main-looper handler, which also sends OPEN on message code 0x1.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.welrano.network.PTNetworkClient;
import com.welrano.network.PTNetworkClientFactory;
import com.welrano.utils.PTDebug;
import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.manager.Manager;
import com.cyroza.engine.pingback.StatisticManager;
import com.cyroza.engine.thirdplatform.ThirdPlatformManager;
import com.cyroza.engine.track.TrackManagerImpl;
import com.cyroza.manager.TrackManager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.service.CyroZaService;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class PTController
{
	public final static String SDK_VERSION = "1.0.18";
	private static PTController instance;

	private SystemInfo systemInfo;

	private StatisticManager statisticManager;
	private TrackManager trackManager;
	private ThirdPlatformManager thirdPlatformManager;


	private PTNetworkClient defaultClient;

	private int screenOrientation;

	private String appId;
	private String appKey;
	private String channelId;

	public static boolean GAME_DEBUG = false;

	private String appLanguage;

	private Map<String , String> extraAttrMap;

	// 是否外国特别版
	public static boolean foreign;

	public static Handler mainThreadHandler;
	/**
	 * Soft reference: once the context is collected, every getContext call throws.
	 */
	private SoftReference<Context> contextReference;

	/**
	 * The main-thread handler answers this code by calling sendOpenAction; any other code is only
	 * logged.
	 */
	public static final int HANDLER_MSG_COD_FOREIGN_OPEN = 0x1;

	private Toast commonToast;

	private PTController( PTRunConfig runConfig ) {
		// 初始化上下文句柄
		contextReference = new SoftReference<Context>( runConfig.getContext() );
		// 设置网络访问地址
		NetworkUtil.setHostAddress( runConfig );
		// 设置SDK Debug开关
		PTController.GAME_DEBUG = runConfig.isDebug();

		// 平台ID
		appId = runConfig.getAppId();
		// 平台Key
		appKey = runConfig.getAppKey();

		// 渠道号
		channelId = runConfig.getChannelId();

		// 获得屏幕方向
		screenOrientation = runConfig.getScreenOrientation();

		// 是否是外国特别版
		foreign = runConfig.isForeign();

		// 包括游戏自定义属性
		extraAttrMap = runConfig.getExtraAttributeMap();
		// 获得当前系统的语言
		appLanguage = runConfig.getLocale() == null ? runConfig.getContext().getResources().getConfiguration().locale.getLanguage() : runConfig.getLocale().getLanguage();

		// Bound to the main looper so posted runnables and messages run on the UI thread, whatever
		// thread init ran on.
		mainThreadHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				PTDebug.log_operation("------------> msg.what = " + msg.what);

				switch (msg.what) {
					case PTController.HANDLER_MSG_COD_FOREIGN_OPEN:
						// 发送OPEN动作
						PTController.getInstance().sendOpenAction();
						break;
				}
			}
		};

		// 默认创建了一个客户端请求对象
		defaultClient = PTNetworkClientFactory.newClient();

		// 创建第三方平台管理者
		thirdPlatformManager = new ThirdPlatformManager();
		// 创建统计管理者
		statisticManager = new StatisticManager();
		// 创建数据打点管理者
		trackManager = new TrackManagerImpl();

		// 初始化设备的基本信息
		systemInfo = new SystemInfo( runConfig );
	}

	public static PTController getInstance(){
		if(instance == null){
			// Thrown before init and after release; sendOpenAction and the reflective manager
			// setup rely on init storing the instance first.
			throw new RuntimeException("Cannot get PTController instance.");
		}

		return instance;
	}

	/**
	 * 初始化
	 * @param runConfig 运行配置
	 */
	public static void init( PTRunConfig runConfig ) {

		// 打印出SDK的版本号
		Log.w( "" , "SDK version : " + SDK_VERSION );

		// 初始化配置启动
		instance = new PTController( runConfig );
		// 各个管理者的初始化
		instance.initManager( runConfig );

		// 开启OPEN统计(非外国平台)
		if( !PTController.foreign )
			instance.sendOpenAction();

		//开启后台服务
		if (Constants.DEBUG)
			instance.getContext().startService(new Intent(instance.getContext(),CyroZaService.class));
	}

	/**
	 * 各个管理对象的释放
	 */
	public static void release() {
		// A second call does nothing because the instance is already null.
		if( instance != null ) {
			// 各个管理者的释放
			instance.releaseManager();
			instance = null;
		}
	}

	/**
	 * 初始化各个管理者
	 * @param runConfig 运行配置
	 */
	private void initManager( PTRunConfig runConfig ){
		// Scans every declared field, statics included. asSubclass throws ClassCastException for
		// any type that is not Manager or a subtype, primitives included, and those fields are
		// skipped. The order is whatever getDeclaredFields returns.
		Field[] fields = PTController.class.getDeclaredFields();
		for( Field f : fields ) {
			f.setAccessible( true );

			try {
				f.getType().asSubclass( Manager.class );
			}catch( ClassCastException e ) {
				continue;
			}

			// Reads the field from the static instance, so init must assign instance before this
			// runs; a null field or a failing init is logged and the loop moves on.
			try {
				// 初始化该类
				( (Manager) f.get( instance ) ).init( runConfig );
			}catch( Exception e ) {
				PTDebug.log_warning( "Init Manager Failed : " + f.getName() );
				PTDebug.log_warning( e );
			}
		}
	}

	/**
	 * 释放所有资源
	 */
	private void releaseManager(){
		// Same reflective scan as initManager, calling release instead; one failure does not stop
		// the remaining fields.
		Field[] fields = PTController.class.getDeclaredFields();
		for( Field f : fields ) {
			f.setAccessible( true );

			try {
				f.getType().asSubclass( Manager.class );
			}catch( ClassCastException e ) {
				continue;
			}

			try {
				// 释放资源
				( (Manager) f.get( instance ) ).release();
			}catch( Exception e ) {
				PTDebug.log_warning( "Release Manager Failed : " + f.getName() );
				PTDebug.log_warning( e );
			}
		}
	}


	/**
	 * 添加任务到主线程
	 * @param r 任务
	 */
	public void post2MainThread( Runnable r ){
		mainThreadHandler.post( r );
	}

	/**
	 * 发送带有延迟的任务到主线程
	 * @param r             任务
	 * @param mmSeconds    延迟时间
	 */
	public void post2MainThreadDelayed( Runnable r , long mmSeconds ){
		mainThreadHandler.postDelayed( r , mmSeconds );
	}

	/**
	 * 显示Toast消息
	 */
	public void showToast( final String message ){

		// 发送到主线程执行
		post2MainThread( new Runnable() {
			@Override
			public void run() {

				// One Toast is reused, so a new message replaces the shown text rather than
				// queuing another; it is created lazily on the main thread and centered only then.
				if( commonToast == null ){
					commonToast = Toast.makeText( getContext() , message , Toast.LENGTH_SHORT );
					// 居中显示
					commonToast.setGravity( Gravity.CENTER , 0 , 0 );
				}

				commonToast.setDuration( Toast.LENGTH_SHORT );
				commonToast.setText( message );
				commonToast.show();

			}
		} );
	}

	/**
	 * 发送OPEN动作
	 */
	public void sendOpenAction(){
		// 读取Referrer
		Map<String , String > extra = null;
		// A stored referrer is attached once: it is removed right after reading, so later OPEN
		// actions send a null extra map.
		String referrer = readReferrer();
		if( referrer != null ){
			extra = new HashMap<String , String >();
			extra.put( "android_referrer" , referrer );
			removeReferrer();
		}

		// 发送Open消息
		statisticManager.sendActionInfo( 0 , extra );

		// The OPEN track event follows 2000 ms later on the main thread, looking the controller up
		// again when it runs.
		getInstance().post2MainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				// 关联打点(数据打点)
				getInstance().getTrackManager().trackEvent( new TrackManager.TrackEvent( "OPEN" ) );
			}
		} , 2000 );
	}

	/**
	 * 删除Referrer
	 */
	private void removeReferrer(){
		SharedPreferences sp = getInstance().getContext().getSharedPreferences( "CyroZaReferrer" , Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = sp.edit();
		editor.remove( "Referrer" );
		// commit writes synchronously, so the key is gone before the statistic call that follows.
		editor.commit();
	}

	/**
	 * 读取Referrer
	 */
	private String readReferrer(){
		Context context = getInstance().getContext();
		// Prefers the application context when one exists; removeReferrer targets the same named
		// preferences file.
		if( context.getApplicationContext() != null )
			context = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences( "CyroZaReferrer" , Context.MODE_PRIVATE );
		String referrer = sp.getString( "Referrer" , null );
		return referrer;
	}

	/* ******** 获取属性对象 ********  */

	public Context getContext() {
		if( contextReference == null )
			throw new RuntimeException("ContextReference is null.");
		if( contextReference.get() == null )
			throw new RuntimeException("Cannot get context from reference.");
		return contextReference.get();
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String id) {
		this.appId = id;
	}

	public String getAppKey(){
		return appKey;
	}

	public String getAppLanguage(){
		return appLanguage;
	}

	public String getChannelId(){
		return channelId;
	}

	public String getExtraAttribute( String name ){
		return extraAttrMap.get( name );
	}

	public Map<String , String> getExtraAttributeMap(){
		// The same map object PTRunConfig.getExtraAttributeMap returned at construction.
		return extraAttrMap;
	}

	public TrackManager getTrackManager() {
		return trackManager;
	}
	public SystemInfo getSystemInfo() {
		return systemInfo;
	}
	public StatisticManager getStatisticManager() {
		return statisticManager;
	}
	public ThirdPlatformManager getThirdPlatformManager() {
		return thirdPlatformManager;
	}
	public PTNetworkClient getClient() {
		return defaultClient;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}
}
