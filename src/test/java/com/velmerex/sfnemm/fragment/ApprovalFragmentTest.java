/*
 * Exercises the approvals tab in WYN mode, which the server parameter ifusewyn switches on,
 * against the documents of the replacement server. The approved helper marks documents as done on
 * the server, and a result with request code 99 delivered to MainActivity makes the tab reload.
 * The test follows the list from three pending types down to two and then to none. At that point
 * the list turns invisible, the nodata view shows and the dot on tab 1 disappears.
 */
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approvals tab of WYN mode: the receipt types waiting for the user. */
public class ApprovalFragmentTest extends TabsRun {

    /** The documents are approved on another device meanwhile. */
    private void approved(String... fIDs) {
        for (String fID : fIDs) {
            // Setting step 0's action to "M" by zhangsan takes the document out of what the server
            // reports as pending, as the shrinking list after each reload shows. The fIDs are the
            // server's document ids.
            server.data().document(fID).steps.get(0).action = "M";
            server.data().document(fID).steps.get(0).by = "zhangsan";
        }
    }

    @Test
    public void pendingTypesShowWithTheTabDotAndReloadOnReturn() {
        server.data().setParam("ifusewyn", "1");
        MainActivity main = main("zhangsan", "123456");
        View page = page(main, R.id.approvallt);
        ListView list = page.findViewById(R.id.approvallt);
        waitFor("the pending types", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("采购申请单", "费用报销单", "请假单"), rows(list, R.id.daishenxinxi));
        // These counts cover five pending documents: 201, plus the four that are approved at the
        // end. Once 201 is approved, only the other two types remain.
        assertEquals(Arrays.asList("3", "1", "1"), rows(list, R.id.tv_count));
        assertTrue(dot(main, 1));

        list.getChildAt(1).findViewById(R.id.rl2).performClick();
        Intent opened = nextIntent();
        assertEquals(ApprovalSecondActivity.class.getName(), opened.getComponent().getClassName());
        // The approval screen must be started for a result with request code 99, the same code the
        // later receiveResult calls use to trigger the reload.
        assertEquals(99, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals("费用报销单", ((ApprovalMainEntity) opened.getSerializableExtra("ApprovalMainEntity")).getfReceiptName());
        // the expense claim is approved there; coming back with result 99 reloads the list
        approved("201");
        shadowOf(main).receiveResult(opened, 99, null);
        waitFor("the reloaded list", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("采购申请单", "请假单"), rows(list, R.id.daishenxinxi));

        // the rest too: the list gives way to the empty view and the dot goes
        approved("101", "102", "105", "301");
        shadowOf(main).receiveResult(opened, 99, null);
        waitFor("the empty list", () -> list.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.nodata).getVisibility());
        assertFalse(dot(main, 1));

        main.findViewById(R.id.llfApproval).performClick();
        assertEquals(ApprovalSecondYiShenActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
