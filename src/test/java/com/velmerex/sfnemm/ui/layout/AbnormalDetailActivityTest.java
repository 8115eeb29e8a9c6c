package com.velmerex.sfnemm.ui.layout;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J29 one abnormal item: a card per row under the reply's labels, and the call button. */
public class AbnormalDetailActivityTest extends AppRun {

    private AbnormalDetailActivity openFirstItem() {
        MainActivity main = loginAs("zhangsan", "123456");
        openMenu(main, "异常异动");
        AbnormalActivity ab = next(AbnormalActivity.class);
        ListView list = ab.findViewById(R.id.content_view);
        waitFor("the items", () -> list.getChildCount() > 0 && list.getAdapter().getItem(0) != null);
        list.getChildAt(0).findViewById(R.id.rlfAbnormalList).performClick();
        AbnormalDetailActivity d = next(AbnormalDetailActivity.class);
        ListView rows = d.findViewById(R.id.content_view);
        waitFor("the rows", () -> rows.getChildCount() > 0 && rows.getAdapter().getItem(0) != null);
        return d;
    }

    @Test
    public void rowsUnderTheLabelsAndDialing() {
        AbnormalDetailActivity d = openFirstItem();
        assertEquals("制令入库完成之料未领完成", ((TextView) d.findViewById(R.id.tvfTitile)).getText().toString());
        assertEquals("3", ((TextView) d.findViewById(R.id.tvfApproval)).getText().toString());
        ListView list = d.findViewById(R.id.content_view);
        assertEquals(Arrays.asList(
                "品号:|P10023|品名:|不锈钢螺栓|规格:|M8×30|单位:|PCS|负责人:|陈明|电话:|13800000011|13800000011|",
                "品号:|P10024|品名:|弹簧垫圈|规格:|Φ8|单位:|PCS|负责人:|陈明|电话:|13800000011|13800000011|",
                "品号:|P20510|品名:|铝合金外壳|规格:|200×120×60|单位:|PCS|负责人:|刘洋|电话:|13800000012|13800000012|"),
                rows(list));

        list.getChildAt(0).findViewById(R.id.llfCall).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000011", dial.getDataString());
    }

    @Test
    public void callWithoutPhoneIsRefused() {
        server.data().abnormals.get(0).rows.get(0).fMasterTel = "";
        AbnormalDetailActivity d = openFirstItem();
        ListView list = d.findViewById(R.id.content_view);
        list.getChildAt(0).findViewById(R.id.llfCall).performClick();
        assertEquals("电话号码不能为空！", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
