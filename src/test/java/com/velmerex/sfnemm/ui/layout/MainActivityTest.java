/*
 * Exercises the main screen after login. It covers the three tabs and their pages, and the login
 * check that runs on resume once the stored check time is over an hour old. It also covers
 * skipping that check inside the hour or with auto-login off, a licence warning that delays
 * renewal of the check time by three seconds, and the two-second double back to exit. The check
 * time is a "yyyy-MM-dd HH:mm:ss" string, so minutesAgo builds values in that format. The tests
 * compare them as strings, which sorts correctly because every field is fixed-width and runs from
 * largest to smallest.
 */
package com.velmerex.sfnemm.ui.layout;

import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.fragment.TabsRun;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its tabs, the hourly login check and the double back to exit. */
public class MainActivityTest extends TabsRun {

    /**
     * Formats now minus the given minutes; for example, 61 goes back 3,660,000 ms. The long
     * literal keeps the multiplication in long arithmetic.
     */
    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    @Test
    public void classicModeShowsIndicatorsSecretaryAndMeTabs() {
        MainActivity main = main("zhangsan", "123456");
        assertEquals(Arrays.asList("运营指标", "小秘书", "我"), tabTitles(main));
        // each tab holds its own page: the menu grid, the secretary list, the profile card; no report grid
        assertNotNull(main.findViewById(R.id.rvfMenu));
        assertNotNull(main.findViewById(R.id.content_view));
        assertNotNull(main.findViewById(R.id.tvfPName));
        assertNull(main.findViewById(R.id.gvReport));
        // Tapping the third tab must move the pager to index 2 and give that tab's title the
        // selected colour.
        main.mTabLayout_2.getChildAt(2).performClick();
        assertEquals(2, main.mViewPager.getCurrentItem());
        assertEquals(app.getResources().getColor(R.color.widget_tab_selected),
                ((TextView) main.mTabLayout_2.getChildAt(2).findViewById(R.id.widget_tab_title)).getCurrentTextColor());
    }

    @Test
    public void resumingAfterAnHourLogsInAgainOrGoesToLogin() {
        MainActivity main = main("zhangsan", "123456");
        // Backdating by 61 minutes puts the last check over the hour, so coming back triggers a
        // check.
        CommCls.setCheckTime(app, minutesAgo(61));
        comeBack(main);
        // A renewed check time is no older than one minute ago, which shows the silent login
        // succeeded.
        waitFor("checkTime renewed", () -> CommCls.getCheckTime(app, "").compareTo(minutesAgo(1)) >= 0);
        assertNoPasswordLogged();

        // With the server's password changed, the stored credentials fail and the app goes to the
        // login screen.
        server.data().user("zhangsan").password = "999999"; // changed on another device
        CommCls.setCheckTime(app, minutesAgo(61));
        comeBack(main);
        next(BootLoginActivity.class);
    }

    @Test
    public void noLoginCheckWithinTheHourOrWithoutAutoLogin() {
        MainActivity main = main("zhangsan", "123456");
        server.data().user("zhangsan").password = "999999";
        // 59 minutes is inside the hour, so even a wrong password leads to no new activity.
        CommCls.setCheckTime(app, minutesAgo(59));
        comeBack(main);
        replied();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Turning auto-login off in the stored user also suppresses the check, despite the
        // 61-minute backdating.
        User user = CommCls.getUser(app, "UserInfo");
        user.setIsAuto("false");
        CommCls.setUser(app, "UserInfo", user);
        CommCls.setCheckTime(app, minutesAgo(61));
        comeBack(main);
        replied();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginCheckWithALicenceWarningShowsItAndRenewsAfterThreeSeconds() {
        // wangwu's logins answer with a warning, shown 3 s before the app goes on
        BootLoginActivity login = toLogin();
        type(login, R.id.fusernamed, "wangwu");
        type(login, R.id.fpasswordd, "111111");
        click(login, R.id.btn_login);
        waitForToast("系统授权将于7天后到期，请联系管理员续期");
        idleFor(3000);
        MainActivity main = tabs(next(MainActivity.class));
        // Clears the login's toast so the next wait only sees the one from the resume check.
        ShadowToast.reset();
        CommCls.setCheckTime(app, minutesAgo(61));
        comeBack(main);
        waitForToast("系统授权将于7天后到期，请联系管理员续期");
        // Right after the warning, the check time is still the old one; only after the 3 s pause
        // is it renewed.
        assertTrue(CommCls.getCheckTime(app, "").compareTo(minutesAgo(1)) < 0);
        idleFor(3000);
        assertTrue(CommCls.getCheckTime(app, "").compareTo(minutesAgo(1)) >= 0);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = main("zhangsan", "123456");
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        long end = System.currentTimeMillis() + 2100; // the window is measured in real time
        // Waits out the 2 s window, with 100 ms to spare.
        waitFor("the window to pass", () -> System.currentTimeMillis() > end);
        main.onBackPressed(); // too late: warns again
        // Two warnings since the count was taken: the first press and the late one.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed(); // at once: exits half a second later
        idleFor(500);
        assertTrue(main.isFinishing());
    }
}
