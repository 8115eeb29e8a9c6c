/*
 * Connects RankingListDetailActivity's action bar, three summary text views, pull-to-refresh
 * layout and list view to views in the detail layout. bind finds each view by ID, casts it to the
 * field's type and stores it. unbind nulls the same fields so the activity no longer holds them.
 * The activity's ButterKnife.bind call drives bind.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;

public class RankingListDetailActivity$$ViewBinder<T extends com.velmerex.sfnemm.ui.layout.RankingListDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.actionBar, "field 'acb'");
        target.acb = (ActionBarView) finder.castView(view, R.id.actionBar, "field 'acb'");
        // Field names and IDs differ here: tvfRanking comes from tvfMci, tvfDepartment from
        // tvfDepValue and tvfMoney from tvfMoneyV. Renaming a layout ID therefore needs the
        // matching change in both calls of its pair.
        view = finder.findRequiredView(source, R.id.tvfMci, "field 'tvfRanking'");
        target.tvfRanking = (TextView) finder.castView(view, R.id.tvfMci, "field 'tvfRanking'");
        view = finder.findRequiredView(source, R.id.tvfDepValue, "field 'tvfDepartment'");
        target.tvfDepartment = (TextView) finder.castView(view, R.id.tvfDepValue, "field 'tvfDepartment'");
        view = finder.findRequiredView(source, R.id.tvfMoneyV, "field 'tvfMoney'");
        target.tvfMoney = (TextView) finder.castView(view, R.id.tvfMoneyV, "field 'tvfMoney'");
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'ptrl'");
        target.ptrl = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'ptrl'");
        // The failure text quotes dListView, the field name, while the ID is content_view.
        view = finder.findRequiredView(source, R.id.content_view, "field 'dListView'");
        target.dListView = (ListView) finder.castView(view, R.id.content_view, "field 'dListView'");
    }

    @Override
    public void unbind(T target) {
        target.acb = null;
        target.tvfRanking = null;
        target.tvfDepartment = null;
        target.tvfMoney = null;
        target.ptrl = null;
        target.dListView = null;
    }
}
