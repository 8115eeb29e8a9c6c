/*
 * Binds MainActivity's view pager and tab layout by id for ButterKnife, casting each found view
 * into its field. unbind sets both fields back to null, so they must not be used after
 * MainActivity.onDestroy calls ButterKnife.unbind.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.NoScrollViewPager;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.CommonTabLayout;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_2, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_2, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tl_2, "field 'mTabLayout_2'");
    target.mTabLayout_2 = finder.castView(view, R.id.tl_2, "field 'mTabLayout_2'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout_2 = null;
  }
}
