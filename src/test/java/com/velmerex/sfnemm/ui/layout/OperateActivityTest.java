/*
 * Drives the operating indicators and focus screens, opened from the menu grid, against the test
 * server. cards reads each card as a text row. popup finds the group or contrast list among the
 * windows held by the shadow window manager. pick keeps clicking a selector until such a list
 * appears, taps a named row and returns the names listed. The tests cover switching periods and
 * refreshing, narrowing to one group, one card per indicator with a ratio totalled as a mean, the
 * single card shown without grouping, and the focus screen's key indicators.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.CompanyData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Operating indicators, focus indicators and their group / contrast pickers. */
public class OperateActivityTest extends AppRun {

    /** The indicators screen, opened from the menu grid, with its first cards shown. */
    private OperateActivity open(String menu) {
        OperateActivity op = fromMenu(menu, OperateActivity.class);
        waitFor("the cards", () -> cards(op).size() > 0);
        return op;
    }

    /** Each card as "title|names|amounts|". */
    private static List<String> cards(Activity screen) {
        ListView list = screen.findViewById(R.id.content_view);
        // A list whose first item is null counts as having no cards, which lets waitFor poll until
        // real data arrives.
        return list.getAdapter().getItem(0) == null ? Arrays.asList() : rows(list);
    }

    /** The list of the group / contrast popup that is showing, or null. */
    private static ListView popup(Activity screen) {
        // Popups are separate windows, not children of the screen's views, so they are looked up
        // through the window manager's shadow.
        ShadowWindowManagerImpl wm = Shadow.extract(screen.getWindowManager());
        for (View v : wm.getViews()) {
            ListView list = v.findViewById(R.id.lvfChidlItem);
            // Returns the first window that holds a list with this id.
            if (list != null) return list;
        }
        return null;
    }

    /** Opens a picker with its selector and taps the row with this name; returns the names the popup listed. */
    private List<String> pick(Activity screen, int selector, String name) {
        // A one-element array lets the lambda hand the found list out, since captured locals must
        // be effectively final.
        ListView[] list = new ListView[1];
        // the selector opens nothing until its choices have come from the server
        waitFor("the picker", () -> {
            // Clicks again on each poll, because a click made before the choices load shows
            // nothing.
            screen.findViewById(selector).performClick();
            return (list[0] = popup(screen)) != null;
        });
        List<String> names = rows(list[0]);
        // Each row ends with "|", so the name is matched with "|" appended.
        int row = names.indexOf(name + "|");
        list[0].performItemClick(list[0].getAdapter().getView(row, null, list[0]), row, row);
        return names;
    }

    @Test
    public void periodsPullDownAndPullUp() {
        OperateActivity op = open("运营指标");
        assertEquals("运营指标", text(op, R.id.tvfTitile));
        assertEquals("按组织对比", text(op, R.id.tvfSelectObj));
        assertEquals(Arrays.asList(
                "华东事业部|销售额\n订单量\n出货量\n回款额\n库存金额\n新增客户|86.50万元\n38单\n5,120件\n72.10万元\n1,320.50万元\n2家|",
                "华南事业部|销售额\n订单量\n出货量\n回款额\n库存金额\n新增客户|64.20万元\n29单\n3,980件\n58.80万元\n980.30万元\n1家|",
                "华北事业部|销售额\n订单量\n出货量\n回款额\n库存金额\n新增客户|41.90万元\n17单\n2,410件\n35万元\n610.70万元\n0家|"),
                cards(op));

        op.findViewById(R.id.tvfThisYear).performClick();
        // This year's totals replace the first period's, and the button for the active period is
        // disabled.
        waitFor("this year's figures", () -> cards(op).get(0).endsWith("|24,510.90万元\n11,002单\n1,490,000件\n22,100.60万元\n1,250万元\n502家|"));
        assertFalse(op.findViewById(R.id.tvfThisYear).isEnabled());

        // Sets value index 4 of G03 for the first indicator to 14000. After the pull down, the
        // third card's first amount reads 14,000万元 for this year.
        server.data().indicators.get(0).values.get("G03")[4] = 14000;
        pull(op.findViewById(R.id.refresh_view), true);
        waitFor("the refreshed year", () -> cards(op).get(2).startsWith("华北事业部|销售额\n订单量\n出货量\n回款额\n库存金额\n新增客户|14,000万元\n"));

        // everything came in one page: pulling up asks nothing more
        ((PullToRefreshLayout.OnRefreshListener) op).onLoadMore(op.findViewById(R.id.refresh_view));
        assertEquals("已经全部加载完毕", lastToast());
    }

