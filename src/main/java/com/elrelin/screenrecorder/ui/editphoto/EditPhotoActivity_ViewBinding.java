/*
 * Binds EditPhotoActivity to its views. Seven fields, among them the toolbar, the image, the brush
 * panel and view, the container and the crop view, are filled from the layout by id. The crop and
 * brush labels call onCropImage and onBrush when tapped. Both use ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat taps. unbind nulls every field it set,
 * removes both listeners, and must be called at most once.
 */
package com.elrelin.screenrecorder.ui.editphoto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.brush.BrushView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class EditPhotoActivity_ViewBinding implements Unbinder {
  private EditPhotoActivity target;

  private View tvCropEditPhotoView;

  private View tvBrushEditPhotoView;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content is found;
   * the content view must already be set.
   */
  @UiThread
  public EditPhotoActivity_ViewBinding(EditPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class throws, naming the field or
   * method given in the quoted text.
   */
  @UiThread
  public EditPhotoActivity_ViewBinding(final EditPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarEditPhoto, "field 'mToolbar'", Toolbar.class);
    target.mImgEditPhoto = Utils.findRequiredViewAsType(source, R.id.imgEditPhoto, "field 'mImgEditPhoto'", ImageView.class);
    target.mLlFeatureBrush = Utils.findRequiredViewAsType(source, R.id.llFeatureBrush, "field 'mLlFeatureBrush'", LinearLayout.class);
    target.mBrushView = Utils.findRequiredViewAsType(source, R.id.brushView, "field 'mBrushView'", BrushView.class);
    target.mRootViewPhoto = Utils.findRequiredViewAsType(source, R.id.rootViewPhoto, "field 'mRootViewPhoto'", ConstraintLayout.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.flContainerEditPhoto, "field 'mFlContainer'", FrameLayout.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    // The label views get no field on the activity; they are kept here only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.tvCropEditPhoto, "method 'onCropImage'");
    tvCropEditPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCropImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBrushEditPhoto, "method 'onBrush'");
    tvBrushEditPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrush();
      }
    });
  }

  /**
   * target is nulled before the fields, which turns a repeated call into an IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgEditPhoto = null;
    target.mLlFeatureBrush = null;
    target.mBrushView = null;
    target.mRootViewPhoto = null;
    target.mFlContainer = null;
    target.mCropImageView = null;

    tvCropEditPhotoView.setOnClickListener(null);
    tvCropEditPhotoView = null;
    tvBrushEditPhotoView.setOnClickListener(null);
    tvBrushEditPhotoView = null;
  }
}
