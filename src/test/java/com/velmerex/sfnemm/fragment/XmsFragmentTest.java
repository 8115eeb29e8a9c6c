/*
 * Tests of the inbox list on the main screen, run against the test server's data. Each test sets
 * up that data, logs in through TabsRun, waits until the list has child views and then checks rows
 * by position with row(). The checks cover the row texts, the dots on tabs 1 and 2, the screens a
 * row click opens, rows removed after a click, and refetches on a timer whose period comes from
 * the stored ApprovalTime.
 */
package com.velmerex.sfnemm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.AbnormalEntity;
import com.velmerex.sfnemm.model.XmsEntity;
import com.velmerex.sfnemm.ui.layout.AbnormalDetailActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalSecondActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The secretary inbox: pending approvals and abnormal items, its tab dot, its polling. */
public class XmsFragmentTest extends TabsRun {

    /**
     * Joins three texts of the visible child i: the first two run together with no space, then a
     * space and the count. The index is a child view, not an adapter position, so only rows that
     * are laid out can be read.
     */
    private static String row(ListView list, int i) {
        return text(list.getChildAt(i), R.id.daishenshuliang) + text(list.getChildAt(i), R.id.daishenxinxi)
                + " " + text(list.getChildAt(i), R.id.tv_count);
    }

    @Test
    public void inboxListsApprovalsAndAbnormalItemsAndOpensThem() {
        MainActivity main = main("zhangsan", "123456");
        ListView list = main.findViewById(R.id.content_view);
        waitFor("the inbox", () -> list.getChildCount() > 0);
        // The counts come from the adapter because the ListView only has children for the rows it
        // lays out; 3 approval rows plus 13 others.
        assertEquals(3 + 13, list.getAdapter().getCount());
        assertEquals(Arrays.asList("【审批】采购申请单 3", "【审批】费用报销单 1", "【审批】请假单 1", "【异动】制令入库完成之料未领完成 3"),
                Arrays.asList(row(list, 0), row(list, 1), row(list, 2), row(list, 3)));
        // With the server's default params the inbox dots tab 1 and not tab 2; the WYN test below
        // shows the reverse.
        assertTrue(dot(main, 1));
        assertFalse(dot(main, 2));

        // Row 1 is the expense claim, so its click opens the approval screen with an XmsEntity
        // whose receipt code is "20".
        list.getChildAt(1).findViewById(R.id.rl2).performClick();
        Intent approval = nextIntent();
        assertEquals(ApprovalSecondActivity.class.getName(), approval.getComponent().getClassName());
        assertEquals("20", ((XmsEntity) approval.getSerializableExtra("XmsEntity")).getfReceiptCode());
        idleFor(1000); // the row fades out and is taken off the list
        // 16 rows minus the clicked one gives 15, and the leave request moves up from position 2
        // to position 1.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("【审批】请假单 1", row(list, 1));

        // After the removal, position 2 holds the abnormal row that was at 3, so this click opens
        // AbnormalDetailActivity instead.
        list.getChildAt(2).findViewById(R.id.rl2).performClick();
        Intent abnormal = nextIntent();
        assertEquals(AbnormalDetailActivity.class.getName(), abnormal.getComponent().getClassName());
        AbnormalEntity item = (AbnormalEntity) abnormal.getSerializableExtra("ABNORMALITEM");
        assertEquals("A01", item.getfCode());
        assertEquals("制令入库完成之料未领完成", item.getfName());
    }

    @Test
    public void inboxIsFetchedAgainEveryApprovalTimeMinutes() {
        // Stored before login, so the inbox's timer starts with this period.
        CommCls.setApproval(app, "ApprovalTime", "10");
        MainActivity main = main("lisi", "654321");
        ListView list = main.findViewById(R.id.content_view);
        waitFor("the inbox", () -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("【审批】采购申请单 1", "【审批】请假单 1"), Arrays.asList(row(list, 0), row(list, 1)));
        // wangwu approves expense claim 203: its last step now waits for lisi
        server.data().document("203").steps.get(1).action = "M";
        server.data().document("203").steps.get(1).by = "wangwu";
        // Five minutes in, replied() lets pending replies arrive; the list still has 15 rows, so
        // no refetch has yet picked up the change to 203.
        idleFor(5 * 60000);
        replied();
        assertEquals(2 + 13, list.getAdapter().getCount());
        idleFor(5 * 60000);
        // At ten minutes the refetch brings claim 203 in: 2 + 13 becomes 3 + 13.
        waitFor("the new document", () -> list.getAdapter().getCount() == 3 + 13);
        assertEquals(Arrays.asList("【审批】采购申请单 1", "【审批】费用报销单 1", "【审批】请假单 1"),
                Arrays.asList(row(list, 0), row(list, 1), row(list, 2)));
        // and ten minutes after that: zhangsan has approved the leave request meanwhile
        server.data().document("301").steps.get(0).action = "M";
        // Another ten minutes gives the next fetch, in which 301 no longer waits for lisi: back to
        // 2 + 13.
        idleFor(10 * 60000);
        waitFor("the leave request gone", () -> list.getAdapter().getCount() == 2 + 13);
    }

    @Test
    public void wynModeLeavesAbnormalItemsOutAndDotsTheThirdTab() {
        server.data().setParam("ifusewyn", "1");
        MainActivity main = main("lisi", "654321");
        // page() climbs to the ViewPager child holding content_view, and the list is then looked
        // up inside that page.
        View page = page(main, R.id.content_view);
        ListView list = page.findViewById(R.id.content_view);
        waitFor("the inbox", () -> list.getChildCount() > 0);
        // Only lisi's two approvals: no abnormal rows are added in this mode.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(dot(main, 2));
    }
}
