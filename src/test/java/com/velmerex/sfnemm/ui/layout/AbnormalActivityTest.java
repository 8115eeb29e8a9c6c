/*
 * Drives the abnormal-items list opened from the menu. The first load holds 12 rows, one load-more
 * brings it to 13, and a further one only toasts; back then finishes the screen and leaves
 * isFlashyyjk stored as true. A second test opens the screen as a notification would, after the
 * saved user's isAuto was set to false, and expects the login to start with needtoback "false"
 * while the screen finishes.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Abnormal items, twelve to a page. */
public class AbnormalActivityTest extends AppRun {

    @Test
    public void itemsPageByTwelve() {
        AbnormalActivity ab = fromMenu("异常异动", AbnormalActivity.class);
        assertEquals("异常异动", text(ab, R.id.tvfTitile));
        ListView list = ab.findViewById(R.id.content_view);
        waitFor("the first page", () -> list.getAdapter().getCount() == 12);
        assertEquals("3|制令入库完成之料未领完成|", rows(list).get(0));
        assertEquals("2|BOM缺料|", rows(list).get(10));

        // the second page is asked for with page 2 and the user, as the app nests them
        ab.onLoadMore(ab.findViewById(R.id.refresh_view));
        waitFor("the second page", () -> list.getAdapter().getCount() == 13);
        assertEquals("1|采购价格异常|", rows(list).get(12));
        // With all 13 rows loaded, asking again yields only the toast, not another row.
        ab.onLoadMore(ab.findViewById(R.id.refresh_view));
        assertEquals("没有更多了！", lastToast());

        ab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ab.isFinishing());
        assertTrue(CommCls.getBooleanPreferences(app, "isFlashyyjk", "isFlashyyjk", false));
    }

    @Test
    public void notificationAfterLogoutGoesToLogin() {
        loginAs("zhangsan", "123456");
        User user = CommCls.getUser(app, "UserInfo");
        // Clearing isAuto on the stored user is what makes the notification entry expect the login
        // instead of the list.
        user.setIsAuto("false");
        CommCls.setUser(app, "UserInfo", user);
        // the service's notification opens the list
        AbnormalActivity ab = open(AbnormalActivity.class, new Intent(app, AbnormalActivity.class).putExtra("isNotification", 1));
        Intent login = nextIntent();
        assertEquals(BootLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("false", login.getStringExtra("needtoback"));
        assertTrue(ab.isFinishing());
    }
}
