/*
 * Drives the language switch end to end. A shared helper logs in and opens the language screen
 * from the main screen. One test picks the first pack, confirms it, and checks the stored choice,
 * the rebuilt main screen and a fresh launch through the boot screen. The other sets the proxy
 * port to 1 so the pack request fails, then checks the error toast and that no English entry was
 * added.
 */
package com.velmerex.sfnemm.ui.layout;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.fragment.TabsRun;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.ui.boot.BootStartActivity;
import com.velmerex.sfnemm.until.App;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 切换语言 from the me tab — the English pack from downloads.example, then the main screen and a new start in English. */
public class ChangeLanguagsActivityTest extends TabsRun {
    /**
     * Tab titles expected once English is active, checked both right after the switch and after a
     * relaunch.
     */
    private static final List<String> ENGLISH_TABS = Arrays.asList("Operating indicators", "Secretary", "Me");
    /**
     * Kept so the English test can check that the old main screen is finishing after the confirm.
     */
    private MainActivity main;

    private ChangeLanguagsActivity openLanguages() {
        main = main("zhangsan", "123456");
        // Confirms the screen starts in Chinese, so the later English titles are a real change.
        assertEquals(Arrays.asList("运营指标", "小秘书", "我"), tabTitles(main));
        click(main, R.id.rlfChangeLanguage);
        return next(ChangeLanguagsActivity.class);
    }

    @Test
    public void englishPackChangesTheScreensAndStaysForANewStart() {
        ChangeLanguagsActivity screen = openLanguages();
        ((ListView) screen.findViewById(R.id.lvfGatherBanks)).performItemClick(null, 0, 0);
        // The pack arrives asynchronously, so the test waits until it is registered under "en"
        // before tapping confirm.
        waitFor("the English pack", () -> App.languageMap.containsKey("en"));
        click(screen, R.id.tvfRight);
        assertEquals("en", SpUtil.getInstance(app).getString(SpUtil.LANGUAGE));
        assertTrue(main.isFinishing());

        MainActivity english = tabs(next(MainActivity.class));
        assertEquals(ENGLISH_TABS, tabTitles(english));
        // The rebuilt main screen opens on index 2, the tab the switch was started from.
        assertEquals(2, ((ViewPager) english.findViewById(R.id.vp_2)).getCurrentItem());

        launch();
        next(BootStartActivity.class);
        // Lets 2100 ms of idle time pass on the boot screen before the main screen is expected.
        idleFor(2100);
        assertEquals(ENGLISH_TABS, tabTitles(tabs(next(MainActivity.class))));
    }

    @Test
    public void unreachablePackHostIsReported() {
        ChangeLanguagsActivity screen = openLanguages();
        // Sets the proxy port to 1 before the pick, so the pack request cannot reach its host and
        // the failure path runs.
        System.setProperty("http.proxyPort", "1");
        ((ListView) screen.findViewById(R.id.lvfGatherBanks)).performItemClick(null, 0, 0);
        waitForToast("服务器中未配置English,请联系管理员！");
        // A failed download leaves no English entry behind.
        assertFalse(App.languageMap.containsKey("en"));
    }
}
