/*
 * Wires the activity's layout into its fields and click handler. bind looks up each required view
 * by id in the source, casts it to the field's type and stores it on the target. It also attaches
 * a debounced listener that forwards clicks to fragmentBChick for the two selector rows and the
 * five date buttons. unbind clears the same sixteen fields, so the target holds no view references
 * afterwards.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;

public class FocusManageActivity$$ViewBinder<T extends FocusManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails here rather
   * than leaving a null field. The quoted descriptions only feed the error message naming the
   * field or method that needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBar, "field 'abc'");
    // castView reports a type mismatch with that same description, for example if the actionBar
    // view is not an ActionBarView.
    target.abc = (ActionBarView) finder.castView(view, R.id.actionBar, "field 'abc'");
    view = finder.findRequiredView(source, R.id.rlfGroup, "field 'rlfGrouping' and method 'fragmentBChick'");
    target.rlfGrouping = (RelativeLayout) finder.castView(view, R.id.rlfGroup, "field 'rlfGrouping'");
    // The listener goes on the view object just stored in rlfGrouping. DebouncingOnClickListener
    // drops clicks that arrive before the reset posted after an earlier debounced click has run,
    // so rapid repeated taps reach fragmentBChick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // All seven listeners call the same method, which tells the sources apart by view id.
        target.fragmentBChick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfGroupItem, "field 'tvfGroupItem'");
    target.tvfGroupItem = (TextView) finder.castView(view, R.id.tvfGroupItem, "field 'tvfGroupItem'");
    view = finder.findRequiredView(source, R.id.imgfGroupIcon, "field 'imgfGroupIcon'");
    target.imgfGroupIcon = (ImageView) finder.castView(view, R.id.imgfGroupIcon, "field 'imgfGroupIcon'");
    view = finder.findRequiredView(source, R.id.rlfSelectObj, "field 'rlfSelectObj' and method 'fragmentBChick'");
    target.rlfSelectObj = (RelativeLayout) finder.castView(view, R.id.rlfSelectObj, "field 'rlfSelectObj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragmentBChick(p0);
      }
    });
    // The view with id tvfSelectObj is stored in the field tvfOrganization. Because the names
    // differ, search for both when changing the layout.
    view = finder.findRequiredView(source, R.id.tvfSelectObj, "field 'tvfOrganization'");
    target.tvfOrganization = (TextView) finder.castView(view, R.id.tvfSelectObj, "field 'tvfOrganization'");
    view = finder.findRequiredView(source, R.id.imgfSelectObj, "field 'imgfSelectObj'");
    target.imgfSelectObj = (ImageView) finder.castView(view, R.id.imgfSelectObj, "field 'imgfSelectObj'");
    view = finder.findRequiredView(source, R.id.llfContentOp, "field 'llfContentOp'");
    target.llfContentOp = (LinearLayout) finder.castView(view, R.id.llfContentOp, "field 'llfContentOp'");
    view = finder.findRequiredView(source, R.id.imgfCover, "field 'imgfCover'");
    target.imgfCover = (ImageView) finder.castView(view, R.id.imgfCover, "field 'imgfCover'");
    view = finder.findRequiredView(source, R.id.tvfYesterday, "field 'btnfYesterday' and method 'fragmentBChick'");
    // The date range controls have ids starting with tvf but are cast to Button, so the layout
    // must declare them as Button or a subclass of it.
    target.btnfYesterday = (Button) finder.castView(view, R.id.tvfYesterday, "field 'btnfYesterday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragmentBChick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisWeek, "field 'btnfThisWeek' and method 'fragmentBChick'");
    target.btnfThisWeek = (Button) finder.castView(view, R.id.tvfThisWeek, "field 'btnfThisWeek'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragmentBChick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisMonth, "field 'btnfThisMonth' and method 'fragmentBChick'");
    target.btnfThisMonth = (Button) finder.castView(view, R.id.tvfThisMonth, "field 'btnfThisMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragmentBChick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisQuarter, "field 'btnfThisQuarter' and method 'fragmentBChick'");
    target.btnfThisQuarter = (Button) finder.castView(view, R.id.tvfThisQuarter, "field 'btnfThisQuarter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragmentBChick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisYear, "field 'btnfThisYear' and method 'fragmentBChick'");
    target.btnfThisYear = (Button) finder.castView(view, R.id.tvfThisYear, "field 'btnfThisYear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragmentBChick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'ptrl'");
    target.ptrl = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'ptrl'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'pfListView'");
    target.pfListView = (ListView) finder.castView(view, R.id.content_view, "field 'pfListView'");
  }

  /**
   * Sets each bound field back to null. The click listeners stay attached to the views themselves,
   * and activity code that runs after this must null-check fields such as ptrl.
   */
  @Override public void unbind(T target) {
    target.abc = null;
    target.rlfGrouping = null;
    target.tvfGroupItem = null;
    target.imgfGroupIcon = null;
    target.rlfSelectObj = null;
    target.tvfOrganization = null;
    target.imgfSelectObj = null;
    target.llfContentOp = null;
    target.imgfCover = null;
    target.btnfYesterday = null;
    target.btnfThisWeek = null;
    target.btnfThisMonth = null;
    target.btnfThisQuarter = null;
    target.btnfThisYear = null;
    target.ptrl = null;
    target.pfListView = null;
  }
}
