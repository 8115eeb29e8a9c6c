/*
 * Wires RankingListActivity's action bar, pull-to-refresh layout and list view to their layout
 * views. bind looks each ID up and casts it into the matching field, and unbind clears those
 * fields; the activity's ButterKnife.bind and ButterKnife.unbind calls reach these two methods.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;

public class RankingListActivity$$ViewBinder<T extends com.velmerex.sfnemm.ui.layout.RankingListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field when the ID is absent,
        // so a layout missing any of these views stops binding there.
        view = finder.findRequiredView(source, R.id.actionbar, "field 'acb'");
        target.acb = (ActionBarView) finder.castView(view, R.id.actionbar, "field 'acb'");
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'ptrl'");
        target.ptrl = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'ptrl'");
        view = finder.findRequiredView(source, R.id.content_view, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.content_view, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.acb = null;
        target.ptrl = null;
        target.listView = null;
    }
}
