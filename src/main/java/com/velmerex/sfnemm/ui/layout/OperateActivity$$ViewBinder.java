/*
 * Connects OperateActivity's annotated view fields to the inflated layout and sends clicks on its
 * seven clickable views to fragmentBChick. bind is meant to run once per binding. For each id it
 * looks up the view in source through the Finder, casts it to the field's declared type and stores
 * it on target; for the clickable ids it also installs a listener. unbind sets every field that
 * bind assigned back to null, so those fields must not be used after unbind.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.sfnemm.R;

/**
 * Generic over T so the same binder works for OperateActivity and any subclass, since it only
 * touches fields and methods declared on OperateActivity.
 */
public class OperateActivity$$ViewBinder<T extends OperateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and castView throws when the view is
   * not of the field's type; the quoted text only goes into that error message. A layout missing
   * any of these sixteen ids therefore makes binding fail rather than leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBar, "field 'abc'");
    target.abc = finder.castView(view, R.id.actionBar, "field 'abc'");
    view = finder.findRequiredView(source, R.id.rlfGroup, "field 'rlfGrouping' and method 'fragmentBChick'");
    target.rlfGrouping = finder.castView(view, R.id.rlfGroup, "field 'rlfGrouping'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a fast double tap does not run fragmentBChick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fragmentBChick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfGroupItem, "field 'tvfGroupItem'");
    target.tvfGroupItem = finder.castView(view, R.id.tvfGroupItem, "field 'tvfGroupItem'");
    view = finder.findRequiredView(source, R.id.imgfGroupIcon, "field 'imgfGroupIcon'");
    target.imgfGroupIcon = finder.castView(view, R.id.imgfGroupIcon, "field 'imgfGroupIcon'");
    view = finder.findRequiredView(source, R.id.rlfSelectObj, "field 'rlfSelectObj' and method 'fragmentBChick'");
    target.rlfSelectObj = finder.castView(view, R.id.rlfSelectObj, "field 'rlfSelectObj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fragmentBChick(view);
      }
    });
    // The layout id tvfSelectObj is stored in the field tvfOrganization, so search by id, not by
    // field name, when tracing this view.
    view = finder.findRequiredView(source, R.id.tvfSelectObj, "field 'tvfOrganization'");
    target.tvfOrganization = finder.castView(view, R.id.tvfSelectObj, "field 'tvfOrganization'");
    view = finder.findRequiredView(source, R.id.imgfSelectObj, "field 'imgfSelectObj'");
    target.imgfSelectObj = finder.castView(view, R.id.imgfSelectObj, "field 'imgfSelectObj'");
    view = finder.findRequiredView(source, R.id.llfContentOp, "field 'llfContentOp'");
    target.llfContentOp = finder.castView(view, R.id.llfContentOp, "field 'llfContentOp'");
    view = finder.findRequiredView(source, R.id.imgfCover, "field 'imgfCover'");
    target.imgfCover = finder.castView(view, R.id.imgfCover, "field 'imgfCover'");
    view = finder.findRequiredView(source, R.id.tvfYesterday, "field 'btnfYesterday' and method 'fragmentBChick'");
    target.btnfYesterday = finder.castView(view, R.id.tvfYesterday, "field 'btnfYesterday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fragmentBChick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisWeek, "field 'btnfThisWeek' and method 'fragmentBChick'");
    target.btnfThisWeek = finder.castView(view, R.id.tvfThisWeek, "field 'btnfThisWeek'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fragmentBChick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisMonth, "field 'btnfThisMonth' and method 'fragmentBChick'");
    target.btnfThisMonth = finder.castView(view, R.id.tvfThisMonth, "field 'btnfThisMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fragmentBChick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisQuarter, "field 'btnfThisQuarter' and method 'fragmentBChick'");
    target.btnfThisQuarter = finder.castView(view, R.id.tvfThisQuarter, "field 'btnfThisQuarter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fragmentBChick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfThisYear, "field 'btnfThisYear' and method 'fragmentBChick'");
    target.btnfThisYear = finder.castView(view, R.id.tvfThisYear, "field 'btnfThisYear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fragmentBChick(view);
      }
    });
    // refresh_view and content_view are the pull-to-refresh container and the list inside it;
    // neither gets a click listener.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'ptrl'");
    target.ptrl = finder.castView(view, R.id.refresh_view, "field 'ptrl'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'pfListView'");
    target.pfListView = finder.castView(view, R.id.content_view, "field 'pfListView'");
  }

  /**
   * Clears only the field references; the views and the click listeners set in bind stay attached.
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
