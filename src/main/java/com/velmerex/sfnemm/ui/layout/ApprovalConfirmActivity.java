/*
 * Shows a swipeable gallery of approval entries passed in by the caller, with a total count and a
 * one-based position label. onCreate unpacks the list and start index from the intent and resets
 * the App refresh markers; initViewPager then builds the adapter and pager. The page-change
 * listener keeps preItem in step with the selected page. onActivityResult uses preItem to drop the
 * handled entry and rebuild the pager. Leaving by back or by emptying the list sets result code
 * 99.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.GalleryAdapter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IApprovalConfirmView;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.presenter.ApprovalConfirmPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.ScreenUtils;
import com.velmerex.sfnemm.view.GalleryViewPager.DepthPageTransformer;
import com.velmerex.sfnemm.view.GalleryViewPager.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 描述：审批界面
 */

public class ApprovalConfirmActivity extends BaseActivity<IApprovalConfirmView, ApprovalConfirmPresenter> implements IApprovalConfirmView {

    ActionBarView actionBar;
    Context mContext;
    TextView daipitxt;
    TextView curpositxt;
    GalleryViewPager mViewPager;
    private KProgressHUD hud;
    private ApprovalConfirmPresenter mPresenter;
    /**
     * The approval entries shown by the pager; entries are removed in place when a child screen
     * returns result 100.
     */
    List<ApprovalSecondEntity> mmlist;
    ApprovalSecondEntity approvalEntity;
    /**
     * Index of the last page seen by onPageSelected, starting at 0; onActivityResult treats it as
     * the current entry.
     */
    private int preItem = 0;
    int curPosi;
    private GalleryAdapter adapter;
    String title;

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Only a change of page updates preItem and the label, and the label is one-based:
            // selecting index 2 shows 3.
            if (position == preItem) {
                NLogger.e("没有移动");
            } else if (position > preItem) {
                NLogger.e("从左向右滑");
                preItem = position;
                curpositxt.setText("" + (position + 1));
            } else if (position < preItem) {
                NLogger.e("从右向左滑");
                preItem = position;
                curpositxt.setText("" + (position + 1));
            } else {
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            NLogger.e("onPageScrolled pos:" + position);
            // A one-item list never changes page, so onPageSelected never writes the label; this
            // sets it to 1 on a scroll callback at page 0. Any exception here, such as a list not
            // yet set, is ignored.
            if (position == 0) {
                try {
                    if (mmlist.size() == 1) {
                        curpositxt.setText("" + (position + 1));
                    }
                } catch (Exception e) {

                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            NLogger.e("onPageScrollStateChanged:" + state);
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivfLeft:
                    finish();
                    break;
                // Opens ApprovalSecondYiShenActivity with slide animations; a failure is logged
                // instead of breaking the click.
                case R.id.tvfApproval:
                    try {
                        startActivity(ApprovalSecondYiShenActivity.class,
								 R.anim.right_in,
                                R.anim.left_out, false);
                    } catch (Exception e) {
                        NLogger.e("点击查看已审异常:" + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_approvalconfirm);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        actionBar = (ActionBarView) findViewById(R.id.actionBar);
        daipitxt = (TextView) findViewById(R.id.daipitxt);
        curpositxt = (TextView) findViewById(R.id.curpositxt);

        mViewPager = (GalleryViewPager) findViewById(R.id.view_pager);

        // The caller's bundle wraps the entry list as the first element of a parcelable list, so
        // the real list is list.get(0); curposi defaults to 0 and must be a valid index into that
        // list.
        Bundle b = getIntent().getBundleExtra("ApprovalSecondS");
        ArrayList list = b.getParcelableArrayList("list");
        mmlist = (List<ApprovalSecondEntity>) list.get(0);

        curPosi = b.getInt("curposi", 0);
        approvalEntity = mmlist.get(curPosi);
        title = b.getString("title");
        actionBar.setATitle("" + title);
        actionBar.initActionBar(0, -1, listener);
        // Resets the app-wide refresh markers in App each time this screen opens.
        App.isNeedReflashApproval = "false";
        App.ReflashApprovalPosi = "";
        initViewPager(mmlist);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Result 100 removes the entry at the selected page and reopens the pager at the same
            // index, which now holds the next entry. For example, with three entries and page 1
            // selected, the list drops to two and the pager opens at index 1, the former third
            // entry. When the last entry is gone, the screen closes with result 99.
            case 100:
                try {
                    mmlist.remove(preItem);
                    curPosi = preItem;
                    initViewPager(mmlist);
                    if (mmlist.size() == 0) {
                        setResult(99);
                        finish();
                    }
                } catch (Exception e) {
                    NLogger.e("" + e.getMessage());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the pager from scratch on every call: a new GalleryAdapter over lt, refreshed
     * labels, then the margin, offscreen limit, start page and depth transformer. Screens above
     * 360 dpi get a 35-pixel page margin and the rest get 18; up to three pages on each side of
     * the current one stay alive.
     */
    private void initViewPager(List<ApprovalSecondEntity> lt) {
        mmlist = new ArrayList<>();
        mmlist = lt;
        // resetapprovalposi reads mmlist and curPosi, so both must be set before this call.
        resetapprovalposi();

        adapter = new GalleryAdapter(mContext, mmlist, getSupportFragmentManager());

        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(changeListener);

        if (ScreenUtils.densityDpi(mContext) > 360) {
            mViewPager.setPageMargin(35);
        } else {
            mViewPager.setPageMargin(18);
        }
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(curPosi);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

    }

    /**
     * Writes the entry count and curPosi plus one, so index 0 of a four-entry list reads 1 and 4.
     */
    public void resetapprovalposi() {
        daipitxt.setText(""+mmlist.size());
        curpositxt.setText(""+(curPosi+1));
    }

    @Override
    public void showLoading() {
        try {
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    @Override
    public ApprovalConfirmPresenter initPresenter() {
        mPresenter = new ApprovalConfirmPresenter(this);
        return mPresenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on its first press, not a key repeat, closes the screen with result 99; the method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(99);
            finish();
        }
        return false;
    }

    @Override
    protected void onPostResume() {
        // An exception from the superclass's post-resume work is printed instead of crashing the
        // screen.
        try {
            super.onPostResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Cancels OkGo requests tagged with this activity, then swaps in an empty layout.
            OkGo.getInstance().cancelTag(this);
            setContentView(R.layout.view_null);
        } catch (Exception e) {
            NLogger.e("" + e.getMessage());
        }
    }
}
