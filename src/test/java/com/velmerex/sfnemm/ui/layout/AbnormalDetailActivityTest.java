/*
 * Opens the first abnormal item from the list and checks its detail screen: the title, a count of
 * 7, one card per row with its labels and phone, and each card's call button. The server's item is
 * edited first: one row loses its phone and four rows are appended, so the seven rows exceed a
 * page of six and one card has no number. Tapping a card that has a phone starts a dial intent for
 * that number, while the blank one only toasts and starts nothing.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Intent;
import android.widget.ListView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import server.CompanyData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** One abnormal item: a card per row (all of them) under the reply's labels, and the call button. */
public class AbnormalDetailActivityTest extends AppRun {

    @Test
    public void rowsUnderTheLabelsAndDialing() {
        List<CompanyData.AbnRow> rows = server.data().abnormals.get(0).rows;
        // Blanking row 1's phone is what makes the second card show empty phone values and refuse
        // the call below.
        rows.get(1).fMasterTel = "";
        // seven rows: more than the app's page of six
        for (int i = 1; i <= 4; i++) {
            CompanyData.AbnRow r = new CompanyData.AbnRow();
            r.fone = "P3000" + i;
            r.ftwo = "平垫圈";
            r.fthree = "Φ10";
            r.ffour = "PCS";
            r.fMasterName = "陈明";
            r.fMasterTel = "13800000011";
            rows.add(r);
        }
        AbnormalActivity ab = fromMenu("异常异动", AbnormalActivity.class);
        ListView items = ab.findViewById(R.id.content_view);
        // Waits for an inflated child and a non-null first item, so that getChildAt(0) below has a
        // row to click.
        waitFor("the items", () -> items.getChildCount() > 0 && items.getAdapter().getItem(0) != null);
        items.getChildAt(0).findViewById(R.id.rlfAbnormalList).performClick();
        AbnormalDetailActivity d = next(AbnormalDetailActivity.class);
        ListView list = d.findViewById(R.id.content_view);
        waitFor("the rows", () -> list.getChildCount() > 0 && list.getAdapter().getItem(0) != null);
        assertEquals("制令入库完成之料未领完成", text(d, R.id.tvfTitile));
        assertEquals("7", text(d, R.id.tvfApproval));
        assertEquals(7, list.getAdapter().getCount());
        // Index 6 is the last appended row, P30004, so all seven rows are shown rather than just
        // the first six.
        assertEquals("品号:|P30004|品名:|平垫圈|规格:|Φ10|单位:|PCS|负责人:|陈明|电话:|13800000011|13800000011|", rows(list).get(6));
        assertEquals(Arrays.asList(
                "品号:|P10023|品名:|不锈钢螺栓|规格:|M8×30|单位:|PCS|负责人:|陈明|电话:|13800000011|13800000011|",
                "品号:|P10024|品名:|弹簧垫圈|规格:|Φ8|单位:|PCS|负责人:|陈明|电话:|||",
                "品号:|P20510|品名:|铝合金外壳|规格:|200×120×60|单位:|PCS|负责人:|刘洋|电话:|13800000012|13800000012|"),
                rows(list).subList(0, 3));

        list.getChildAt(0).findViewById(R.id.llfCall).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000011", dial.getDataString());

        // a row without a phone number refuses the call
        list.getChildAt(1).findViewById(R.id.llfCall).performClick();
        assertEquals("电话号码不能为空！", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
