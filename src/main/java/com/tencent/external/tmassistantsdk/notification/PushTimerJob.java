/*
 * Decides, each time the timer fires, whether to show a push and then sends it. A run counts as
 * due only inside the configured hour window, below the show limit, past the interval, with system
 * notifications on and the store app present. A due run either asks PushEngine for a server push
 * or, when the first switch is 4, builds a local acceleration or cleanup push itself. Shown counts
 * and times live in map files under the push and manager directories, and shouldPush writes its
 * time stamp there before the push is handed to PushManager2.
 */
package com.tencent.external.tmassistantsdk.notification;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.TMAssistantCallYYB_V1;
import com.tencent.external.tmassistantsdk.TMAssistantCallYYB_V2;
import com.tencent.external.tmassistantsdk.notification.config.ConfigStore;
import com.tencent.external.tmassistantsdk.notification.sender.PushEngine;
import com.tencent.external.tmassistantsdk.notification.timer.AbstractTimedTask;
import com.tencent.external.tmassistantsdk.notification.util.FileUtil2;
import com.tencent.external.tmassistantsdk.notification.util.JceUtils;
import com.tencent.external.tmassistantsdk.notification.util.MemoryUtils;
import com.tencent.external.tmassistantsdk.notification.util.NotificationUtils;
import com.tencent.external.tmassistantsdk.notification.util.SizeFormatter;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.Button;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushConfig;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushMsgCfg;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushMsgItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Lazily created singleton; getInstance is synchronized, but fields like running and skipNext are
 * plain and not guarded.
 */
public class PushTimerJob extends AbstractTimedTask {
	public static PushTimerJob instance;
	/**
	 * True only while run() is executing; each return path of run() sets it back to false.
	 */
	private boolean running = false;
	
	private PushConfig pushConfig = ConfigStore.getInstance().getPushConfig();
	
	/**
	 * When set, the next run() skips all checks and clears it, so one set suppresses exactly one
	 * run.
	 */
	public static boolean skipNext = false;
	
	/**
	 * In-memory fallbacks for the last push times, used by shouldPush when the manager file has no
	 * stored time; they start at 0, so the first gap check passes.
	 */
	long lastRubbishPushTime = 0;
	long lastMemPushTime = 0;
	
