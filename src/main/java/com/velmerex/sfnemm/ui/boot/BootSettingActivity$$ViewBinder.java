/*
 * Fills the view fields of a BootSettingActivity from its layout and clears them again. bind looks
 * up each required view by resource id in the given source and casts it to the widget type of its
 * field. unbind sets the same seven fields to null, so the activity no longer holds the views.
 */
package com.velmerex.sfnemm.ui.boot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;

public class BootSettingActivity$$ViewBinder<T extends BootSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView rejects an id that is missing from the
        // source, and castView rejects a view of the wrong type. The quoted text names the field
        // in the resulting error message.
        view = (View) finder.findRequiredView(source, R.id.actionBar, "field 'abr'");
        target.abr = (ActionBarView) finder.castView(view, R.id.actionBar, "field 'abr'");
        view = (View) finder.findRequiredView(source, R.id.tvfTitile, "field 'tvfTitile'");
        target.tvfTitile = (TextView) finder.castView(view, R.id.tvfTitile, "field 'tvfTitile'");
        view = (View) finder.findRequiredView(source, R.id.ivfLeft, "field 'ivfLeft'");
        target.ivfLeft = (ImageView) finder.castView(view, R.id.ivfLeft, "field 'ivfLeft'");
        view = (View) finder.findRequiredView(source, R.id.save_btn, "field 'save_btn'");
        target.save_btn = (Button) finder.castView(view, R.id.save_btn, "field 'save_btn'");
        view = (View) finder.findRequiredView(source, R.id.btn_scancarme, "field 'btn_scancarme'");
        target.btn_scancarme = (Button) finder.castView(view, R.id.btn_scancarme, "field 'btn_scancarme'");
        view = (View) finder.findRequiredView(source, R.id.btn_scanlocal, "field 'btn_scanlocal'");
        target.btn_scanlocal = (Button) finder.castView(view, R.id.btn_scanlocal, "field 'btn_scanlocal'");
        view = (View) finder.findRequiredView(source, R.id.url_txt, "field 'url_txt'");
        target.url_txt = (EditText) finder.castView(view, R.id.url_txt, "field 'url_txt'");
    }

    @Override
    public void unbind(T target) {
        // This must clear exactly the fields bind sets; a field added to bind but not cleared here
        // would keep its view after unbind.
        target.abr = null;
        target.tvfTitile = null;
        target.ivfLeft = null;
        target.save_btn = null;
        target.btn_scancarme = null;
        target.btn_scanlocal = null;
        target.url_txt = null;
    }
}
