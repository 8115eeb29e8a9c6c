/*
 * Loads the secretary tab's pending items through the presenter once at construction, then repeats
 * every configured number of minutes. On resume it clears the launcher badge. The handler and
 * runnable are kept in static fields, so a new instance cancels the previous instance's schedule
 * and only the newest keeps refreshing.
 */
package com.velmerex.sfnemm.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.MainFragmentPresenter;
import com.velmerex.sfnemm.ui.jpush.CornerMarkUtil;
import com.velmerex.sfnemm.until.CommCls;

/**
 * 秘书页面：定时获取待审批数据，并处理推送角标
 */
public class XmsFragment {
    private static User user;
    private static Handler lastNoti; //上一个实例的定时器
    private static Runnable lastRefresh;
    public static boolean isXmsNow = false; //秘书页面是否为当前页

    View view;
    Context mComtext;
    MainFragmentPresenter mPresenter;
    ListView daishenlt;
    Handler noti;
    int delayTime = 0;//获取待审批条数的刷新时间（默认每隔5分钟刷新）

    public XmsFragment(Context context, View v, MainFragmentPresenter mPresenter) {
        mComtext = context;
        view = v;
        this.mPresenter = mPresenter;
        daishenlt = (ListView) v.findViewById(R.id.content_view);
        user = CommCls.getUser(mComtext, "UserInfo");

        // The stored setting is in minutes and defaults to "5": 5 gives 5 * 1000 * 60 = 300000 ms
        // between refreshes.
        delayTime = Integer.parseInt(CommCls.getApproval(mComtext, "ApprovalTime", //获取在配置界面上设定的刷新时间
                "ApprovalTime", "5")) * 1000 * 60;//分钟转换为毫秒

        //先获取一次，之后按刷新时间周期性获取
        initdatas();
        // Removes the previous instance's runnable before this instance replaces it.
        if (lastNoti != null) {
            lastNoti.removeCallbacks(lastRefresh);
        }
        noti = new Handler();
        lastRefresh = new Runnable() {
            @Override
            public void run() {
                initdatas();
                // The runnable reposts itself, so refreshes continue until it is removed from this
                // handler.
                noti.postDelayed(this, delayTime);
            }
        };
        lastNoti = noti;
        noti.postDelayed(lastRefresh, delayTime);
    }

    //获取待审批条数
    private void initdatas() {
        mPresenter.getXMSDatas(mComtext, user.getUserid(), daishenlt);
    }

    public void onResureEvent() {
        if (isXmsNow) {
            // The badge is reset only when the secretary tab is current and the stored push count
            // is positive.
            if (CommCls.readPushNum(mComtext, CommCls.SP_PUSHNUM) > 0) {
                CornerMarkUtil.sendBadgeNumber(mComtext, "0");//角标清零
            }
        }
    }
}
