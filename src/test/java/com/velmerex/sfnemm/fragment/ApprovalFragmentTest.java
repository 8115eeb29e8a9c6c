package com.velmerex.sfnemm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.ApprovalMainEntity;
import com.velmerex.sfnemm.ui.layout.ApprovalSecondActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalSecondYiShenActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the approvals tab of WYN mode: the receipt types waiting for the user. */
public class ApprovalFragmentTest extends TabsRun {

    @Test
    public void pendingTypesShowWithTheTabDotAndOpenTheirDocuments() {
        server.data().setParam("ifusewyn", "1");
        MainActivity main = main("zhangsan", "123456");
        ListView list = main.findViewById(R.id.approvallt);
        waitFor("the pending types", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("采购申请单", "费用报销单", "请假单"), rows(list, R.id.daishenxinxi));
        assertEquals(Arrays.asList("3", "1", "1"), rows(list, R.id.tv_count));
        assertTrue(dot(main, 1));

        list.getChildAt(1).findViewById(R.id.rl2).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ApprovalSecondActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(99, opened.requestCode);
        assertEquals("费用报销单", ((ApprovalMainEntity) opened.intent.getSerializableExtra("ApprovalMainEntity")).getfReceiptName());
        // the expense claim is approved there; coming back with result 99 reloads the list
        server.data().document("201").steps.get(0).action = "M";
        server.data().document("201").steps.get(0).by = "zhangsan";
        shadowOf(main).receiveResult(opened.intent, 99, null);
        waitFor("the reloaded list", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("采购申请单", "请假单"), rows(list, R.id.daishenxinxi));

        main.findViewById(R.id.llfApproval).performClick();
        assertEquals(ApprovalSecondYiShenActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void theDotGoesWhenNothingIsLeft() {
        server.data().setParam("ifusewyn", "1");
        MainActivity main = main("lisi", "654321");
        View page = page(main, R.id.approvallt);
        ListView list = page.findViewById(R.id.approvallt);
        waitFor("the pending types", () -> list.getChildCount() == 2);
        assertTrue(dot(main, 1));
        list.getChildAt(0).findViewById(R.id.rl2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        // both are approved on other devices meanwhile
        server.data().document("103").steps.get(1).action = "M";
        server.data().document("301").steps.get(0).action = "M";
        shadowOf(main).receiveResult(opened, 99, null);
        waitFor("the empty list", () -> page.findViewById(R.id.approvallt).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.nodata).getVisibility());
        assertFalse(dot(main, 1));
    }
}
