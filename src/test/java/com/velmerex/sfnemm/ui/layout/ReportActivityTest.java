/*
 * Opens ReportActivity from a menu and checks the URL its WebView loads. The sales report gets a
 * fixed query with type=1, the user and the server address. A configured report carries its
 * configuration as JSON after rptcfg=, and its date parameters must fall on yesterday. loadedUrl
 * keeps the opened activity in report, so the title checks that follow it read the same screen.
 */
package com.velmerex.sfnemm.ui.layout;

import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.until.CommUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 reports: the sales report page directly, reports 7-9 by the configuration getrptlist gives. */
public class ReportActivityTest extends AppRun {
    private ReportActivity report;

    /**
     * Checks that the toolbar title is the menu name, then polls the WebView's shadow until it
     * records a load, because the load may come after the activity has started.
     */
    private String loadedUrl(String menu) {
        report = fromMenu(menu, ReportActivity.class);
        assertEquals(menu, text(report, R.id.tvfTitile));
        WebView web = report.findViewById(R.id.webview);
        waitFor("the report page", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void salesReportPage() {
        assertEquals("http://" + address() + "/rpt/index.html?type=1&fUsrID=zhangsan&url=" + address(), loadedUrl("销售报表"));
        // the page's own title replaces the menu's
        WebView web = report.findViewById(R.id.webview);
        // Calls the Chrome client's title callback by hand, because Robolectric's WebView renders
        // no page that could report a title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "销售报表 - 华东");
        assertEquals("销售报表 - 华东", text(report, R.id.tvfTitile));
    }

    @Test
    public void configuredReportWithYesterday() {
        // at two in the afternoon, which a 12-hour clock would write as 02
        TimeZone zone = TimeZone.getDefault();
        // Picks the GMT offset that makes local time 14 o'clock: at 09 UTC it gives 14-9, so
        // GMT+5; at 20 UTC it gives GMT-6. The finally block restores the zone so other tests keep
        // the real one.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        try {
            checkConfiguredReport();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void noConfigurationIsReported() {
        // With an empty report list, no configuration can match the menu.
        server.data().reports = new JsonArray();
        fromMenu("每日接单报表", ReportActivity.class);
        waitForToast("暂无配置H5报表，请联系管理员");
    }

    private void checkConfiguredReport() {
        String url = loadedUrl("每日接单报表");
        String head = "http://" + address() + "/rpt/index.html?fUsrID=zhangsan&url=" + address() + "&rptcfg=";
        assertTrue(url, url.startsWith(head));
        // Everything after rptcfg= is parsed straight as JSON, so the configuration must be
        // appended without URL encoding.
        JsonObject cfg = new JsonParser().parse(url.substring(head.length())).getAsJsonObject();
        assertEquals("每日接单报表", cfg.get("rptname").getAsString());
        JsonArray param = cfg.getAsJsonArray("param");
        String start = param.get(0).getAsJsonObject().get("paramvalue").getAsString();
        // Both hours are accepted because the clock may pass 15:00 between setting the zone and
        // building the URL; a 12-hour format would give 02 and fail.
        assertTrue(start, start.matches(CommUtil.getSystemPreDate(-1, "yyyy-MM-dd") + " 1[45]:\\d\\d:\\d\\d"));
        assertEquals(start, param.get(1).getAsJsonObject().get("paramvalue").getAsString());
        assertEquals("全部", param.get(2).getAsJsonObject().get("paramvalue").getAsString());
    }
}
