package com.velmerex.sfnemm.ui.boot;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, as the splash ad opens it: the ad's link, links followed inside, back through them. */
public class ReportDetailActivityTest extends AppRun {

    private static void back(ReportDetailActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void adPageFollowsLinksAndGoesBack() {
        storeServerAddress();
        launch();
        BootStartActivity start = next(BootStartActivity.class);
        waitFor("the ad", () -> start.findViewById(R.id.vpfLeadIcons).hasOnClickListeners());
        start.findViewById(R.id.vpfLeadIcons).performClick();
        ReportDetailActivity page = next(ReportDetailActivity.class);
        assertEquals("", text(page, R.id.tvfTitile));
        WebView web = page.findViewById(R.id.webview);
        String ad = "http://" + address() + "/img/ad.png";
        assertEquals(ad, web.getUrl());

        // a link tapped in the page opens in this view; the view keeps each page it loaded
        shadowOf(web).pushEntryToHistory(ad);
        String link = "http://" + address() + "/rpt/index.html?type=1&fUsrID=zhangsan&url=" + address();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, web.getUrl());
        shadowOf(web).pushEntryToHistory(link);

        back(page);
        assertEquals(ad, web.getUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }
}
