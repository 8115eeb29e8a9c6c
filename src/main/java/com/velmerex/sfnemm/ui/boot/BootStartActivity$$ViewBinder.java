/*
 * Binds the four views of the splash screen to BootStartActivity's fields and clears them again.
 * bind looks up each id in the source through the finder, which requires the view to exist, and
 * then casts it to the field's type. unbind sets every field back to null.
 */
package com.velmerex.sfnemm.ui.boot;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;

public class BootStartActivity$$ViewBinder<T extends BootStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.vpfLeadIcons, "field 'vpf_icons'");
    target.vpf_icons = (ImageView) finder.castView(view, R.id.vpfLeadIcons, "field 'vpf_icons'");
    view = (View) finder.findRequiredView(source, R.id.ivfSkip, "field 'ivfSkip'");
    target.ivfSkip = (ImageView) finder.castView(view, R.id.ivfSkip, "field 'ivfSkip'");
    view = (View) finder.findRequiredView(source, R.id.tvfSkip, "field 'tvfSkip'");
    target.tvfSkip = (TextView) finder.castView(view, R.id.tvfSkip, "field 'tvfSkip'");
    view = (View) finder.findRequiredView(source, R.id.frameship, "field 'frameship'");
    target.frameship = (FrameLayout) finder.castView(view, R.id.frameship, "field 'frameship'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null here means the activity no longer holds its views once unbinding
    // has run.
    target.vpf_icons = null;
    target.ivfSkip = null;
    target.tvfSkip = null;
    target.frameship = null;
  }
}
