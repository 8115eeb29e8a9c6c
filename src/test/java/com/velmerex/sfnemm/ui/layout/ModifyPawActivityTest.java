package com.velmerex.sfnemm.ui.layout;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: 修改密码 from the me tab — each refusal rule, the server's refusal of a wrong old password, then the change. */
public class ModifyPawActivityTest extends AppRun {
    private MainActivity main;

    private ModifyPawActivity openChangePassword() {
        main = loginAs("zhangsan", "123456");
        idleFor(300);
        click(main, R.id.rlfToModifyPawView);
        return next(ModifyPawActivity.class);
    }

    /** Types into the three fields as a user does (each one tapped, so it has the focus) and taps save. */
    private void save(ModifyPawActivity screen, String old, String pw, String confirm) {
        int[] fields = {R.id.etfOldPaw, R.id.etfNewPaw, R.id.etfVerifyNewPaw};
        String[] values = {old, pw, confirm};
        for (int i = 0; i < 3; i++) {
            View field = screen.findViewById(fields[i]);
            field.requestFocus();
            shadowOf(screen).setCurrentFocus(field);
            type(screen, fields[i], values[i]);
        }
        click(screen, R.id.save_btn);
    }

    @Test
    public void eachRuleRefusesWithItsMessage() {
        ModifyPawActivity screen = openChangePassword();
        save(screen, "", "", "");
        assertEquals("原密码不能为空", lastToast());
        save(screen, "123456", "", "");
        assertEquals("新密码不能为空", lastToast());
        save(screen, "123456", "abc12", "abc12");
        assertEquals("新密码设置不能少于6位", lastToast());
        save(screen, "123456", "abc12_", "abc12_");
        assertEquals("密码只能含有英文字母和数字", lastToast());
        save(screen, "123456", "123456", "123456");
        assertEquals("新密码和原密码不能一致", lastToast());
        save(screen, "123456", "abc123", "");
        assertEquals("确认新密码不能为空", lastToast());
        save(screen, "123456", "abc123", "abc124");
        assertEquals("新密码和确认新密码输入不一致", lastToast());
        assertEquals("123456", server.data().user("zhangsan").password);

        save(screen, "654321", "abc123", "abc123");
        waitForToast("原密码输入错误");
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.data().user("zhangsan").password);

        click(screen, R.id.ivfLeft);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("当前内容正在编辑，确认退出？", ((TextView) leave.findViewById(R.id.dialog_msg)).getText().toString());
        assertFalse(screen.isFinishing());
        leave.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() {
        ModifyPawActivity screen = openChangePassword();
        save(screen, " 123456 ", "abc123", "abc123");
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("abc123", server.data().user("zhangsan").password);

        click(main, R.id.rlfLogout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        BootLoginActivity login = next(BootLoginActivity.class);
        type(login, R.id.fusernamed, "zhangsan");
        type(login, R.id.fpasswordd, "123456");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        type(login, R.id.fpasswordd, "abc123");
        click(login, R.id.btn_login);
        next(MainActivity.class);
    }
}
