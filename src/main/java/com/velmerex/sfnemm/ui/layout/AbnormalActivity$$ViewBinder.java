/*
 * Looks up the action bar, pull-to-refresh container and list view of an AbnormalActivity by
 * resource id and stores them in its fields. findRequiredView makes a missing id fail as soon as
 * binding runs.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;

public class AbnormalActivity$$ViewBinder<T extends AbnormalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar, "field 'abv'");
    target.abv = finder.castView(view, R.id.actionbar, "field 'abv'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'ptrl'");
    target.ptrl = finder.castView(view, R.id.refresh_view, "field 'ptrl'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'abListView'");
    target.abListView = finder.castView(view, R.id.content_view, "field 'abListView'");
  }

  /**
   * Clears the same three fields that bind sets, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.abv = null;
    target.ptrl = null;
    target.abListView = null;
  }
}
