/*
 * Binds eight views of PreviewPhotoActivity by id: the toolbar, the notice text, the ViewPager,
 * the feature panel, the preview image, and the share, edit and delete labels. This binding
 * attaches no click listeners. unbind nulls the same eight fields and may run only once.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  private PreviewPhotoActivity target;

  /**
   * Searches from the window's decor view, so the content view must be set first.
   */
  @UiThread
  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws with the quoted field description when the id is absent or the
   * view is not of the stated class, so a layout edit fails at binding rather than later.
   */
  @UiThread
  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarPreViewPhoto, "field 'mToolbar'", Toolbar.class);
    target.mTvNotify = Utils.findRequiredViewAsType(source, R.id.tvNotifyPreviewPhoto, "field 'mTvNotify'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerPreviewPhoto, "field 'mViewPager'", ViewPager.class);
    target.llFeaturePreview = Utils.findRequiredViewAsType(source, R.id.llFeaturePreviewPhoto, "field 'llFeaturePreview'", LinearLayout.class);
    target.mImgPreview = Utils.findRequiredViewAsType(source, R.id.imgPreViewPhoto, "field 'mImgPreview'", ImageView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tvSharePreviewPhoto, "field 'mTvShare'", TextView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tvEditPreviewPhoto, "field 'mTvEdit'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tvDeletePreviewPhoto, "field 'mTvDelete'", TextView.class);
  }

  /**
   * target is cleared before the fields, so a repeated unbind throws instead of running on an
   * already unbound activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreviewPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvNotify = null;
    target.mViewPager = null;
    target.llFeaturePreview = null;
    target.mImgPreview = null;
    target.mTvShare = null;
    target.mTvEdit = null;
    target.mTvDelete = null;
  }
}
