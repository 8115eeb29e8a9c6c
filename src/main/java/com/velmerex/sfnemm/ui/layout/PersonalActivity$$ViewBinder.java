/*
 * Fills the Butter Knife-annotated view fields of a PersonalActivity from its layout and attaches
 * click handlers, then clears those fields again. `bind` must run before the activity touches any
 * of these fields, and `unbind` reverses the field assignments. Four of the looked-up views, the
 * head-picture row and the name, region and phone rows, also get a click listener. Each of those
 * listeners sends the click to the target's `personOnClick`, which then branches on the clicked
 * view's id.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.view.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view goes through the same two steps: `findRequiredView` looks it up by id in `source`,
   * and `castView` checks its type. The quoted string is only used to name the field in the error
   * thrown when the id is absent or the type is wrong.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBar, "field 'abv'");
    target.abv = (ActionBarView) finder.castView(view, R.id.actionBar, "field 'abv'");
    view = finder.findRequiredView(source, R.id.tvf_person_info, "field 'tvf_person_info'");
    target.tvf_person_info = (TextView) finder.castView(view, R.id.tvf_person_info, "field 'tvf_person_info'");
    // The description names both the field and `personOnClick` because this view is bound to a
    // field and also receives a click listener. The listener has to be attached before `view` is
    // reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.rlfToSetHead, "field 'rlfToSetHead' and method 'personOnClick'");
    target.rlfToSetHead = (RelativeLayout) finder.castView(view, R.id.rlfToSetHead, "field 'rlfToSetHead'");
    // Butter Knife's debouncing listener ignores rapid repeated taps. A double tap therefore opens
    // only one dialog or one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvf_header, "field 'tvf_header'");
    target.tvf_header = (TextView) finder.castView(view, R.id.tvf_header, "field 'tvf_header'");
    // Same pattern as the head row: the shared `personOnClick` tells the rows apart by
    // `v.getId()`, so each listener forwards the raw view.
    view = finder.findRequiredView(source, R.id.llfToSetName, "field 'llfToSetName' and method 'personOnClick'");
    target.llfToSetName = (LinearLayout) finder.castView(view, R.id.llfToSetName, "field 'llfToSetName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfNameTitle, "field 'tvfNameTitle'");
    target.tvfNameTitle = (TextView) finder.castView(view, R.id.tvfNameTitle, "field 'tvfNameTitle'");
    // This row is bound as a field only. It gets no click listener, so tapping the post row does
    // nothing.
    view = finder.findRequiredView(source, R.id.llfToSetPost, "field 'llfToSetPost'");
    target.llfToSetPost = (LinearLayout) finder.castView(view, R.id.llfToSetPost, "field 'llfToSetPost'");
    view = finder.findRequiredView(source, R.id.tvfPostTitle, "field 'tvfPostTitle'");
    target.tvfPostTitle = (TextView) finder.castView(view, R.id.tvfPostTitle, "field 'tvfPostTitle'");
    view = finder.findRequiredView(source, R.id.llfToSetRegion, "field 'llfToSetRegion' and method 'personOnClick'");
    target.llfToSetRegion = (LinearLayout) finder.castView(view, R.id.llfToSetRegion, "field 'llfToSetRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfRegionTitle, "field 'tvfRegionTitle'");
    target.tvfRegionTitle = (TextView) finder.castView(view, R.id.tvfRegionTitle, "field 'tvfRegionTitle'");
    view = finder.findRequiredView(source, R.id.llfToSetPhone, "field 'llfToSetPhone' and method 'personOnClick'");
    target.llfToSetPhone = (LinearLayout) finder.castView(view, R.id.llfToSetPhone, "field 'llfToSetPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfPhoneTitle, "field 'tvfPhoneTitle'");
    target.tvfPhoneTitle = (TextView) finder.castView(view, R.id.tvfPhoneTitle, "field 'tvfPhoneTitle'");
    // Field names do not always match ids here. `civfHead` is stored in `imgfHeadPic`, and `tvfS*`
    // ids are stored in `tvf*` fields.
    view = finder.findRequiredView(source, R.id.civfHead, "field 'imgfHeadPic'");
    target.imgfHeadPic = (CircleImageView) finder.castView(view, R.id.civfHead, "field 'imgfHeadPic'");
    view = finder.findRequiredView(source, R.id.tvfSName, "field 'tvfName'");
    target.tvfName = (TextView) finder.castView(view, R.id.tvfSName, "field 'tvfName'");
    view = finder.findRequiredView(source, R.id.tvfSPost, "field 'tvfPost'");
    target.tvfPost = (TextView) finder.castView(view, R.id.tvfSPost, "field 'tvfPost'");
    view = finder.findRequiredView(source, R.id.tvfSRegion, "field 'tvfRegion'");
    target.tvfRegion = (TextView) finder.castView(view, R.id.tvfSRegion, "field 'tvfRegion'");
    view = finder.findRequiredView(source, R.id.tvfSPhone, "field 'tvfPhone'");
    target.tvfPhone = (TextView) finder.castView(view, R.id.tvfSPhone, "field 'tvfPhone'");
  }

  /**
   * Only the field references are nulled. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.abv = null;
    target.tvf_person_info = null;
    target.rlfToSetHead = null;
    target.tvf_header = null;
    target.llfToSetName = null;
    target.tvfNameTitle = null;
    target.llfToSetPost = null;
    target.tvfPostTitle = null;
    target.llfToSetRegion = null;
    target.tvfRegionTitle = null;
    target.llfToSetPhone = null;
    target.tvfPhoneTitle = null;
    target.imgfHeadPic = null;
    target.tvfName = null;
    target.tvfPost = null;
    target.tvfRegion = null;
    target.tvfPhone = null;
  }
}
