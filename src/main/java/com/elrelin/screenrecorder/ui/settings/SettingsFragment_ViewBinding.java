/*
 * Binds the settings fragment to views under a root supplied by the caller. It fills seven
 * fragment fields: the resolution container, four value labels, the location description and the
 * audio switch. It also routes taps on four containers to the resolution, quality, fps and
 * orientation handlers. Only the resolution container is both a field and a click target; the
 * other three clickable views are held only here so their listeners can be removed. unbind clears
 * both the fields and the listeners and may be called once.
 */
package com.elrelin.screenrecorder.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View clResolutionView;

  private View qualityView;

  private View fpsView;

  private View orientationView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and cast afterwards because it serves as both a field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.clResolution, "field 'mClResolution' and method 'onResolutionClick'");
    target.mClResolution = Utils.castView(view, R.id.clResolution, "field 'mClResolution'", ConstraintLayout.class);
    clResolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onResolutionClick();
      }
    });
    // Each label and the switch is required; a missing id or a view of the wrong type throws,
    // naming the quoted field.
    target.mTvResolutionValue = Utils.findRequiredViewAsType(source, R.id.tvResolutionValue, "field 'mTvResolutionValue'", TextView.class);
    target.mTvQualityValue = Utils.findRequiredViewAsType(source, R.id.tvQualityValue, "field 'mTvQualityValue'", TextView.class);
    target.mTvFpsValue = Utils.findRequiredViewAsType(source, R.id.tvFpsValue, "field 'mTvFpsValue'", TextView.class);
    target.mTvOrientationValue = Utils.findRequiredViewAsType(source, R.id.tvOrientationValue, "field 'mTvOrientationValue'", TextView.class);
    target.mTvLocationDes = Utils.findRequiredViewAsType(source, R.id.tvLocationDes, "field 'mTvLocationDes'", TextView.class);
    target.mSwitchAudio = Utils.findRequiredViewAsType(source, R.id.switchAudio, "field 'mSwitchAudio'", SwitchCompat.class);
    // The quality, fps and orientation containers are kept only in this binding's fields, not in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.clQuality, "method 'onQualityClick'");
    qualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onQualityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clFps, "method 'onFpsClick'");
    fpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFpsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clOrientation, "method 'onOrientationClick'");
    orientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOrientationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A repeat unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClResolution = null;
    target.mTvResolutionValue = null;
    target.mTvQualityValue = null;
    target.mTvFpsValue = null;
    target.mTvOrientationValue = null;
    target.mTvLocationDes = null;
    target.mSwitchAudio = null;

    // Clearing the listeners drops the views' references to the fragment, which the handlers
    // capture.
    clResolutionView.setOnClickListener(null);
    clResolutionView = null;
    qualityView.setOnClickListener(null);
    qualityView = null;
    fpsView.setOnClickListener(null);
    fpsView = null;
    orientationView.setOnClickListener(null);
    orientationView = null;
  }
}
