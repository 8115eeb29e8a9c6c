/*
 * At process start, an Application subclass publishes shared resources, display metrics and
 * context in static fields. It sets up file logging and the OkGo HTTP client, starts three
 * services and registers a minute-tick receiver. On each tick the receiver checks whether
 * NotificationService and RemoteService appear in the running-service list, and it starts all
 * three services again if either is missing. The static fields hold values only after onCreate;
 * other classes, such as the popup windows, read App.dm and App.res directly. It also keeps the
 * selected language entity, which is resolved lazily from languageMap.
 */
package com.velmerex.sfnemm.until;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.jesse.nativelogger.NLogger;
import cn.jesse.nativelogger.logger.LoggerLevel;
import cn.jesse.nativelogger.util.CrashWatcher;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.service.JobHandleServer;
import com.velmerex.sfnemm.service.NotificationService;
import com.velmerex.sfnemm.service.RemoteService;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;

public class App extends Application {

	private static App app;

	public static Context appContext;
	public static DisplayMetrics dm;
	public static Resources res;
	public static int overallTimeout=0;//超时时间
	public static String isNeedReflashApproval = "false";//是否需要刷新审批菜单
	public static String ReflashApprovalPosi ="";//刷新的审批位置
	public static String CurUserSpyj = "";//当前用户的审批记录
	public static Map<String,LanguageEntity> languageMap = new HashMap<>();
	private static LanguageEntity languageEntity = null;
	public static boolean isAfterChangeLanguage = false;


	@Override
	public void onCreate() {

		// app is assigned first, so getApp returns this instance even during the rest of startup.
		app = this;
		super.onCreate();
		res = getResources();
		dm = getResources().getDisplayMetrics();
		appContext = getApplicationContext();

		//初始化日志
		String loggerpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SFEMM/logs";
		// mkdirs also creates any missing parent directories under the external storage root.
		File dir = new File(loggerpath);
		if (!dir.exists()){
			dir.mkdirs();
		}

		// Logs at DEBUG level and above are also written to files in loggerpath. Uncaught
		// exceptions are logged and then the process is killed.
		NLogger.getInstance().builder()
				.tag("SFEMM")
				.loggerLevel(LoggerLevel.DEBUG)
				.fileLogger(true)
				.fileDirectory(loggerpath)
				.fileFormatter(new SimpleFormatter())
				.expiredPeriod(3)
				.catchException(true, new CrashWatcher.UncaughtExceptionListener() {

					@Override
					public void uncaughtException(Thread t, Throwable e) {
						NLogger.e("uncaughtException", e);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.build();

		NLogger.i("NLogger.init ok");

		//初始化OkGo
		OkGo.init(this);
		try {
			// The client retries once and falls back to the cache when a request fails. Cookies
			// are kept only in memory, so they are lost when the process ends.
			OkGo.getInstance().debug("OkGo", Level.ALL, true).setConnectTimeout(overallTimeout)
					.setReadTimeOut(overallTimeout)
					.setWriteTimeOut(overallTimeout)
					.setRetryCount(1)
					.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
					.setCacheTime(-1L)
					.setCookieStore(new MemoryCookieStore());

		} catch (Exception e) {
			e.printStackTrace();
			NLogger.e("OkGo.init failed", e.getMessage());
		}

		NLogger.i("OkGo.init ok");

		//启动服务
		doubleService();

		//注册广播，进行定时进程灭活哨兵
		IntentFilter filter=new IntentFilter();
		// ACTION_TIME_TICK is delivered once a minute and only to receivers registered in code,
		// which is why it is registered here rather than in the manifest.
		filter.addAction(Intent.ACTION_TIME_TICK);// 防御进程，60s广播一次
		registerReceiver(receiver, filter);

		String flag = CommCls.getApproval(getApplicationContext(),"ApprovalTime", "ApprovalTime","5");
		//初始化审批刷新定时器（5分钟）
		if (flag.equals("")) {
			// If the stored refresh interval comes back empty, it is set to "5".
			CommCls.setApproval(getApplicationContext(),"ApprovalTime", "5");
		}

	}


	private final BroadcastReceiver receiver = new BroadcastReceiver() {//广播接收
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				// 进程灭活哨兵
				NLogger.i("防御进程收到广播");
				// JobHandleServer is not checked, but doubleService starts it again along with the
				// other two. Starting a service that is already running only delivers a new start
				// command to it.
				if (!isServiceRunning(NotificationService.class) || !isServiceRunning(RemoteService.class)) {
					// 服务已死情况下
					NLogger.i("检测到有服务已倒，尝试重启..");
					doubleService();
					return;
				}
				NLogger.i("通知服务都健在..");
			}
		}
	};

	private void doubleService() {
		// 进程灭活方案
		NLogger.i("启动服务(包括通知服务，进程守护服务)");
		Intent startIntent = new Intent(this, NotificationService.class);
		startService(startIntent);
		NLogger.i("NotificationService Ready");

		Intent startIntent2 = new Intent(this, RemoteService.class);
		startService(startIntent2);
		NLogger.i("RemoteService Ready");

		Intent jobIntent3 = new Intent(this, JobHandleServer.class);
		startService(jobIntent3);
		NLogger.i("JobHandleServer Ready");
	}

	/**
	 * 遍历进程，判断服务进程是否还活着
	 * @param serviceClass 服务class
	 * @return true 活着，false 挂了
	 */
	public static boolean isServiceRunning(Class<?> serviceClass) {

		boolean isRunning = false;

		// Depends on appContext, which is set in onCreate. A null or empty service list counts as
		// not running.
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		if (list == null || list.size() == 0) return false;
		Iterator<ActivityManager.RunningServiceInfo> iterator = list.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningServiceInfo info = iterator.next();
			// Matches on the fully qualified class name of each running service and stops at the
			// first match.
			if (info.service.getClassName().equals(serviceClass.getName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static App getApp() {
		return app;
	}

	public static Resources getRes() {
		return res;
	}
	public static String getResString(int strRes) {
		if (res==null){
			res = getRes();
		}
		// Uses the resources captured in onCreate.
		return res.getString(strRes);
	}

	public static LanguageEntity getLanguageEntity() {
		// The entity is resolved once and cached. If the saved "language" key is not in
		// languageMap, a default LanguageEntity is cached instead, and later additions to the map
		// are not seen until setLanguageEntity replaces it.
		if(languageEntity == null){
			if(languageMap != null
					&& languageMap.containsKey(SpUtil.getInstance(getApp()).getString("language"))){
				languageEntity = languageMap.get(SpUtil.getInstance(getApp()).getString("language"));
			}else{
				languageEntity = new LanguageEntity();
			}
		}
		return languageEntity;
	}
	public static void setLanguageEntity(LanguageEntity entity) {
		// Passing null clears the cache, so the next getLanguageEntity call resolves the entity
		// again from languageMap.
		languageEntity=entity;
	}

}
