/*
 * Builds one inflated tab view per entity in a horizontal row and keeps the icons and title
 * colours in step with mCurrentTab. setTabData must run before setCurrentTab can find entities for
 * its children. Tapping another tab selects it and then tells the listener, while tapping the
 * current tab reports a reselect. The badge helpers find a tab's MsgView by position and ignore
 * positions out of range.
 */
package com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener.CustomTabEntity;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener.OnTabSelectListener;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.widget.MsgView;

import java.util.ArrayList;

/**
 * 底部菜单: one tab per CustomTabEntity (icon over title), each with a dot badge.
 */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    /**
     * Starts at 0 and survives setTabData, so rebuilding the tabs keeps the same selected index.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys = tabEntitys;
        removeAllViews();
        for (int i = 0; i < tabEntitys.size(); i++) {
            // With attachToRoot false, the row supplies the layout params, and addView below adds
            // the tab exactly once.
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.widget_tab_item, this, false);
            ((TextView) tab.findViewById(R.id.widget_tab_title)).setText(tabEntitys.get(i).getTabTitle());
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is redrawn before the listener is told, so the listener
                    // already sees the new mCurrentTab.
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab);
        }
        // Redraws the kept selection on the new views. If the index is past the new count, every
        // tab is shown unselected.
        setCurrentTab(mCurrentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        // Loops over the child views but reads mTabEntitys at the same index, so both lists must
        // have the same length.
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            View tab = getChildAt(i);
            ((ImageView) tab.findViewById(R.id.widget_tab_icon)).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.findViewById(R.id.widget_tab_title)).setTextColor(getResources().getColor(
                    selected ? R.color.widget_tab_selected : R.color.widget_tab_unselected));
        }
    }

    /** The badge of a tab, or null when there is no such tab. */
    public MsgView getMsgView(int position) {
        // Bounds are checked against the child views, so before setTabData every position returns
        // null.
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        return (MsgView) getChildAt(position).findViewById(R.id.widget_tab_msg);
    }

    public void showDot(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            msgView.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            msgView.setVisibility(GONE);
        }
    }

    /** Moves the badge right of the icon by leftPadding dp and up over its top by bottomPadding dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
            // The (int) cast truncates: for example, 2.5 dp at density 1.5 is 3.75 px, stored as
            // 3.
            lp.leftMargin = (int) dp(leftPadding);
            // A negative top margin lifts the badge above its usual top edge. For example, 4 dp at
            // density 2 gives -8 px.
            lp.topMargin = -(int) dp(bottomPadding);
            msgView.setLayoutParams(lp);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