    @Test
    public void groupPickerNarrowsTheCards() {
        // Adds a fourth group with a nine-character name, used to check the picker list and the
        // shortened label.
        CompanyData.Group g = new CompanyData.Group();
        g.fGroupCode = "G09";
        g.fGroupName = "海外事业部欧洲分部";
        server.data().groups.add(g);
        OperateActivity op = open("运营指标");

        assertEquals(Arrays.asList("所有分组|", "华东事业部|", "华南事业部|", "华北事业部|", "海外事业部欧洲分部|"),
                pick(op, R.id.rlfGroup, "华南事业部"));
        // Picking a row closes the popup.
        assertNull(popup(op));
        assertEquals("华南事业部", text(op, R.id.tvfGroupItem));
        waitFor("the group's card", () -> cards(op).size() == 1 && cards(op).get(0).startsWith("华南事业部|"));

        pick(op, R.id.rlfGroup, "海外事业部欧洲分部");
        // The label keeps the first six characters of the nine-character name and adds "...".
        assertEquals("海外事业部欧...", text(op, R.id.tvfGroupItem));
        waitFor("the new group's card", () -> cards(op).size() == 1 && cards(op).get(0).startsWith("海外事业部欧洲分部|"));

        // the chosen row is marked in the popup; all groups again
        op.findViewById(R.id.rlfGroup).performClick();
        ListView list = popup(op);
        // Row 4 is the added group picked last; row 0 is 所有分组.
        TextView marked = list.getAdapter().getView(4, null, list).findViewById(R.id.tvfItemN);
        TextView other = list.getAdapter().getView(0, null, list).findViewById(R.id.tvfItemN);
        assertEquals(op.getResources().getColor(R.color.group_setcolor), marked.getCurrentTextColor());
        assertEquals(op.getResources().getColor(R.color.textcolor), other.getCurrentTextColor());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // All groups gives four cards: the three seeded groups and the added one.
        waitFor("all groups' cards", () -> cards(op).size() == 4);
        assertEquals("所有分组", text(op, R.id.tvfGroupItem));
    }

    @Test
    public void contrastPickerShowsACardPerIndicator() {
        // A percentage indicator with a first value for each of the three groups.
        CompanyData.Indicator margin = new CompanyData.Indicator();
        margin.code = "M07";
        margin.name = "毛利率";
        margin.unit = "%";
        margin.values = new HashMap<>();
        margin.values.put("G01", new double[]{30, 0, 0, 0, 0});
        margin.values.put("G02", new double[]{32.4, 0, 0, 0, 0});
        margin.values.put("G03", new double[]{31.2, 0, 0, 0, 0});
        server.data().indicators.add(margin);
        OperateActivity op = open("运营指标");
        assertEquals(Arrays.asList("按组织对比|", "按指标对比|"), pick(op, R.id.rlfSelectObj, "按指标对比"));
        assertEquals("按指标对比", text(op, R.id.tvfSelectObj));
        // The six seeded indicators plus the added one give seven cards.
        waitFor("a card per indicator", () -> cards(op).size() == 7);
        // For amounts the 合计 row is the sum: 86.50 + 64.20 + 41.90 = 192.60.
        assertEquals("销售额|合计\n华东事业部\n华南事业部\n华北事业部|192.60万元\n86.50万元\n64.20万元\n41.90万元|", cards(op).get(0));
        assertEquals("新增客户|合计\n华东事业部\n华南事业部\n华北事业部|3家\n2家\n1家\n0家|", cards(op).get(5));
        // a ratio's total is the groups' mean, not their sum
        assertEquals("毛利率|合计\n华东事业部\n华南事业部\n华北事业部|31.20%\n30%\n32.40%\n31.20%|", cards(op).get(6));
    }

    @Test
    public void withoutGroupingOneCardListsTheIndicators() {
        // Setting fifgroup to "0" turns grouping off, so the contrast selector is disabled and a
        // single untitled card shows.
        server.data().setParam("fifgroup", "0");
        OperateActivity op = open("运营指标");
        assertEquals("查看指标", text(op, R.id.tvfSelectObj));
        assertFalse(op.findViewById(R.id.rlfSelectObj).isEnabled());
        // the first line of each indicator: its total over all groups
        assertEquals(Arrays.asList("|销售额\n订单量\n出货量\n回款额\n库存金额\n新增客户|192.60万元\n84单\n11,510件\n165.90万元\n2,911.50万元\n3家|"),
                cards(op));
    }

    @Test
    public void focusShowsTheKeyIndicatorsByGroupAndByIndicator() {
        FocusManageActivity fm = fromMenu("焦点管理", FocusManageActivity.class);
        assertEquals("焦点管理", text(fm, R.id.tvfTitile));
        waitFor("the cards", () -> cards(fm).size() == 3);
        // Focus cards hold only three key indicators per group.
        assertEquals("华东事业部|销售额\n订单量\n回款额|86.50万元\n38单\n72.10万元|", cards(fm).get(0));

        pick(fm, R.id.rlfGroup, "华北事业部");
        waitFor("the group's card", () -> cards(fm).size() == 1);
        assertEquals("华北事业部|销售额\n订单量\n回款额|41.90万元\n17单\n35万元|", cards(fm).get(0));

        pick(fm, R.id.rlfSelectObj, "按指标对比");
        waitFor("a card per key indicator", () -> cards(fm).size() == 3);
        // With 华北事业部 still picked, each indicator card lists only that group.
        assertEquals(Arrays.asList("销售额|华北事业部|41.90万元|", "订单量|华北事业部|17单|", "回款额|华北事业部|35万元|"), cards(fm));
    }
}
