/*
 * Checks the pending list of one receipt type. The sort buttons reorder the three purchase
 * requests, and the search filters the loaded rows by applicant or form-number fragment, with
 * toasts for an empty box, no match and an empty list. Pull-to-refresh and load-more are checked
 * on the leave list. The private search helper types, taps and idles, so each assertion sees the
 * filtered rows.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;

import com.velmerex.sfnemm.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The pending documents of one receipt type. */
public class ApprovalSecondActivityTest extends ApprovalRun {

    private static final String P1 = "PR-2401-0101", P2 = "PR-2401-0102", P5 = "PR-2401-0105";

    @Test
    public void sortsAscendingAndDescending() {
        ApprovalSecondActivity list = pending(approvalHome(), "采购申请单");
        waitForText(list, P1);
        assertEquals("采购申请单", text(list, R.id.tvfTitile));
        assertEquals("3", list.tvtotle.getText().toString());
        assertEquals(Arrays.asList(P5, P2, P1), column(list.approvallv, R.id.tvfOrderNo)); // newest first

        click(list, R.id.zhengxu); // 正序
        waitFor("ascending", () -> column(list.approvallv, R.id.tvfOrderNo).equals(Arrays.asList(P1, P2, P5)));
        click(list, R.id.daoxu); // 倒序
        waitFor("descending", () -> column(list.approvallv, R.id.tvfOrderNo).equals(Arrays.asList(P5, P2, P1)));
    }

    @Test
    public void searchesTheLoadedRowsAndRefusesWhatItCannotSearch() {
        ApprovalSecondActivity list = pending(approvalHome(), "采购申请单");
        waitForText(list, P1);
        focus(list, R.id.search_box);
        click(list, R.id.search_bt); // with the box empty
        assertEquals("搜索内容不能为空！", lastToast());
        search(list, "赵六");
        // The applicant match keeps P2 and P1 in their shown order, and the total follows to 2.
        assertEquals(Arrays.asList(P2, P1), column(list.approvallv, R.id.tvfOrderNo));
        assertEquals("2", list.tvtotle.getText().toString());
        search(list, "0105");
        assertEquals(Arrays.asList(P5), column(list.approvallv, R.id.tvfOrderNo));
        search(list, "PR-2401-0199");
        assertEquals("未搜索到相关数据！", lastToast());
        // A search with no match only toasts and leaves the previous result in place.
        assertEquals(Arrays.asList(P5), column(list.approvallv, R.id.tvfOrderNo));
    }

    @Test
    public void pullingDownReloadsAndPullingUpFindsNoFurtherPage() {
        ApprovalMainActivity home = approvalHome();
        ApprovalSecondActivity list = pending(home, "请假单");
        waitForText(list, "LV-2401-0301");
        // meanwhile lisi, the other approver of this step, approves the only document
        server.data().document("301").steps.get(0).action = "M";
        server.data().document("301").steps.get(0).by = "lisi";

        pull(list.ptrl, true);
        waitFor("the empty list", () -> list.nodata.getVisibility() == View.VISIBLE);
        assertEquals("0", list.tvtotle.getText().toString());
        focus(list, R.id.search_box);
        search(list, "赵六");
        assertEquals("暂无数据！", lastToast());

        pull(list.ptrl, false);
        // Pulling up on the emptied list reports that no further page exists.
        waitForToast("没有更多了");
    }

    private void search(ApprovalSecondActivity list, String text) {
        type(list, R.id.search_box, text);
        click(list, R.id.search_bt);
        idleFor(10);
    }
}
