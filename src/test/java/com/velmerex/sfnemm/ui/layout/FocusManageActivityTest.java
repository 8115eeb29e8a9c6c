package com.velmerex.sfnemm.ui.layout;

import android.widget.TextView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;

import org.junit.Test;

import java.util.Arrays;

import static com.velmerex.sfnemm.ui.layout.OperateActivityTest.cards;
import static com.velmerex.sfnemm.ui.layout.OperateActivityTest.pick;
import static org.junit.Assert.assertEquals;

/** J14 focus indicators: the key indicators only, with the same pickers as J13. */
public class FocusManageActivityTest extends AppRun {

    @Test
    public void keyIndicatorsByGroupAndByIndicator() {
        MainActivity main = loginAs("zhangsan", "123456");
        openMenu(main, "焦点管理");
        FocusManageActivity fm = next(FocusManageActivity.class);
        assertEquals("焦点管理", ((TextView) fm.findViewById(R.id.tvfTitile)).getText().toString());
        waitFor("the cards", () -> cards(fm).size() == 3);
        assertEquals("华东事业部|销售额\n订单量\n回款额|86.50万元\n38单\n72.10万元|", cards(fm).get(0));

        pick(fm, R.id.rlfGroup, "华北事业部");
        waitFor("the group's card", () -> cards(fm).size() == 1);
        assertEquals("华北事业部|销售额\n订单量\n回款额|41.90万元\n17单\n35万元|", cards(fm).get(0));

        pick(fm, R.id.rlfSelectObj, "按指标对比");
        waitFor("a card per key indicator", () -> cards(fm).size() == 3);
        assertEquals(Arrays.asList("销售额|华北事业部|41.90万元|", "订单量|华北事业部|17单|", "回款额|华北事业部|35万元|"), cards(fm));
    }
}
