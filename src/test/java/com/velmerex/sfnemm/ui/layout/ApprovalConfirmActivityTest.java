/*
 * Exercises the approval pager reached from the purchase-request pending list. It covers writing
 * an opinion through its dialog, approving and vetoing through the confirm dialog, the server
 * asking for a special approval, a refusal for a document handled elsewhere, and opening an
 * attachment. Each test walks approvalHome, pending, document and page from ApprovalRun, clicks on
 * the page view, and then checks the steps stored in server.data().
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmerex.sfnemm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.CompanyData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Approving and vetoing in the document pager, the opinion dialog, an attachment opened. */
public class ApprovalConfirmActivityTest extends ApprovalRun {

    private static final String P1 = "PR-2401-0101", P2 = "PR-2401-0102", P5 = "PR-2401-0105";

    @Test
    public void approvesAndVetoesAndTheDocumentsLeaveThePendingList() {
        ApprovalMainActivity home = approvalHome();
        ApprovalSecondActivity list = pending(home, "采购申请单");
        ApprovalConfirmActivity pager = document(list, P1);
        // daipitxt holds the pending total and curpositxt the 1-based position, so tapping P1, the
        // third row of P5, P2, P1, gives 3 and 3.
        assertEquals("3", pager.daipitxt.getText().toString());
        assertEquals("3", pager.curpositxt.getText().toString()); // the tapped third row
        View page = page(pager, P1);
        EditText opinion = (EditText) page.findViewById(R.id.edt_spopinion);

        opinion.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_spopinion_detial)).setText("再议");
        // Cancelling discards the typed text, so the opinion field stays empty; only the confirm
        // button copies the text over.
        dialog.findViewById(R.id.rl_spcancl).performClick();
        assertEquals("", opinion.getText().toString());
        opinion.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_spopinion_detial)).setText("同意，尽快下单");
        dialog.findViewById(R.id.rl_spconfirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("同意，尽快下单", opinion.getText().toString());

        page.findViewById(R.id.btn_agree).performClick();
        confirm(R.string.are_you_confirm_consent);
        CompanyData.Step step = server.data().document("101").steps.get(0);
        // Action "M" on the first step marks the approval; the test waits until the server has
        // recorded it before checking who approved and with which remark.
        waitForServer("the approval", () -> "M".equals(step.action));
        assertEquals("zhangsan", step.by);
        assertEquals("同意，尽快下单", step.remark);
        View agree = page.findViewById(R.id.btn_agree);
        // The page hides the agree button once the result is back and then shows the opinion in
        // tv_spyj.
        waitWhileTicking("the page showing the result", () -> agree.getVisibility() == View.INVISIBLE);
        assertEquals("同意，尽快下单", text(page, R.id.tv_spyj));

        // Item 0 is the newest document, P5, so the position text becomes 1.
        pager.mViewPager.setCurrentItem(0); // swipes to the newest
        assertEquals("1", pager.curpositxt.getText().toString());
        page = page(pager, P5);
        page.findViewById(R.id.btn_disagree).performClick();
        confirm(R.string.are_you_confire_veto);
        waitForServer("the veto", () -> "vetoed".equals(server.data().document("105").state()));

        back(pager, list);
        // With P1 approved and P5 vetoed, only P2 remains pending, and the home's first count
        // drops from 3 to 1.
        waitFor("the list without them", () -> column(list.approvallv, R.id.tvfOrderNo).equals(Arrays.asList(P2)));
        back(list, home);
        waitFor("the count of the type", () -> column(home.approvallt, R.id.tv_count).equals(Arrays.asList("1", "1", "1")));
    }

    @Test
    public void specialApprovalIsSentAgainOnceConfirmed() {
        View page = page(document(pending(approvalHome(), "采购申请单"), P2), P2);
        page.findViewById(R.id.btn_agree).performClick();
        confirm(R.string.are_you_confirm_consent);
        // The server answers P2's approval with a question instead of recording it; the dialog
        // shows that question with a visible cancel button, and step.action stays null until it is
        // confirmed.
        waitFor("the server's question", () -> msg().startsWith("单据PR-2401-0102超出常规审批权限")
                && ShadowDialog.getLatestDialog().findViewById(R.id.rlfCancle).getVisibility() == View.VISIBLE);
        CompanyData.Step step = server.data().document("102").steps.get(0);
        assertNull(step.action);

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitForServer("the special approval", () -> "M".equals(step.action));
        // Confirming sends the approval again, and the server records it with the special flag
        // set.
        assertTrue(step.special);
    }

    @Test
    public void aDocumentAlreadyApprovedElsewhereIsRefused() {
        View page = page(document(pending(approvalHome(), "采购申请单"), P1), P1);
        page.findViewById(R.id.btn_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlfCancle).performClick(); // 取消: nothing is sent
        CompanyData.Step step = server.data().document("101").steps.get(0);
        step.action = "M"; // approved meanwhile on another device
        step.by = "zhangsan";
        step.remark = "";

        page.findViewById(R.id.btn_agree).performClick();
        confirm(R.string.are_you_confirm_consent);
        waitFor("the refusal", () -> "单据已审批完成，不能操作".equals(msg()));
        // After the refusal the agree button stays visible and the server's empty remark is
        // untouched, so the earlier approval was not overwritten.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_agree).getVisibility());
        assertEquals("", step.remark);
    }

    @Test
    public void anAttachmentIsDownloadedAndHandedToAViewer() throws Exception {
        ApprovalConfirmActivity pager = document(pending(approvalHome(), "采购申请单"), P1);
        View page = page(pager, P1);
        page.findViewById(R.id.fuj).performClick(); // 附件
        assertEquals(View.VISIBLE, page.findViewById(R.id.tab3).getVisibility());
        ListView files = (ListView) page.findViewById(R.id.ltfujian);
        waitFor("the attachments", () -> files.getAdapter() != null);
        assertEquals(Arrays.asList("quotation-0101.txt", "spec-0101.txt"), column(files, R.id.tvf_filename));
        File file = viewedAttachment(pager, "quotation-0101.txt");
        // viewedAttachment has already checked the view intent; comparing bytes shows the saved
        // file equals the server's file.
        assertArrayEquals(server.data().file("files/101/quotation-0101.txt"), Files.readAllBytes(file.toPath()));
    }

    /** The message of the latest dialog; "" while the loading spinner is the latest. */
    private static String msg() {
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        // findViewById gives null when the latest dialog has no dialog_msg view; mapping that to
        // an empty string lets waitFor conditions call this before the message dialog appears.
        return msg == null ? "" : msg.getText().toString();
    }

    /** The confirm dialog asks the question and is answered 确认. */
    private void confirm(int question) {
        // Asserting the question first ensures the clicked button belongs to the expected confirm
        // dialog and not to an older one.
        assertEquals(app.getString(question), msg());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }
}
