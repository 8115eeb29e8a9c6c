/*
 * Checks the approved-documents list: the agreed and vetoed tabs, keyword search and sort, the
 * approval-date search with its 15-day limit and the order checks on both pickers, and paging
 * through 35 agreed documents. approved() from ApprovalRun opens the screen once its replies are
 * in. The private date and pick helpers format and set days relative to today as yy/MM/dd, and
 * leaveApprovedLongAgo builds extra server documents approved by zhangsan.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ApprovalSecondAdpter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import server.CompanyData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The documents zhangsan has approved or vetoed. */
public class ApprovalSecondYiShenActivityTest extends ApprovalRun {

    private static java.util.List<String> shown(ApprovalSecondYiShenActivity a) {
        return column(a.approvallv, R.id.tvfOrderNo);
    }

    @Test
    public void listsBothTabsAndFindsByKeyword() {
        ApprovalSecondYiShenActivity a = approved();
        // The agreed tab lists five documents across three receipt types; the vetoed ER-2401-0202
        // appears only on the other tab.
        assertEquals(Arrays.asList("ER-2401-0203", "PR-2401-0103", "PR-2401-0104", "ER-2401-0204", "LV-2401-0302"), shown(a));
        assertEquals("5", a.tvtotle.getText().toString());
        assertEquals(Arrays.asList("费用报销单", "采购申请单", "采购申请单", "费用报销单", "请假单"), column(a.approvallv, R.id.tvfOrderType));

        click(a, R.id.lljs); // 拒绝
        waitFor("the vetoed", () -> shown(a).equals(Collections.singletonList("ER-2401-0202")));
        assertEquals("1", a.tvtotle.getText().toString());

        click(a, R.id.llty); // 同意
        waitFor("the agreed", () -> shown(a).size() == 5);
        type(a, R.id.search_box, "王五");
        click(a, R.id.search_bt);
        waitFor("the keyword's", () -> shown(a).equals(Collections.singletonList("LV-2401-0302")));
        // Clearing the box brings back all five rows without tapping search.
        type(a, R.id.search_box, "");
        waitFor("all again", () -> shown(a).size() == 5);
        click(a, R.id.zhengxu);
        waitFor("oldest first", () -> shown(a).get(0).equals("LV-2401-0302"));
    }

    @Test
    public void searchesByApprovalDateWithinFifteenDays() {
        ApprovalSecondYiShenActivity a = approved();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int layers = decor.getChildCount();
        click(a, R.id.datebox);
        assertTrue(a.sPopWindow.isShowing());
        // The guide is one extra child of the decor view, and its removal is waited for below.
        assertEquals("the highlight guide", layers + 1, decor.getChildCount());
        a.sPopWindow.getContentView().findViewById(R.id.popll1).performClick(); // 审批日期
        assertEquals("审批日期", a.dateboxtxt.getText().toString());
        assertEquals(View.VISIBLE, a.dateSelect.getVisibility());
        // Choosing the date mode disables the keyword box, and the default range runs from 14 days
        // ago to today.
        assertFalse(a.search_box.isEnabled());
        waitWhileTicking("the guide gone", () -> decor.getChildCount() == layers);
        assertEquals(date(-14), a.startDate.getText().toString());
        assertEquals(date(0), a.endDate.getText().toString());

        // A start of -20 with an end of today spans more than 15 days, so the pick is refused and
        // search disabled; -12 is within range.
        pick(a, R.id.startDate, -20);
        assertEquals("查询的时间范围不能超过15天!", lastToast());
        assertFalse(a.search_bt.isEnabled());
        pick(a, R.id.startDate, -12);
        assertTrue(a.search_bt.isEnabled());
        // An end of -13 falls before the start of -12, so it is refused; -4 is accepted.
        pick(a, R.id.endDate, -13);
        assertEquals("截止时间不能设置在开始时间之前！", lastToast());
        assertFalse(a.search_bt.isEnabled());
        pick(a, R.id.endDate, -4);
        assertTrue(a.search_bt.isEnabled());
        click(a, R.id.search_bt);
        // approved on days -12 to -4, then vetoed in them
        waitFor("the range's agreed", () -> shown(a).equals(Arrays.asList("PR-2401-0103", "PR-2401-0104", "ER-2401-0204")));
        click(a, R.id.lljs); // 拒绝
        // Waits for the vetoed tab's reply before search is tapped again.
        replied();
        click(a, R.id.search_bt);
        waitFor("the range's vetoed", () -> shown(a).equals(Collections.singletonList("ER-2401-0202")));
        // A start of -1 would come after the end of -4, so it is refused.
        pick(a, R.id.startDate, -1);
        assertEquals("开始时间不能设置在截止时间之后！", lastToast());
        assertFalse(a.search_bt.isEnabled());
    }

    @Test
    public void loadsTheNextPageUntilThereIsNone() {
        // The 30 added documents plus the 5 agreed ones give 35, which is more than the first page
        // of 30.
        for (int i = 1; i <= 30; i++) server.data().documents.add(leaveApprovedLongAgo(i));
        ApprovalSecondYiShenActivity a = approved();
        assertEquals("35", a.tvtotle.getText().toString());
        assertEquals(30, a.approvallv.getAdapter().getCount());

        a.onLoadMore(a.ptrl); // pulled up at the list's end
        waitFor("the second page", () -> a.approvallv.getAdapter().getCount() == 35);
        // Approval days fall as i rises, so the document with i = 30 has the oldest approval and
        // comes last, at index 34.
        assertEquals("LV-2402-0030", ((ApprovalSecondAdpter) a.approvallv.getAdapter()).getItem(34).getfWFFormNo());
        a.onLoadMore(a.ptrl);
        waitForToast("没有更多了");
    }

    private static CompanyData.Document leaveApprovedLongAgo(int i) {
        CompanyData.Document doc = new CompanyData.Document();
        doc.fID = String.valueOf(900 + i);
        doc.fReceiptCode = "30";
        doc.fWFFormNo = String.format("LV-2402-%04d", i);
        doc.fWFStartor = "zhaoliu";
        doc.fWFStartorName = "赵六";
        doc.fWFApplyDate = "2020-01-01 08:00:00";
        doc.fWFApplyRemark = "年假";
        CompanyData.Step step = new CompanyData.Step();
        step.action = "M";
        step.by = "zhangsan";
        // Day 31 - i gives each document a distinct approval day, later for smaller i, so their
        // order in the list is fixed.
        step.date = String.format("2020-01-%02d 09:00:00", 31 - i);
        step.remark = "";
        step.approvers = Collections.singletonList("zhangsan");
        doc.steps = new ArrayList<>(Collections.singletonList(step));
        doc.pictures = new ArrayList<>();
        doc.attachments = new ArrayList<>();
        return doc;
    }

    /** The date offset days from today as the screen shows it. */
    private static String date(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // The yy/MM/dd pattern matches the date texts the screen shows, so the strings can be
        // compared directly.
        return new java.text.SimpleDateFormat("yy/MM/dd").format(c.getTime());
    }

    /** Taps a date and picks the day offset days from today. */
    private void pick(ApprovalSecondYiShenActivity a, int id, int offset) {
        click(a, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // updateDate takes a zero-based month, which is what Calendar.MONTH already holds, so the
        // values pass straight through.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen handle the picked date before its text is read back.
        idleFor(10);
        assertEquals(date(offset), text(a, id));
    }
}
