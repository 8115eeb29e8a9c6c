/*
 * Records timestamps for stages of loading a web page and writes a per-stage timing report to the
 * log. A single lazily created instance holds two parallel lists: raw times and the readable lines
 * built from them. init(true) turns recording on and empties both lists. Calls to setValue then
 * follow the stages in order 0, 1, 2, 3, and stage 3 logs every collected line.
 */
package com.velmerex.sfnemm.until;

import cn.jesse.nativelogger.NLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SpeedMeasureUtil {
    /**
     * Starts false, so setValue does nothing, and never touches the still-null lists, until
     * init(true) is called.
     */
    private boolean isUse = false;
    /**
     * Stage 0 adds the first entry; each later stage subtracts the previous entry from its own,
     * e.g. 1500 then 1820 gives 320.
     */
    private List<Long> timeList;
    private List<String> strTList;
    private static SpeedMeasureUtil singleton = null;

    public static SpeedMeasureUtil getInstance() {
        if (singleton == null) {
            singleton = new SpeedMeasureUtil();
        }
        return singleton;
    }

    private SpeedMeasureUtil() {
    }

    /**
     * Replaces both lists, so calling it again drops any partly recorded run.
     */
    public void init(boolean isUse) {
        this.isUse = isUse;
        timeList = new ArrayList<>();
        strTList = new ArrayList<>();
    }

    /**
     * 辅助测试网络请求速度
     */
    public void setValue(int position, String url) {
        if (!this.isUse) {
            return;
        }
        // Positions other than 0 to 3 are ignored. Positions 1 to 3 read the previous entry, so a
        // run needs a stage 0 call first.
        if (position == 0) {
            long time = System.currentTimeMillis();
            timeList.add(time);
            strTList.add("进入界面：" + getTimeTimestamp(time));

        } else if (position == 1) {
            long time = System.currentTimeMillis();
            timeList.add(time);
            strTList.add("开始加载网页：" + url + ": " + (timeList.get(timeList.size() - 1) - timeList.get(timeList.size() - 2)) + "毫秒");

        } else if (position == 2) {
            long time = System.currentTimeMillis();
            timeList.add(time);
            strTList.add("请求资源" + url + "耗时: " + (timeList.get(timeList.size() - 1) - timeList.get(timeList.size() - 2)) + "毫秒");

        } else if (position == 3) {
            long time = System.currentTimeMillis();
            timeList.add(time);
            strTList.add("网页加载结束：" + (timeList.get(timeList.size() - 1) - timeList.get(timeList.size() - 2)) + "毫秒");
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < strTList.size(); i++) {
                String temp = strTList.get(i);
                str.append(temp + "\n");
            }
            // The lists are not cleared here, so a later run without a new init keeps adding lines
            // to this report.
            NLogger.e("报表请求记录" + timeList.get(0), str.toString());
        }
    }

    /**
     * 友好的时间显示
     */
    public static String getTimeTimestamp(long value) {
        // A new formatter is made on each call, with the default locale and time zone; the output
        // has no year.
        SimpleDateFormat sdr = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(value);
        String time = sdr.format(date);

        return time;
    }
}
