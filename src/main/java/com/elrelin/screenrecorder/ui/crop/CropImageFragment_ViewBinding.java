/*
 * Connects CropImageFragment to its inflated layout. The constructor looks up the two ratio labels
 * by id and stores them in the fragment's fields, and it hooks the close and save images to
 * onClose and onSaveImage through debouncing click listeners. unbind reverses this and may run
 * only once per binding. The two clickable views are kept in fields here only so their listeners
 * can be removed later.
 */
package com.elrelin.screenrecorder.ui.crop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class CropImageFragment_ViewBinding implements Unbinder {
  private CropImageFragment target;

  private View imgCloseCropView;

  private View imgSaveImageCropView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type; the quoted
   * text names the field or method in that error.
   */
  @UiThread
  public CropImageFragment_ViewBinding(final CropImageFragment target, View source) {
    this.target = target;

    View view;
    target.mTvAspectRatioFree = Utils.findRequiredViewAsType(source, R.id.tvAspectRatioFree, "field 'mTvAspectRatioFree'", TextView.class);
    target.mTvAspectRatioOne = Utils.findRequiredViewAsType(source, R.id.tvAspectRatioOne, "field 'mTvAspectRatioOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCloseCrop, "method 'onClose'");
    imgCloseCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSaveImageCrop, "method 'onSaveImage'");
    imgSaveImageCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveImage();
      }
    });
  }

  /**
   * Clearing target first makes a second call fail with IllegalStateException. The fragment's view
   * fields and both click listeners are then dropped, so those views no longer reference the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    CropImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAspectRatioFree = null;
    target.mTvAspectRatioOne = null;

    imgCloseCropView.setOnClickListener(null);
    imgCloseCropView = null;
    imgSaveImageCropView.setOnClickListener(null);
    imgSaveImageCropView = null;
  }
}
