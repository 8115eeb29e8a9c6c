/*
 * Turns on the server's ifusewyn parameter and logs in, so a WYN token is fetched and stored under
 * wybtoken. It then opens report menus and checks that the WebView URL joins the WYN dashboard
 * path with that token. The second test back-dates the stored token's expiry, so opening a report
 * must fetch the server's renewed token and store it.
 */
package com.velmerex.sfnemm.ui.layout;

import android.webkit.WebView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.WynToken;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** WYN reports of the reports tab: the stored WYN address, the menu's path and the token. */
public class WynReportActivityTest extends AppRun {

    /** The reports tab after login, with the WYN token it fetched stored. */
    private MainActivity reportsTab() {
        server.data().setParam("ifusewyn", "1");
        MainActivity main = loginAs("zhangsan", "123456");
        // The token is stored only after login, so the test waits for it before opening any
        // report.
        waitWhileTicking("the token", () -> CommCls.getWynToken(app, "wybtoken") != null);
        return main;
    }

    private String open(MainActivity main, String menu) {
        openMenu(main, menu);
        WynReportActivity report = next(WynReportActivity.class);
        assertEquals(menu, text(report, R.id.tvfTitile));
        WebView web = report.findViewById(R.id.webview);
        // The wait ends only once the loaded URL carries a token, not at the first load.
        waitFor("the report page", () -> shadowOf(web).getLastLoadedUrl().contains("token="));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void reportWithTheStoredToken() {
        MainActivity main = reportsTab();
        assertEquals("http://" + address() + "/wyn/dashboards/view/operation-cockpit?token=wyn-7f3a9c21e54b", open(main, "经营驾驶舱"));
    }

    @Test
    public void expiredTokenIsFetchedAgain() {
        MainActivity main = reportsTab();
        WynToken old = CommCls.getWynToken(app, "wybtoken");
        // A date long past makes the stored token count as expired.
        old.setExpiresdt("2000-01-01 00:00:00");
        CommCls.setWynToken(app, "wybtoken", old);
        server.data().wynToken.token = "wyn-renewed";

        assertEquals("http://" + address() + "/wyn/dashboards/view/inventory-analysis?token=wyn-renewed", open(main, "库存分析"));
        assertEquals("wyn-renewed", CommCls.getWynToken(app, "wybtoken").getToken());
    }
}
