/*
 * Binds BootLoginActivity's login button, user name and password fields, logo image and settings
 * button to their layout views, and clears those fields again on unbind.
 */
package com.velmerex.sfnemm.ui.boot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;

public class BootLoginActivity$$ViewBinder<T extends com.velmerex.sfnemm.ui.boot.BootLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with the quoted field name in its message if
   * the id is absent from the layout. castView then converts the view to the field's type.
   */
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.fusernamed, "field 'etfFusernamed'");
    target.etfFusernamed = finder.castView(view, R.id.fusernamed, "field 'etfFusernamed'");
    view = finder.findRequiredView(source, R.id.fpasswordd, "field 'etfFpasswordd'");
    target.etfFpasswordd = finder.castView(view, R.id.fpasswordd, "field 'etfFpasswordd'");
    view = finder.findRequiredView(source, R.id.img_cirLogo, "field 'img_cirLogo'");
    target.img_cirLogo = finder.castView(view, R.id.img_cirLogo, "field 'img_cirLogo'");
    view = finder.findRequiredView(source, R.id.btn_set, "field 'btn_set'");
    target.btn_set = finder.castView(view, R.id.btn_set, "field 'btn_set'");
  }

  /**
   * Clearing the fields drops the references to the old layout's views.
   */
  @Override  public void unbind(T target) {
    target.btn_login = null;
    target.etfFusernamed = null;
    target.etfFpasswordd = null;
    target.img_cirLogo = null;
    target.btn_set = null;
  }
}
