/*
 * Checks the reminder interval screen opened from the me tab. It starts with a default of 30. A
 * value of 4 and a value too large for an int are each refused, and nothing is saved. "015" is
 * saved as 15 and closes the screen.
 */
package com.velmerex.sfnemm.ui.layout;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.fragment.TabsRun;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 小秘书更新设置 from the me tab — under 5 minutes refused, a valid interval stored in ApprovalTime. */
public class HintSetActivityTest extends TabsRun {

    @Test
    public void intervalUnderFiveIsRefusedAndAValidOneStored() {
        click(main("zhangsan", "123456"), R.id.rlfToSetHintMsg);
        HintSetActivity screen = next(HintSetActivity.class);
        assertEquals("30", text(screen, R.id.etfSetTime));

        type(screen, R.id.etfSetTime, "4");
        click(screen, R.id.btnfSaveHintSet);
        assertEquals("更新频率间隔不能少于5分钟", lastToast());
        assertFalse(screen.isFinishing());
        // An empty ApprovalTime shows that the refused save stored nothing.
        assertEquals("", CommCls.getApproval(app, "ApprovalTime", "ApprovalTime", ""));

        idleFor(1000);
        type(screen, R.id.etfSetTime, "99999999999"); // more than an int holds
        click(screen, R.id.btnfSaveHintSet);
        // No toast is checked for the overflow case; the screen only has to stay open with nothing
        // stored.
        assertFalse(screen.isFinishing());
        assertEquals("", CommCls.getApproval(app, "ApprovalTime", "ApprovalTime", ""));

        idleFor(1000);
        type(screen, R.id.etfSetTime, "015");
        click(screen, R.id.btnfSaveHintSet);
        assertEquals("设置成功", lastToast());
        assertTrue(screen.isFinishing());
        // The leading zero is dropped: "015" becomes 15, which is not under 5, and is stored as
        // "15".
        assertEquals("15", CommCls.getApproval(app, "ApprovalTime", "ApprovalTime", ""));
    }
}
