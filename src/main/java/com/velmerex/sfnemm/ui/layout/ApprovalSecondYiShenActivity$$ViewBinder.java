/*
 * Connects each view field of ApprovalSecondYiShenActivity to its widget by looking up a resource
 * id through the Finder and casting the result to the field's declared type. bind fills all
 * twenty-one fields from the source, and unbind clears the same fields back to null. The activity
 * relies on bind having run before it touches any of these fields, and bind in turn needs the
 * content view to be set first so the ids can be found.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;
import com.velmerex.sfnemm.ui.view.PullToRefresh.pullableview.PullableListView;

public class ApprovalSecondYiShenActivity$$ViewBinder<T extends ApprovalSecondYiShenActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a string naming the target field, so a lookup or cast failure reports
     * which field could not be bound rather than only a numeric id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent from the source.
        // A layout missing any of these ids therefore stops binding at that lookup and leaves the
        // later fields unset.
        view = (View) finder.findRequiredView(source, R.id.actionBar, "field 'abr'");
        target.abr = (ActionBarView) finder.castView(view, R.id.actionBar, "field 'abr'");
        view = (View) finder.findRequiredView(source, R.id.search_box, "field 'search_box'");
        target.search_box = (EditText) finder.castView(view, R.id.search_box, "field 'search_box'");
        view = (View) finder.findRequiredView(source, R.id.search_bt, "field 'search_bt'");
        target.search_bt = (ImageView) finder.castView(view, R.id.search_bt, "field 'search_bt'");
        view = (View) finder.findRequiredView(source, R.id.zhengxu, "field 'zhengxu'");
        target.zhengxu = (TextView) finder.castView(view, R.id.zhengxu, "field 'zhengxu'");
        view = (View) finder.findRequiredView(source, R.id.daoxu, "field 'daoxu'");
        target.daoxu = (TextView) finder.castView(view, R.id.daoxu, "field 'daoxu'");
        view = (View) finder.findRequiredView(source, R.id.tvtotle, "field 'tvtotle'");
        target.tvtotle = (TextView) finder.castView(view, R.id.tvtotle, "field 'tvtotle'");
        // The field name differs from the id here: the pull-to-refresh container has id
        // refresh_view but is stored in ptrl, and the list below has id content_view but is stored
        // in approvallv.
        view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'ptrl'");
        target.ptrl = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'ptrl'");
        view = (View) finder.findRequiredView(source, R.id.content_view, "field 'approvallv'");
        target.approvallv = (PullableListView) finder.castView(view, R.id.content_view, "field 'approvallv'");
        view = (View) finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
        target.nodata = (ImageView) finder.castView(view, R.id.nodata, "field 'nodata'");
        view = (View) finder.findRequiredView(source, R.id.datebox, "field 'datebox'");
        target.datebox = (RelativeLayout) finder.castView(view, R.id.datebox, "field 'datebox'");
        view = (View) finder.findRequiredView(source, R.id.dateboxtxt, "field 'dateboxtxt'");
        target.dateboxtxt = (TextView) finder.castView(view, R.id.dateboxtxt, "field 'dateboxtxt'");
        view = (View) finder.findRequiredView(source, R.id.dateSelect, "field 'dateSelect'");
        target.dateSelect = (RelativeLayout) finder.castView(view, R.id.dateSelect, "field 'dateSelect'");
        view = (View) finder.findRequiredView(source, R.id.startDate, "field 'startDate'");
        target.startDate = (TextView) finder.castView(view, R.id.startDate, "field 'startDate'");
        view = (View) finder.findRequiredView(source, R.id.endDate, "field 'endDate'");
        target.endDate = (TextView) finder.castView(view, R.id.endDate, "field 'endDate'");
        view = (View) finder.findRequiredView(source, R.id.searchtoolbar, "field 'searchtoolbar'");
        target.searchtoolbar = (RelativeLayout) finder.castView(view, R.id.searchtoolbar, "field 'searchtoolbar'");
        view = (View) finder.findRequiredView(source, R.id.llty, "field 'llty'");
        target.llty = (RelativeLayout) finder.castView(view, R.id.llty, "field 'llty'");
        view = (View) finder.findRequiredView(source, R.id.lljs, "field 'lljs'");
        target.lljs = (RelativeLayout) finder.castView(view, R.id.lljs, "field 'lljs'");
        view = (View) finder.findRequiredView(source, R.id.tvty, "field 'tvty'");
        target.tvty = (TextView) finder.castView(view, R.id.tvty, "field 'tvty'");
        view = (View) finder.findRequiredView(source, R.id.tvjs, "field 'tvjs'");
        target.tvjs = (TextView) finder.castView(view, R.id.tvjs, "field 'tvjs'");
        // imgty and imgjs are declared as plain View, so the found view is assigned directly
        // without a cast; the activity only toggles their visibility.
        view = (View) finder.findRequiredView(source, R.id.imgty, "field 'imgty'");
        target.imgty = view;
        view = (View) finder.findRequiredView(source, R.id.imgjs, "field 'imgjs'");
        target.imgjs = view;
    }

    /**
     * Clears every field that bind set, in the same order, so the activity keeps no references to
     * its widgets once unbound. Touching any of them afterwards gives a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.abr = null;
        target.search_box = null;
        target.search_bt = null;
        target.zhengxu = null;
        target.daoxu = null;
        target.tvtotle = null;
        target.ptrl = null;
        target.approvallv = null;
        target.nodata = null;
        target.datebox = null;
        target.dateboxtxt = null;
        target.dateSelect = null;
        target.startDate = null;
        target.endDate = null;
        target.searchtoolbar = null;
        target.llty = null;
        target.lljs = null;
        target.tvty = null;
        target.tvjs = null;
        target.imgty = null;
        target.imgjs = null;
    }
}
