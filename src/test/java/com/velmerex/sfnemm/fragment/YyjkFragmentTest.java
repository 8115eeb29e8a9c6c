/*
 * Tests of the indicators tab's menu: a RecyclerView of groups, each holding a GridView of cells,
 * read through grids(), labels() and badge(). Each test changes the test server's user menus or
 * params before logging in, then waits until the expected number of groups is laid out. They check
 * the cell labels per group, the company name, the stored isUsingGroup preference, the intents a
 * cell click starts, and badge counts that change after the screen resumes.
 */
package com.velmerex.sfnemm.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.layout.RankingListActivity;
import com.velmerex.sfnemm.ui.layout.ReportActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The indicators tab (classic mode): the user's menu grid, company name, count badges. */
public class YyjkFragmentTest extends TabsRun {

    /** The menu groups' grids, in order. */
    private static List<GridView> grids(MainActivity main) {
        // Only the RecyclerView's laid-out children are read; the list is empty until the menu is
        // built, so the tests wait on its size.
        RecyclerView menu = main.findViewById(R.id.rvfMenu);
        List<GridView> grids = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) grids.add(menu.getChildAt(i).findViewById(R.id.gvbody));
        return grids;
    }

    /**
     * Flattens the icontxt texts of all grids, in group order and then cell order.
     */
    private static List<String> labels(MainActivity main) {
        List<String> labels = new ArrayList<>();
        for (GridView g : grids(main)) labels.addAll(rows(g, R.id.icontxt));
        return labels;
    }

    @Test
    public void menuGridShowsTheUsersRightsAndOpensThem() {
        // Added before login; the labels asserted below do not include it.
        server.data().user("zhaoliu").menus.add(10); // a WYN report: not for the classic grid
        MainActivity main = main("zhaoliu", "222222");
        // Two groups are expected here: three cells in the first, one report in the second.
        waitFor("the menu", () -> grids(main).size() == 2);
        assertEquals(Arrays.asList("运营指标", "排行榜单", "异常异动"), rows(grids(main).get(0), R.id.icontxt));
        assertEquals(Arrays.asList("销售报表"), rows(grids(main).get(1), R.id.icontxt));
        TextView company = main.findViewById(R.id.tvcomply);
        // Checked by prefix only, so text after it does not matter.
        waitFor("the company name", () -> company.getText().toString().startsWith("示 例 精 密"));
        // The default false makes the check fail when nothing was stored.
        assertTrue(CommCls.getBooleanPreferences(app, "isUsingGroup", "isUsingGroup", false));

        openMenu(main, "排行榜单");
        assertEquals(RankingListActivity.class.getName(), nextIntent().getComponent().getClassName());
        openMenu(main, "销售报表");
        Intent report = nextIntent();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The default 0 makes a missing view type fail, not pass.
        assertEquals(6, report.getIntExtra("data_viewtype", 0));
        assertEquals("销售报表", report.getStringExtra("data_title"));
    }

    /** The count badge of the menu cell with this label ("" when hidden). */
    private static String badge(MainActivity main, String label) {
        // Walks every grid's laid-out cells; the first cell whose label matches gives its tv_count
        // text when newsct is visible, else "".
        for (GridView g : grids(main))
            for (int i = 0; i < g.getChildCount(); i++)
                if (text(g.getChildAt(i), R.id.icontxt).equals(label))
                    return g.getChildAt(i).findViewById(R.id.newsct).getVisibility() == View.VISIBLE
                            ? text(g.getChildAt(i), R.id.tv_count) : "";
        throw new AssertionError("no cell " + label);
    }

    @Test
    public void badgesFollowTheServersCountsOnEveryReturn() {
        MainActivity main = main("zhangsan", "123456");
        waitFor("the menu", () -> !grids(main).isEmpty());
        // zhangsan's counts as the server returns them at login.
        assertEquals("5", badge(main, "办公审批"));
        assertEquals("22", badge(main, "异常异动"));
        // document 101 is approved on another device: one fewer waits for zhangsan
        server.data().document("101").steps.get(0).action = "M";
        server.data().document("101").steps.get(0).by = "zhangsan";
        // The resume at the end of comeBack makes the screen ask the server again.
        comeBack(main);
        idleFor(100);
        // One approval fewer: 5 becomes 4.
        waitFor("the new count", () -> badge(main, "办公审批").equals("4"));
    }

    @Test
    public void withoutMenuRightsTheBuiltInFiveShowAndGroupingIsOff() {
        // With no menu rights and fifgroup "0", one grid of the five built-in cells is shown and
        // isUsingGroup is stored false.
        server.data().user("zhaoliu").menus.clear();
        server.data().setParam("fifgroup", "0");
        MainActivity main = main("zhaoliu", "222222");
        waitFor("the menu", () -> grids(main).size() == 1);
        assertEquals(Arrays.asList("运营指标", "焦点管理", "排行榜单", "办公审批", "异常异动"), labels(main));
        // The default true makes the check fail when nothing was stored.
        assertFalse(CommCls.getBooleanPreferences(app, "isUsingGroup", "isUsingGroup", true));
    }
}
