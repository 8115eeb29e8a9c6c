/*
 * Opens documents from the approved list into the history screen and checks their contents. For an
 * approved purchase request it checks the header fields, the agree icon, three steps, zhangsan's
 * opinion ending in a newline, the picture count, the photo viewer's URL list, and that the
 * attachment downloads unchanged. For a vetoed expense claim it checks the disagree icon, the
 * check image on the second step and the veto opinion.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.view.GalleryViewPager.ShowPhotoActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An approved and a vetoed document in detail, each with zhangsan's own opinion. */
public class ApprovalHistoryActivityTest extends ApprovalRun {

    @Test
    public void showsTheStepsPicturesAttachmentsAndMyOpinion() throws Exception {
        ApprovalSecondYiShenActivity approved = approved();
        approved.approvallv.setSelection(2); // scrolled down to the third
        tapRow(approved, "PR-2401-0104");
        ApprovalHistoryActivity detail = next(ApprovalHistoryActivity.class);

        assertEquals("采购申请单", text(detail, R.id.tvfTitile));
        assertEquals("PR-2401-0104", detail.spdanno.getText().toString());
        assertEquals("赵六", detail.tv2.getText().toString());
        assertEquals("采购劳保手套 300 双", detail.tv6.getText().toString());
        // getCreatedFromResId reports which drawable resource made the background, which tells the
        // agree and disagree icons apart.
        assertEquals(R.mipmap.icon_agree, shadowOf(detail.img_agdisag.getBackground()).getCreatedFromResId());
        RecyclerView steps = detail.datalist;
        waitFor("the steps", () -> steps.getAdapter() != null);
        assertEquals(3, steps.getAdapter().getItemCount()); // submitted, 部门审批, 总经理审批
        // The opinion fills in after the steps, so it is waited for separately; its text keeps a
        // trailing newline.
        waitWhileTicking("my opinion", () -> detail.tv_spyj.getText().length() > 0);
        assertEquals("同意\n", detail.tv_spyj.getText().toString());

        waitFor("the picture count", () -> "1".equals(detail.txtfull.getText().toString()));
        click(detail, R.id.framelayout);
        Intent photos = nextIntent();
        assertEquals(ShowPhotoActivity.class.getName(), photos.getComponent().getClassName());
        // The viewer receives a one-element list holding the picture's full URL on the test
        // server, built from address().
        assertEquals(Collections.singletonList("http://" + address() + "/files/104/pic1.png"), photos.getStringArrayListExtra("images"));

        click(detail, R.id.fuj); // 附件
        File file = viewedAttachment(detail, "receipt-0104.txt");
        assertArrayEquals(server.data().file("files/104/receipt-0104.txt"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void vetoedDocumentShowsTheVetoAsADoneStepWithItsOpinion() {
        ApprovalSecondYiShenActivity approved = approved();
        click(approved, R.id.lljs); // 拒绝
        tapRow(approved, "ER-2401-0202");
        ApprovalHistoryActivity detail = next(ApprovalHistoryActivity.class);
        assertEquals(R.mipmap.icon_disagree, shadowOf(detail.img_agdisag.getBackground()).getCreatedFromResId());
        RecyclerView steps = detail.datalist;
        waitFor("the steps", () -> steps.getChildCount() > 1);
        ImageView state = steps.getChildAt(1).findViewById(R.id.img_statu);
        // Row 1 is the veto step, drawn with the check image as a finished step.
        assertEquals(R.mipmap.check, shadowOf(state.getBackground()).getCreatedFromResId());
        waitWhileTicking("my opinion", () -> detail.tv_spyj.getText().length() > 0);
        assertEquals("超出招待标准，请重新提交\n", detail.tv_spyj.getText().toString());
    }
}
