/*
 * Builds one pipe-separated report line from the event name, a caller-supplied parameter map and
 * static device fields, then routes it. Uncached records are inserted through RecordStorage and
 * increment newRecordCount, which triggers an upload once it reaches the report_new_record_num
 * setting. Cached records go into the action's in-memory list and are uploaded at once, on
 * reaching that same threshold, or when the real timer later fires. Every run decrements
 * pendingTaskCount before doing anything else.
 */
package com.tencent.hlyyb.common.report;

import android.text.TextUtils;

import com.tencent.hlyyb.common.AppContext;
import com.tencent.hlyyb.common.blacklist.BlackListHolder;
import com.tencent.hlyyb.common.blacklist.DeviceIds;
import com.tencent.hlyyb.common.blacklist.ReportHelper;
import com.tencent.hlyyb.common.util.Logger;
import com.tencent.hlyyb.common.util.NumberUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a report record and either stores it or caches it for upload.
 */
final class RecordInsertTask extends PriorityTask {
  private String eventName;
  private boolean forceUpload;
  private boolean cached;
  private boolean delayed;
  private Map<String, String> params;
  private HalleyAction action;
  private long timestamp;

  public RecordInsertTask(HalleyAction action, String eventName,
      boolean forceUpload, Map params, boolean cached, boolean delayed) {
    super(action, (byte) 0);
    this.action = action;
    this.eventName = eventName;
    this.forceUpload = forceUpload;
    this.params = params;
    this.cached = cached;
    this.delayed = delayed;
    // Captured at construction, so the record's event time is when it was queued; the leading
    // timestamp in the line is taken later, while building.
    this.timestamp = System.currentTimeMillis();
  }

  private StringBuilder buildRecord() {
    String imei = DeviceIds.getImei();
    // These puts write into the caller's own map, so the caller sees the added keys afterwards.
    params.put("A23", AppContext.sdkVersion);

    ReportParams p = new ReportParams();
    p.setSessionId("" + this.eventName);
    p.setTimestamp(this.timestamp);
    p.setPath(DeviceInfo.userAgent);
    p.setName(imei);

    params.put("A1", AppContext.appId);
    params.put("A2", NumberUtil.getDeviceId());
    params.put("A4", NumberUtil.getMacAddress());
    params.put("A6", NumberUtil.getAndroidId());
    params.put("A7", NumberUtil.getSimSerial());
    params.put("A23", AppContext.sdkVersion);
    params.put("A33", DeviceIds.getIdentifier());
    params.put("A10", com.tencent.hlyyb.common.report.DeviceInfo.model);
    params.put("A9", com.tencent.hlyyb.common.report.DeviceInfo.brand);
    params.put("A19", imei);

    p.setExtras(params);

    StringBuilder sb = new StringBuilder();

    sb.append(HalleyAction.formatTime(System.currentTimeMillis(),
            "yyyy-MM-dd HH:mm:ss.SSS") + "|");
    sb.append("INFO|");
    sb.append(ReportHelper.getChannel() + "|");
    sb.append(com.tencent.hlyyb.common.report.DeviceInfo.appVersion + "|");
    sb.append("beacon|");
    sb.append("1.8.1|");

    String path = p.getPath();

    try {
      // If encoding fails, the unencoded user agent string is kept in the record.
      path = URLEncoder.encode(p.getPath(), "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    sb.append(path + "|");
    sb.append("|");
    sb.append("upload_ip|");
    sb.append("|");
    sb.append(p.getName() + "|");

    sb.append(p.getSessionId() + "|");
    // The flags and numbers are written as their text form, e.g. true or false.
    sb.append(forceUpload + "|");
    sb.append(p.getDelay() + "|");
    sb.append(p.getOffset() + "|");

    // The parameter map, with the device keys added above, is joined into a single field.
    sb.append(HalleyAction.joinParams(p.getExtras()) + "|");
    sb.append(HalleyAction.formatTime(p.getTimestamp(), "yyyy-MM-dd HH:mm:ss") + "|");
    sb.append("upload_time|");

    sb.append(com.tencent.hlyyb.common.report.DeviceInfo.packageName + "\n");

    return sb;
  }

  public final void run() {
    Logger.info("halley-cloud-HalleyAction", "reportAddTask Begin");
    super.run();

    // The decrement comes before the early return, so skipped records still reduce the pending
    // count.
    this.action.pendingTaskCount.decrementAndGet();
    // An empty event name or a null map drops the record silently.
    if ((TextUtils.isEmpty(this.eventName)) || (this.params == null))
      return;

    StringBuilder sb = buildRecord();

    // This one threshold serves both the stored-count check and the cache-size check below.
    int newRecordCount2Report = BlackListHolder.querySetting(
        "report_new_record_num", 1, 50, 10);

    if (!this.cached) {
      Logger.debug("halley-cloud-HalleyAction",
          "try insert HalleyAction Record to db. content:" + sb.toString());

      long id = RecordStorage.getInstance().insert(sb.toString());
      // An id of -1 means the insert failed, so the counter only grows on successful inserts.
      if (id != -1L) {
        int newRecordCount = this.action.newRecordCount.incrementAndGet();
        Logger.info("halley-cloud-HalleyAction",
            "insert record to db succ. id:" + id + ",newCount:"
                + newRecordCount + ",newRecordCount2Report:"
                + newRecordCount2Report);

        // With a threshold of 10, the tenth successful insert triggers an upload.
        if (newRecordCount >= newRecordCount2Report) {
          Logger.info("halley-cloud-HalleyAction", "trigger upload...");
          this.action.triggerUpload(this.cached, this.delayed);
        }
      } else {
        Logger.error("halley-cloud-HalleyAction",
            "insert record to db failed.");
      }
    } else {
      this.action.cachedRecords.add(sb.toString());
      if (this.delayed) {
        // A delayed cached record triggers an upload only once the cache holds at least threshold
        // entries.
        if (this.action.cachedRecords.size() >= newRecordCount2Report) {
          Logger.info("halley-cloud-HalleyAction",
              "trigger upload by cache num...");

          // Setting the value to 1 here and below keeps later records from starting another real
          // timer while one is pending.
          this.action.realTimerMissNum.set(1);

          this.action.triggerUpload(this.cached, this.delayed);
        } else if (this.action.realTimerMissNum.get() == 0) {
          Logger.info("halley-cloud-HalleyAction",
              "trigger real timer...");

          this.action.realTimerMissNum.set(1);

          HalleyAction.startRealTimer(this.action, false, true);
        }
      } else {
        // Cached records that are not delayed are uploaded immediately, regardless of cache size.
        Logger.info("halley-cloud-HalleyAction",
            "trigger upload right now...");
        this.action.triggerUpload(this.cached, this.delayed);
      }
    }
  }
}
