/*
 * Checks the approval home: the three pending receipt types in order with counts 3, 1 and 1, and
 * the button that opens the approved list. When the task's base activity is MainActivity, the left
 * button finishes the screen without starting another activity.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.velmerex.sfnemm.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The office approval home. */
public class ApprovalMainActivityTest extends ApprovalRun {

    @Test
    public void showsPendingTypesWithCountsAndOpensTheApproved() {
        ApprovalMainActivity home = approvalHome();
        waitForText(home, "采购申请单");
        assertEquals(Arrays.asList("采购申请单", "费用报销单", "请假单"), column(home.approvallt, R.id.daishenxinxi));
        assertEquals(Arrays.asList("3", "1", "1"), column(home.approvallt, R.id.tv_count));

        click(home, R.id.tvfApproval); // 查看已审
        next(ApprovalSecondYiShenActivity.class);
    }

    @Test
    public void backReturnsToTheMainScreenBelow() {
        ApprovalMainActivity home = approvalHome();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // The shadowed ActivityManager reports one task whose base is MainActivity, so the screen
        // below the home is the main screen.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        click(home, R.id.ivfLeft);

        assertTrue(home.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
