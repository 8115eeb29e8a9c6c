/*
 * Looks up an AbnormalDetailActivity's action bar, pull-to-refresh container and list view by id
 * and assigns them to its fields. A missing id fails at bind time, and unbind nulls the same three
 * fields.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;

public class AbnormalDetailActivity$$ViewBinder<T extends AbnormalDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBar, "field 'acb'");
    target.acb = finder.castView(view, R.id.actionBar, "field 'acb'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'ptrl'");
    target.ptrl = finder.castView(view, R.id.refresh_view, "field 'ptrl'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'detailListView'");
    target.detailListView = finder.castView(view, R.id.content_view, "field 'detailListView'");
  }

  @Override public void unbind(T target) {
    target.acb = null;
    target.ptrl = null;
    target.detailListView = null;
  }
}
