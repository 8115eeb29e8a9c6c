/*
 * Checks the reports tab in WYN mode, which the server parameter ifusewyn enables, after zhangsan
 * logs in. The tab bar then shows four tabs with reports first. The grid lists only enabled
 * reports, wyn ones before rpt ones, gives every label room for two lines, and keeps the sixth
 * cell inside the grid's padding. The wyn address and token get saved. A wyn cell opens
 * WynReportActivity with its dashboard path, and an rpt cell opens ReportActivity with a view
 * type.
 */
package com.velmerex.sfnemm.fragment;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.layout.ReportActivity;
import com.velmerex.sfnemm.ui.layout.WynReportActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reports tab of WYN mode: its grid of wyn and rpt reports. */
public class ReportFragmentTest extends TabsRun {

    @Test
    public void reportGridListsWynThenRptReportsAndOpensThem() {
        server.data().setParam("ifusewyn", "1");
        MainActivity main = main("zhangsan", "123456");
        assertEquals(Arrays.asList("报表", "审批", "小秘书", "我"), tabTitles(main));
        GridView grid = main.findViewById(R.id.gvReport);
        waitFor("the reports", () -> grid.getChildCount() > 0);
        // enabled ones only (质量看板 is switched off), wyn before rpt
        assertEquals(Arrays.asList("经营驾驶舱", "库存分析", "销售报表", "每日接单报表", "每日出货报表", "年度出货报表"),
                rows(grid, R.id.icontxt));
        // every label whole, one line or two: each cell has room for two, so all cells are of one height
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.icontxt);
            assertTrue(label.getHeight() >= 2 * label.getLineHeight());
        }
        // Index 5 is the last of the six reports, so all of them must fit without scrolling.
        assertTrue(grid.getChildAt(5).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
        assertEquals("http://" + address() + "/wyn", CommCls.getStringSave(app, "wynAddress", "wynAddress", ""));
        // The token is saved asynchronously, so it is polled for rather than read at once.
        waitFor("the wyn token", () -> CommCls.getWynToken(app, "wybtoken") != null);
        assertEquals("wyn-7f3a9c21e54b", CommCls.getWynToken(app, "wybtoken").getToken());

        openMenu(main, "库存分析");
        Intent wyn = nextIntent();
        assertEquals(WynReportActivity.class.getName(), wyn.getComponent().getClassName());
        assertEquals("库存分析", wyn.getStringExtra("data_title"));
        assertEquals("/dashboards/view/inventory-analysis", wyn.getStringExtra("data_url"));
        openMenu(main, "每日出货报表");
        Intent rpt = nextIntent();
        assertEquals(ReportActivity.class.getName(), rpt.getComponent().getClassName());
        assertEquals(8, rpt.getIntExtra("data_viewtype", 0));
        assertEquals("每日出货报表", rpt.getStringExtra("data_title"));
    }
}
