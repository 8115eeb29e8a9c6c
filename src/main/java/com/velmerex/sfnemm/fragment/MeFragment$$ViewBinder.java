/*
 * Connects MeFragment's annotated fields to the views in a given layout and detaches them again.
 * bind looks up each id through the ButterKnife Finder and casts the view into the matching field.
 * For the six clickable rows it also installs a DebouncingOnClickListener that forwards to
 * MeFragment.MeOnClick, and unbind sets every field back to null. The ids here must match the
 * @Bind and @OnClick annotations in MeFragment, because MeFragment only calls ButterKnife.bind and
 * never looks views up itself.
 */
package com.velmerex.sfnemm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.view.CircleImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup is followed by a cast into its field.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from
    // source, so every view listed here must exist in the layout passed to MeFragment.
    view = finder.findRequiredView(source, R.id.tvf_secretary_settings, "field 'tvf_secretary_settings'");
    // castView casts to the field's declared type, here TextView, and a view of another type fails
    // with the same field description.
    target.tvf_secretary_settings = finder.castView(view, R.id.tvf_secretary_settings, "field 'tvf_secretary_settings'");
    view = finder.findRequiredView(source, R.id.tvf_myinfo, "field 'tvf_myinfo'");
    target.tvf_myinfo = finder.castView(view, R.id.tvf_myinfo, "field 'tvf_myinfo'");
    view = finder.findRequiredView(source, R.id.tvfChangePassword, "field 'tvfChangePassword'");
    target.tvfChangePassword = finder.castView(view, R.id.tvfChangePassword, "field 'tvfChangePassword'");
    view = finder.findRequiredView(source, R.id.tvfChange_language_title, "field 'tvfChange_language_title'");
    target.tvfChange_language_title = finder.castView(view, R.id.tvfChange_language_title, "field 'tvfChange_language_title'");
    view = finder.findRequiredView(source, R.id.tvfAboutUs, "field 'tvfAboutUs'");
    target.tvfAboutUs = finder.castView(view, R.id.tvfAboutUs, "field 'tvfAboutUs'");
    view = finder.findRequiredView(source, R.id.tvf_logout, "field 'tvf_logout'");
    target.tvf_logout = finder.castView(view, R.id.tvf_logout, "field 'tvf_logout'");
    // The description names both the field and the handler because this view serves both.
    view = finder.findRequiredView(source, R.id.rlfToSetHintMsg, "field 'rlfToSetHintMsg' and method 'MeOnClick'");
    target.rlfToSetHintMsg = finder.castView(view, R.id.rlfToSetHintMsg, "field 'rlfToSetHintMsg'");
    // DebouncingOnClickListener ignores further debounced clicks until the first has been handled
    // on the main thread, so a quick double tap opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.MeOnClick(p0);
      }
    });
    // Same pattern as above: the field is set and the click goes to the shared MeOnClick, which
    // picks the screen by the clicked view's id.
    view = finder.findRequiredView(source, R.id.rlfToPersonView, "field 'rlfToPersonView' and method 'MeOnClick'");
    target.rlfToPersonView = finder.castView(view, R.id.rlfToPersonView, "field 'rlfToPersonView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.MeOnClick(p0);
      }
    });
    // The view with id rlfToModifyPawView is stored in the field getRlfToPersonView, matching
    // MeFragment's @Bind, and MeOnClick tells rows apart by id rather than by field.
    view = finder.findRequiredView(source, R.id.rlfToModifyPawView, "field 'getRlfToPersonView' and method 'MeOnClick'");
    target.getRlfToPersonView = finder.castView(view, R.id.rlfToModifyPawView, "field 'getRlfToPersonView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.MeOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlfChangeLanguage, "field 'rlfChangeLanguage' and method 'MeOnClick'");
    target.rlfChangeLanguage = finder.castView(view, R.id.rlfChangeLanguage, "field 'rlfChangeLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.MeOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlfToAboutApp, "field 'rlfToAboutApp' and method 'MeOnClick'");
    target.rlfToAboutApp = finder.castView(view, R.id.rlfToAboutApp, "field 'rlfToAboutApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.MeOnClick(p0);
      }
    });
    // A click on rlfLogout reaches MeOnClick, which asks for confirmation in a dialog before
    // logging out.
    view = finder.findRequiredView(source, R.id.rlfLogout, "field 'rlfLogout' and method 'MeOnClick'");
    target.rlfLogout = finder.castView(view, R.id.rlfLogout, "field 'rlfLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.MeOnClick(p0);
      }
    });
    // Layout id imgfPHead fills field imfPHead, and further down tvfPAddress fills tvfAddress,
    // exactly as MeFragment declares them.
    view = finder.findRequiredView(source, R.id.imgfPHead, "field 'imfPHead'");
    target.imfPHead = finder.castView(view, R.id.imgfPHead, "field 'imfPHead'");
    view = finder.findRequiredView(source, R.id.tvfPName, "field 'tvfPName'");
    target.tvfPName = finder.castView(view, R.id.tvfPName, "field 'tvfPName'");
    view = finder.findRequiredView(source, R.id.tvfPAddress, "field 'tvfAddress'");
    target.tvfAddress = finder.castView(view, R.id.tvfPAddress, "field 'tvfAddress'");
    view = finder.findRequiredView(source, R.id.imageV, "field 'imageV'");
    target.imageV = finder.castView(view, R.id.imageV, "field 'imageV'");
    view = finder.findRequiredView(source, R.id.tvfPPost, "field 'tvfPPost'");
    target.tvfPPost = finder.castView(view, R.id.tvfPPost, "field 'tvfPPost'");
    view = finder.findRequiredView(source, R.id.tvfPPhone, "field 'tvfPPhone'");
    target.tvfPPhone = finder.castView(view, R.id.tvfPPhone, "field 'tvfPPhone'");
    // tvfVersion gets its text in MeFragment's constructor right after bind returns.
    view = finder.findRequiredView(source, R.id.tvfVersion, "field 'tvfVersion'");
    target.tvfVersion = finder.castView(view, R.id.tvfVersion, "field 'tvfVersion'");
  }

  /**
   * Clears every field bound above so the fragment stops holding the views, while the click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvf_secretary_settings = null;
    target.tvf_myinfo = null;
    target.tvfChangePassword = null;
    target.tvfChange_language_title = null;
    target.tvfAboutUs = null;
    target.tvf_logout = null;
    target.rlfToSetHintMsg = null;
    target.rlfToPersonView = null;
    target.getRlfToPersonView = null;
    target.rlfChangeLanguage = null;
    target.rlfToAboutApp = null;
    target.rlfLogout = null;
    target.imfPHead = null;
    target.tvfPName = null;
    target.tvfAddress = null;
    target.imageV = null;
    target.tvfPPost = null;
    target.tvfPPhone = null;
    target.tvfVersion = null;
  }
}
