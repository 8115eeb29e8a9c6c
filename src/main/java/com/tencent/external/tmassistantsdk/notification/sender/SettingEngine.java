/*
 * Fetches the push and caller (wake-up) configurations and starts the matching timer jobs.
 * sendRequest allows one SettingHttpRequest at a time. onFinish clears that request, stores each
 * received configuration through ConfigStore and schedules a delayed task on ThreadPoolManager.
 * When the task runs it calls onPushConfigDelayed or onCallerSetDelayed, which start PushTimerJob
 * or CallYybServiceTimerJob only if the config enables it and the job is not already running.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import com.tencent.external.tmassistantbase.common.ProtocolPackage;
import com.tencent.external.tmassistantbase.jce.ConfigItem;
import com.tencent.external.tmassistantbase.jce.GetConfigRequest;
import com.tencent.external.tmassistantbase.jce.GetConfigResponse;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.CallYybServiceTimerJob;
import com.tencent.external.tmassistantsdk.notification.PushTimerJob;
import com.tencent.external.tmassistantsdk.notification.callback.ConfigCallback;
import com.tencent.external.tmassistantsdk.notification.config.ConfigStore;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.ActiveProcessConfig;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushConfig;
import com.tencent.external.tmassistantsdk.notification.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingEngine implements ConfigCallback {

	protected static SettingEngine instance = null;

	/**
	 * Non-null while a config fetch is pending; sendRequest ignores calls until onFinish resets
	 * it.
	 */
	protected SettingHttpRequest request = null;

	public static synchronized SettingEngine getInstance() {
		if (instance == null) {
			instance = new SettingEngine();
		}
		return instance;
	}

	protected SettingEngine() {
	}

	public void sendRequest() {
		if (request != null) {
			LogUtil.info("GetSettingEngine", "jxlhPush GetPushConfigRequest is not null");
		} else {
			request = new SettingHttpRequest();
			request.setListener(this);
			request.sendConfigRequest();
		}
	}

	@Override
	public void onFinish(GetConfigRequest request, GetConfigResponse response, boolean isSucc) {
		// Reset before any early return, so that a failed or empty reply does not block later
		// fetches.
		this.request = null;
		if (!isSucc) {
			TMLog.i("GetSettingEngine", "get settings failed!");
			return;
		}

		if (response.settingList == null || response.settingList.size() <= 0) {
			TMLog.i("GetSettingEngine", "response.settings is null");
			return;
		}

		Iterator<ConfigItem> iterator = response.settingList.iterator();

		for (; iterator.hasNext();) {
			ConfigItem configItem = iterator.next();
			// Item type 1 carries a serialized PushConfig and type 2 an ActiveProcessConfig,
			// matching the two types SettingHttpRequest asks for; any other type is skipped.
			switch (configItem.type) {
			case 1:
				if (configItem != null && configItem.configuration != null) {
					PushConfig pushConfig = (PushConfig) ProtocolPackage.bytesToJce(configItem.configuration, PushConfig.class);
					LogUtil.debug("GetSettingEngine", "jxlhPush pushConfig.delayTime:"
							+ pushConfig.delayTime + ",pushConfig.endTime" + pushConfig.endTime
							+ ",pushConfig.delayTime" + pushConfig.delayTime
							+ ", pushConfig.interval = " + pushConfig.interval
							+ ", pushConfig.switchList=" + pushConfig.switchList
							+ ", pushConfig.romWhiteList=" + pushConfig.romWhiteList);
					LogUtil.info("GetSettingEngine",
							"jxlhPush onPushConfigRequestFinish save item.configuration="
									+ configItem.configuration);
					// 保存拉取时间配置
					ConfigStore.getInstance().savePushConfig(configItem.configuration);

					LogUtil.info("GetSettingEngine",
							"jxlhPush onPushConfigRequestFinish and get pushInfo before dalay");
					// The timer check runs after pushConfig.delayTime rather than at once; the
					// config is saved before the task is queued, so anything reading ConfigStore
					// when the task runs sees this config.
					ThreadPoolManager.getInstance().executeDelayed(
							new PushConfigTask(this, pushConfig), pushConfig.delayTime);
				}
				break;
			case 2:
				if (configItem != null && configItem.configuration != null) {
					ActiveProcessConfig callerConfig = (ActiveProcessConfig) ProtocolPackage.bytesToJce(
							configItem.configuration, ActiveProcessConfig.class);
					LogUtil.info("GetSettingEngine", "jxlhCaller callerConfig.delayTime:"
							+ callerConfig.delayTime + ",callerConfig.endTime"
							+ callerConfig.endTime + ",callerConfig.delayTime"
							+ callerConfig.delayTime + ", callerConfig.interval = "
							+ callerConfig.interval + ", callerConfig.switchStatus = "
							+ callerConfig.switchStatus);
					// 保存拉取时间配置
					ConfigStore.getInstance().saveCallerConfig(configItem.configuration);

					LogUtil.info("GetSettingEngine",
							"jxlhCaller onPushConfigRequestFinish and callYYB before dalay");
					// Same order as the push branch: the caller config is saved first, then its
					// check is deferred by callerConfig.delayTime.
					ThreadPoolManager.getInstance().executeDelayed(
							new CallerConfigTask(this, callerConfig), callerConfig.delayTime);
				}
				break;
			}
		}
		TMLog.i("GetSettingEngine", "response.settings is null");
	}

	/**
	 * Starts PushTimerJob only when the switch list has at least one entry and the job is not
	 * already running, so repeated config replies do not schedule it twice.
	 */
	public void onPushConfigDelayed(PushConfig pushConfig, ArrayList<Integer> switchList) {
		boolean hasStarted = PushTimerJob.getInstance().isRunning();
		LogUtil.info("GetSettingEngine", "jxlhPush onPushConfigRequestFinish after delay switchList = "
				+ switchList + ", timejob.hasStarted = " + hasStarted);
		if (switchList.size() > 0 && !hasStarted) {
			LogUtil.info("GetSettingEngine",
					"jxlhPush onPushConfigRequestFinish GetPushItemTimerJob start...");
			PushTimerJob.getInstance().schedule();
		}
	}

	/**
	 * Only switchStatus 1 turns the caller job on; for example, 0 or 2 leave it as it is. An
	 * already running job is not scheduled again, and nothing here stops a running job when the
	 * switch is off.
	 */
	public void onCallerSetDelayed(int switchStatus) {
		boolean hasStarted = CallYybServiceTimerJob.getInstance().isJobRunning();
		LogUtil.info("GetSettingEngine",
				"jxlhCaller onCallerSetRequestFinish after delay switch = " + switchStatus
						+ ", timejob.hasStarted = " + hasStarted);
		// 启动定时器任务
		if (switchStatus == 1 && !hasStarted) {
			LogUtil.info("GetSettingEngine",
					"jxlhCaller onCallerSetRequestFinish GetPushItemTimerJob start...");
			CallYybServiceTimerJob.getInstance().schedule();
		}
	}

}
