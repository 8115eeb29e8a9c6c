/*
 * Tests the change-password screen opened from the me tab. save fills the old, new and confirm
 * fields in that order, focusing each one first, and then taps save. The first test walks through
 * the local checks in the order the screen applies them. It then tries a wrong old password that
 * only the server refuses, and ends with the leave dialog on back. The second test changes the
 * password for real and checks the server's copy.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Dialog;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.fragment.TabsRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 修改密码 from the me tab — each refusal rule, the server's refusal of a wrong old password, then the change. */
public class ModifyPawActivityTest extends TabsRun {

    private ModifyPawActivity openChangePassword() {
        click(main("zhangsan", "123456"), R.id.rlfToModifyPawView);
        return next(ModifyPawActivity.class);
    }

    /** Types into the three fields as a user does (each one tapped, so it has the focus) and taps save. */
    private void save(ModifyPawActivity screen, String old, String pw, String confirm) {
        // Parallel arrays: fields[i] receives values[i].
        int[] fields = {R.id.etfOldPaw, R.id.etfNewPaw, R.id.etfVerifyNewPaw};
        String[] values = {old, pw, confirm};
        for (int i = 0; i < 3; i++) {
            focus(screen, fields[i]);
            type(screen, fields[i], values[i]);
        }
        click(screen, R.id.save_btn);
    }

    @Test
    public void eachRuleRefusesWithItsMessage() {
        ModifyPawActivity screen = openChangePassword();
        // Each call removes the cause of the previous message, so each toast shows which check
        // comes next.
        save(screen, "", "", "");
        assertEquals("原密码不能为空", lastToast());
        save(screen, "123456", "", "");
        assertEquals("新密码不能为空", lastToast());
        save(screen, "123456", "abc12", "abc12");
        assertEquals("新密码设置不能少于6位", lastToast());
        save(screen, "123456", "abc12_", "abc12_");
        assertEquals("密码只能含有英文字母和数字", lastToast());
        // The same-as-old check comes after the length and character checks, since 123456 passes
        // both.
        save(screen, "123456", "123456", "123456");
        assertEquals("新密码和原密码不能一致", lastToast());
        // The confirm field is only checked once all the rules on the new password pass.
        save(screen, "123456", "abc123", "");
        assertEquals("确认新密码不能为空", lastToast());
        save(screen, "123456", "abc123", "abc124");
        assertEquals("新密码和确认新密码输入不一致", lastToast());
        // None of the refused saves reached the server.
        assertEquals("123456", server.data().user("zhangsan").password);

        // 654321 passes every local check, so the refusal comes from the server and the screen
        // stays open.
        save(screen, "654321", "abc123", "abc123");
        waitForToast("原密码输入错误");
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.data().user("zhangsan").password);

        // Leaving with edited fields asks for confirmation; the screen only closes on confirm.
        click(screen, R.id.ivfLeft);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("当前内容正在编辑，确认退出？", text(leave.getWindow().getDecorView(), R.id.dialog_msg));
        assertFalse(screen.isFinishing());
        leave.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changedPasswordIsStoredOnTheServer() {
        ModifyPawActivity screen = openChangePassword();
        // An old password with spaces around it still matches the stored 123456.
        save(screen, " 123456 ", "abc123", "abc123");
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("abc123", server.data().user("zhangsan").password);
        // Also checks that no password was written to the log.
        assertNoPasswordLogged();
    }
}
