package com.velmerex.sfnemm.ui.layout;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.ui.boot.BootStartActivity;
import com.velmerex.sfnemm.until.App;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J38: 切换语言 from the me tab — the English pack from downloads.example, then the main screen and a new start in English. */
public class ChangeLanguagsActivityTest extends AppRun {
    private MainActivity main;

    private String tabTitles(MainActivity main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tl_2);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++)
            titles.append(((TextView) tabs.getChildAt(i).findViewById(R.id.widget_tab_title)).getText()).append('|');
        return titles.toString();
    }

    private ChangeLanguagsActivity openLanguages() {
        main = loginAs("zhangsan", "123456");
        idleFor(300);
        assertEquals("运营指标|小秘书|我|", tabTitles(main));
        click(main, R.id.rlfChangeLanguage);
        return next(ChangeLanguagsActivity.class);
    }

    @Test
    public void englishPackChangesTheScreensAndStaysForANewStart() {
        ChangeLanguagsActivity screen = openLanguages();
        ((ListView) screen.findViewById(R.id.lvfGatherBanks)).performItemClick(null, 0, 0);
        waitFor("the English pack", () -> App.languageMap.containsKey("en"));
        click(screen, R.id.tvfRight);
        assertEquals("en", SpUtil.getInstance(app).getString(SpUtil.LANGUAGE));
        assertTrue(main.isFinishing());

        MainActivity english = next(MainActivity.class);
        idleFor(300);
        assertEquals("Operating indicators|Secretary|Me|", tabTitles(english));
        assertEquals(2, ((ViewPager) english.findViewById(R.id.vp_2)).getCurrentItem());

        launch();
        next(BootStartActivity.class);
        idleFor(2100);
        MainActivity again = next(MainActivity.class);
        idleFor(300);
        assertEquals("Operating indicators|Secretary|Me|", tabTitles(again));
    }

    @Test
    public void unreachablePackHostIsReported() {
        ChangeLanguagsActivity screen = openLanguages();
        System.setProperty("http.proxyPort", "1");
        ((ListView) screen.findViewById(R.id.lvfGatherBanks)).performItemClick(null, 0, 0);
        waitForToast("服务器中未配置简体中文,请联系管理员！");
        assertFalse(App.languageMap.containsKey("en"));
    }
}