	/**
	 * Callers must go through this so the in-memory push times above are shared across runs.
	 */
	public static synchronized PushTimerJob getInstance() {
		if (instance == null)
			instance = new PushTimerJob();
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Returns the server interval when positive, otherwise 7200, the same unit run() compares
	 * against elapsed seconds.
	 */
	@Override
	public long getDelay() {
		PushConfig pushConfig = ConfigStore.getInstance().getPushConfig();
		LogUtil.info("GetPushTimerJob", "jxlhPush getPeriod pushConfig = "+ pushConfig);
		if (pushConfig != null) {
			long interval = pushConfig.interval;
			LogUtil.info("GetPushTimerJob", "jxlhPush getPeriod pushConfig.interval=" + interval);
			if (interval > 0)
				return interval;
		}

		return 2 * 60 * 60;// 未拿到服务器配置时，默认为2小时
	}

	/**
	 * Reads the config fresh on every run, so a config arriving later takes effect without a
	 * restart.
	 */
	@Override
	public void run() {
		LogUtil.info("GetPushTimerJob", "jxlhPush GetPushItemTimerJob works and getPush...");
		running = true;
		PushConfig pushConfig = ConfigStore.getInstance().getPushConfig();
		LogUtil.info("GetPushTimerJob", "jxlhPush timJobWork pushConfig = "+ pushConfig);
		if (pushConfig == null){
			LogUtil.warn("GetPushTimerJob","jxlhPush pushConfig为空,上下文context="+AppContextHolder.getInstance().getContext());
			running = false;
			return;
		}

		if (!skipNext) {//正常push检测时段
			if (isInEffectiveTime()) {//是否在该时段
				long curTime = System.currentTimeMillis();
				HashMap<String, String> map = null;
				int showedCount = 0;
				// 没有上次显示时间时保持当前毫秒数，即视为已超过间隔
				long passedTime = curTime;
				String path = FileUtil2.getPushConfigDir() + "/push_config.txt";
				map = (HashMap<String, String>) FileUtil2.readObjectFile(path);
				if (map != null) {
					String tmpShowCount = map.get("showed_count");
					if (tmpShowCount != null) {
						showedCount = Integer.parseInt(tmpShowCount);
					}
					String strLastShowedTime = map.get("last_showtime");
					if (strLastShowedTime != null) {
						long lastShowedTime = Long.parseLong(strLastShowedTime);
						// Elapsed seconds plus 5, e.g. shown 7196 s ago gives 7201, which passes a
						// 7200 interval; with no stored time passedTime stays the raw millisecond
						// clock and always passes.
						passedTime = (curTime - lastShowedTime) / 1000 + 5;
					}
				}else{
					LogUtil.info("GetPushTimerJob", "jxlhPush map is null");
				}
				
				LogUtil.info("GetPushTimerJob", "jxlhPush pushConfig.upperTimes = "+ pushConfig.upperTimes);
				LogUtil.info("GetPushTimerJob", "jxlhPush showedCount = "+ showedCount);

				boolean isSysPushEnabled =NotificationUtils.isNotificationEnabled(AppContextHolder.getInstance().getContext());
				LogUtil.info("GetPushTimerJob", "jxlhPush isSysPushEnabled = "+ isSysPushEnabled);
		        
				LogUtil.info("GetPushTimerJob", "jxlhPush passTime = "+ passedTime);
				LogUtil.info("GetPushTimerJob", "jxlhPush pushConfig.interval = "+ pushConfig.interval);
				LogUtil.info("GetPushTimerJob", "jxlhPush isYYBInstalled = "+ isYybInstalled());
				// All four gates must hold; e.g. upperTimes 3 with showedCount 3 blocks even after
				// the interval.
				if ((showedCount < pushConfig.upperTimes) && passedTime >= pushConfig.interval && isSysPushEnabled && isYybInstalled()) {//是否达到上限次数、push下发时间间隔、系统开关是否打开,应用宝是否安装
					LogUtil.info("GetPushTimerJob", "jxlhPush 已满足push下发条件下面请求push, push开关list="+ pushConfig.switchList);
					
					// Only the first switch entry is checked; an empty or null list falls through
					// to the server request.
					if (pushConfig.switchList != null && pushConfig.switchList.size() > 0 && pushConfig.switchList.get(0).intValue() == 4) {
						requestManagerPush();//请求管理push
					} else {
						LogUtil.info("GetPushTimerJob", "jxlhPush work and GetPushEngine sendRequest...");
						PushEngine.getInstance().sendRequest();
					}
				} else {
					LogUtil.warn("GetPushTimerJob", "jxlhPush 请检查时间间隔、显示次数以及应用宝是否安装....");
				}
			}
		}
		
		// Reached even when outside the time window, so a skip is always used up by the next run.
		skipNext = false;
		running = false;
	}
	/**判断应用宝是否安装
	 */
	public boolean isYybInstalled() {
		boolean isInstalled = false;

		// Starts as 1 (not installed) so an exception from the V1 check still falls through to the
		// V2 check.
		int YYBinstalledStatus = 1;
		try {
			YYBinstalledStatus = TMAssistantCallYYB_V1.getInstance()
					.checkQQDownloaderInstalled();
		} catch (Exception e) {
			e.printStackTrace();

		}
		if (YYBinstalledStatus == 1) {
			try {
				YYBinstalledStatus = TMAssistantCallYYB_V2.getInstance()
						.checkQQDownloaderInstalled();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.info("GetPushTimerJob",
				"jxlhPush YYBinstalledStatus (0为已安装/1为未安装) ="
						+ YYBinstalledStatus);
		// Status 0 and 2 both count as installed, 1 as not; any other value leaves the result
		// false.
		if (YYBinstalledStatus == 0) {
			isInstalled = true;
			LogUtil.info("GetPushTimerJob",
					"jxlhPush YYBinstalledStatus 应用宝已安装");
		} else if (YYBinstalledStatus == 1) {
			isInstalled = false;
			LogUtil.info("GetPushTimerJob",
					"jxlhPush YYBinstalledStatus 应用宝未安装");
		} else if (YYBinstalledStatus == 2) {
			isInstalled = true;
			LogUtil.info("GetPushTimerJob",
					"jxlhPush YYBinstalledStatus 应用宝已安装");
		}

		return isInstalled;
	}

	
	/**是否在生效时间段
	 */
	private boolean isInEffectiveTime() { // 防骚扰时间段过滤
		boolean durlEffecTime = false;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currHour = calendar.get(Calendar.HOUR_OF_DAY);

		PushConfig pushConfig = ConfigStore.getInstance().getPushConfig();
		LogUtil.debug("GetPushTimerJob", "jxlhPush isDuringEffectiveTime pushConfig = "+ pushConfig);

		if (pushConfig != null) {
			LogUtil.info("GetPushTimerJob","jxlhPush isDuringEffectiveTime currHour = " + currHour+ ",pushConfig.startTime = "+ pushConfig.startTime+ ",pushConfig.endTime = "+ pushConfig.endTime);

			// Both bounds are inclusive whole hours, e.g. start 8 and end 22 accept 22:59 but not
			// 23:00.
			if (currHour >= pushConfig.startTime
					&& currHour <= pushConfig.endTime) {
				durlEffecTime = true;
			}
		}

		return durlEffecTime;
	}
	
	/**请求管理push
	 */
	public void requestManagerPush(){
		LogUtil.info("GetPushTimerJob", "jxlhPush 管理push打开,现请求管理push...");
		
		ArrayList<PushMsgItem> pushList = new ArrayList<PushMsgItem>();
		
		String content = FileUtil2.getManagerDir()+ "/push_manager.txt";
		// Reads the stored manager config as raw bytes and parses it as a PushMsgCfg struct; a
		// null result skips the list.
		PushMsgCfg pushCfg = (PushMsgCfg) JceUtils.parseStruct(FileUtil2.readBytes(content),PushMsgCfg.class);
		
		if(pushCfg!=null && pushCfg.pushMsgList.size()>0){
			for(PushMsgItem pushMsgItem : pushCfg.pushMsgList){		
				// Only type 2 (acceleration) and type 4 (cleanup) entries are candidates.
				if(pushMsgItem.type==2 || pushMsgItem.type==4){
					pushList.add(pushMsgItem);
				}				
			}			
		}
		PushItem pushItem = null;
		
		pushItem = pickPushItem(pushList);
		
		// Falls back to the built-in texts, starting with cleanup, when no stored entry passes
		// shouldPush.
		if(pushItem==null){
			
			pushItem=buildPushItem(2);
		}

		if (pushItem != null) {
			LogUtil.debug("GetPushTimerJob", "jxlhPush  管理pushItem="+ pushItem);
			// The item reaching here has already had its time stamp written and $para filled in by
			// shouldPush.
			PushManager2.getInstance().showPush(115, pushItem);
			
		} else {
			LogUtil.warn("GetPushTimerJob", "jxlhPush  管理push打开,管理push未获取,请检查管理push获取条件是否已触发....");
		}
		
	}
	
	/**
	 * Picks a random entry, maps type 2 to id 0 and type 4 to id 1, and recurses on failure; each
	 * rejection removes the entry from the caller's list, so recursion ends with null once the
	 * list is empty.
	 */
	public PushItem pickPushItem(ArrayList<PushMsgItem> tmpList) {

		PushItem item = null;

		if(tmpList==null || tmpList.size()==0)
			return item;

		Random random = new Random();
		
		PushMsgItem tmpItem = tmpList.get(random.nextInt(tmpList.size()));
				
		item = new PushItem();		
		item.type = 4;
		item.pushTemplate=6;
		item.button = new Button();	
		// A second random draw picks which title and text pair of the chosen entry is used.
		int height = random.nextInt(tmpItem.contextList.size());
		item.content = tmpItem.contextList.get(height).context;
		item.title = tmpItem.contextList.get(height).title;

		switch (tmpItem.type) {
		//加速
			case 2:
				item.id = 0;
				item.actionUrl = "tmast://mobileaccel";
				item.button.actionUrl = "tmast://mobileaccel";
				item.button.content = "立即加速";			
				break;
		//清理
			case 4:
				item.id = 1;
				item.actionUrl = "tmast://spaceclean";
				item.button.actionUrl = "tmast://spaceclean";
				item.button.content = "立即清理";			
				break;
			default:
				break;
			}

		// Passing tmpItem makes shouldPush use that entry's timeGap instead of the built-in
		// defaults.
		if (!shouldPush(item,tmpItem)) {//未符合条件时删除这条管理push数据，再从剩余数据中选取
			
			tmpList.remove(tmpItem);
			item = pickPushItem(tmpList);
		}
		return item;
	}
	
	
	/**  根据ID获取可用的Push Item  
	 */
	public PushItem buildPushItem(int msgID) {
		PushItem item = null;

		// Zero or below ends the countdown of recursive calls and yields null.
		if (msgID <= 0)
			return item;

		item = new PushItem();
		item.type = 4;
		item.pushTemplate = 6;
		item.button = new Button();

		// msgID 1 builds acceleration (id 0) and msgID 2 builds cleanup (id 1); the offset maps
		// IDs onto these cases.
		switch (msgID - 1) {

		case 0:
			item.id = 0;
			item.content = "手机后台进程过多卡爆了,加速可缓解卡顿";
			item.title ="内存占用超过<font color='#F19D18'>$para</font>";
			item.actionUrl = "tmast://mobileaccel";
			item.button.actionUrl = "tmast://mobileaccel";
			item.button.content = "立即加速";
			
			break;
		case 1:

			item.id = 1;
			item.content = "发现大量垃圾,手机该清理啦";
			item.title = "垃圾堆积过多";
			item.actionUrl = "tmast://spaceclean";
			item.button.actionUrl = "tmast://spaceclean";
			item.button.content = "立即清理";
			break;

		default:
			break;
		}
		// On rejection tries the next lower ID, so buildPushItem(2) tries cleanup, then
		// acceleration, then returns null.
		if (!shouldPush(item,null)) {
			item = buildPushItem(msgID - 1);
		}

		return item;
	}

	
	/**判断管理push是否符合条件
	 */
	private boolean shouldPush(PushItem item,PushMsgItem item1) {
		
		
		// Besides deciding, this writes the push time to the manager file and fills $para in the
		// item's title and content when it returns true.
		boolean ifShouldShow = false;

		String manager_path = FileUtil2.getManagerDir()+ "/push_manager_config.txt";//此为记录已push状态时间等
		HashMap<String, String> mapManagerConfig = null;
		mapManagerConfig = (HashMap<String, String>) FileUtil2.readMapFile(manager_path,false);
		// A missing or unreadable file is treated as an empty map, so every key below reads as
		// absent.
		if (mapManagerConfig == null)
			mapManagerConfig = new HashMap<String, String>();
		if(item!=null){
			switch ((int) item.id) {
			//加速push
			case 0:
				String lastPopShowTime = mapManagerConfig
						.get("last_mem_push_time");
				// Gap in hours: the entry's timeGap, or 8 for built-in items.
				double timeGap = item1!=null?item1.timeGap:8.0;
				if (!TextUtils.isEmpty(lastPopShowTime)) {
					lastMemPushTime = Long.parseLong(lastPopShowTime);
				}
				// E.g. a gap of 8 hours blocks until 28,800,000 ms have passed since the stored
				// time.
				if (System.currentTimeMillis() - lastMemPushTime < (timeGap * 60 * 60 * 1000)) {
					LogUtil.debug("GetPushTimerJob",
							"jxlhPush  手机加速push的时间间隔内，不出push");
					ifShouldShow = false;
					break;
				}

				// Percent of total memory treated as used; 50 unless the file holds a parsable
				// value.
				int threshold = 50;
				try {
					threshold = Integer
							.parseInt(mapManagerConfig
									.get("mem_push_threshold"));
				
				} catch (Exception e) {

				}
				
				ActivityManager am = (ActivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);  
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
				am.getMemoryInfo(mi);  
				
				// Above JELLY_BEAN MemoryInfo reports totalMem; older releases read the total via
				// MemoryUtils instead.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
					try {
						// With lowMemory set the result stays false.
						if ( (mi != null) && (!mi.lowMemory) ){
							
						    long totalMem = mi.totalMem;
						    // E.g. total 4096 MB and threshold 50 give 2048 MB; the limit is the
						    // larger of that and the system low-memory threshold, and 1500 MB
						    // available is at or below it, so it shows.
						    long fullAvailMem = totalMem * (100 - threshold) / 100;
						    long lowPopMem = mi.threshold > fullAvailMem ? mi.threshold : fullAvailMem;
						    ifShouldShow = mi.availMem <= lowPopMem;
						} 
					} catch (Throwable e) {
						
					}
				} else {
					try {
						MemoryUtils.getMemAvailable();
						
						long totalMem = MemoryUtils.getMemTotal();
					    long fullAvailMem = totalMem * (100 - threshold) / 100;
					    long lowPopMem = mi.threshold > fullAvailMem ? mi.threshold : fullAvailMem;
					    ifShouldShow = mi.availMem <= lowPopMem;
					} catch (Throwable e) {
						
					}
				}
				
				// The time is saved before the push is shown, so a later display failure still
				// starts the gap.
				if(ifShouldShow){
					lastMemPushTime = System.currentTimeMillis();
					mapManagerConfig.put("last_mem_push_time",
							"" + System.currentTimeMillis());
					FileUtil2.writeMapFile(mapManagerConfig,manager_path);
					
					if (item.title != null && item.title.contains("$para")){
						// The acceleration title always shows a fixed 75%, not the measured value.
						item.title = item.title.replace("$para", 75+"%");
					}						
					if (item.content != null && item.content.contains("$para")){
						item.content = item.content.replace("$para", 75+"%");
					}
				} else {
					LogUtil.debug("GetPushTimerJob", "jxlhPush  手机加速push的手机内存足够，不出push");
				}
				break;
				
			case 1:
				// 上次弹出的垃圾文件的时间
				String lastRubblishPopShowTime = mapManagerConfig
						.get("last_rubblish_push_time");
				// 上次弹出的垃圾文件大小
				String lastRubblishSize = mapManagerConfig
						.get("last_rubblish_scan_size");
				// Gap in hours: the entry's timeGap, or 6 for built-in items.
				double timeGap1 = item1!=null?item1.timeGap:6.0;
				if (!TextUtils.isEmpty(lastRubblishPopShowTime)) {
						lastRubbishPushTime = Long
								.parseLong(lastRubblishPopShowTime);
					}

				// A push never shown before passes even inside the gap, because it has no stored
				// time.
				if (System.currentTimeMillis() - lastRubbishPushTime > timeGap1 * 60 * 60 * 1000) {
					ifShouldShow = true;
				} else {// 时间内
					if (TextUtils.isEmpty(lastRubblishPopShowTime)) {// 读取时间内，原先没弹出过
						ifShouldShow = true;
					} else {// 时间内，原先弹出过
						LogUtil.debug("GetPushTimerJob",
								"jxlhPush  垃圾清理push的时间间隔内，不出push");
						ifShouldShow = false;
					}
				}
				long lastShowRubbish = 0;
				// Without a stored scan size the size stays 0 and fixed texts without $para
				// replace the item's texts.
				if(!TextUtils.isEmpty(lastRubblishSize)){			
					lastShowRubbish = Long.parseLong(lastRubblishSize);
				}else{
					item.title="垃圾堆积过多";
					item.content="发现大量垃圾,手机该清理啦";
				}
				
				String rubbishShowTi = mapManagerConfig
						.get("rubblish_push_threshold");
				// 未下发阈值时不按大小过滤
				if (!TextUtils.isEmpty(rubbishShowTi)) {
					// With a threshold stored, a size below it blocks the push, e.g. size 100 and
					// threshold 200 give -100.
					long rubbishShowT = Long.parseLong(rubbishShowTi);
					if (lastShowRubbish - rubbishShowT < 0) {
						ifShouldShow = false;
						LogUtil.debug("GetPushTimerJob",
								"jxlhPush  垃圾清理push的垃圾大小过小，不出push");
					} 
					
				}

				// Saving the time here restarts the cleanup gap, and the stored size fills $para
				// via SizeFormatter.
				if(ifShouldShow){
					lastRubbishPushTime = System.currentTimeMillis();
					mapManagerConfig.put(
							"last_rubblish_push_time",
							""
									+ System.currentTimeMillis());
					
					FileUtil2.writeMapFile(mapManagerConfig, manager_path);
					

					if (item.title != null && item.title.contains("$para"))
						item.title = item.title.replace("$para",
								SizeFormatter.formatSize(lastShowRubbish));
					if (item.content != null && item.content.contains("$para"))
						item.content = item.content.replace("$para",
								SizeFormatter.formatSize(lastShowRubbish));

				}
				break;
			default:
				break;
			}
		}

		
		return ifShouldShow;
	}

}
