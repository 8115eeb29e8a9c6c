package com.velmerex.sfnemm.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.layout.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Job tests of the main screen and its tabs: logs in and waits until the tabs are built. */
public abstract class TabsRun extends AppRun {

    /** Logs in and waits for the tab bar. */
    protected MainActivity main(String id, String password) {
        return tabs(loginAs(id, password));
    }

    /** The main screen once its tab bar is built (300 ms after the first resume). */
    protected MainActivity tabs(MainActivity main) {
        idleFor(300);
        waitFor("the tabs", () -> main.mTabLayout_2.getChildCount() > 0);
        return main;
    }

    /** The user leaves the main screen for another and comes back. */
    protected void comeBack(MainActivity main) {
        controller(main).pause().stop().restart().start().resume();
    }

    protected List<String> tabTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.mTabLayout_2.getChildCount(); i++)
            titles.add(text(main.mTabLayout_2.getChildAt(i), R.id.widget_tab_title));
        return titles;
    }

    protected boolean dot(MainActivity main, int tab) {
        return main.mTabLayout_2.getMsgView(tab).getVisibility() == View.VISIBLE;
    }

    /** The page (tab content) holding the view with this id. */
    protected static View page(MainActivity main, int id) {
        View v = main.findViewById(id);
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v;
    }

    /** The texts of the given child view in each row of a list or grid. */
    protected static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }
}
