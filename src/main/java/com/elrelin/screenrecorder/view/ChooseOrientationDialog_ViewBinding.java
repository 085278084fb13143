/*
 * Connects ChooseOrientationDialog's two radio buttons, its radio group and its Cancel click to
 * views found by id. Lookups go through the dialog's window decor view unless a source view is
 * given. unbind reverses the wiring and may be called only once.
 */
package com.elrelin.screenrecorder.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class ChooseOrientationDialog_ViewBinding implements Unbinder {
  private ChooseOrientationDialog target;

  private View view;

  @UiThread
  public ChooseOrientationDialog_ViewBinding(ChooseOrientationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseOrientationDialog_ViewBinding(final ChooseOrientationDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested class. The
    // quoted text names the field in that error.
    target.rbPortrait = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rbPortrait'", RadioButton.class);
    target.rbLandscape = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rbLandscape'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // Only existence is checked here, because the Cancel view just receives a click listener.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    this.view = view;
    // The debouncing listener drops clicks that arrive in quick succession, so onCancelClick runs
    // once for a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseOrientationDialog target = this.target;
    // The first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbPortrait = null;
    target.rbLandscape = null;
    target.radioGroup = null;

    // Detaching the listener releases the anonymous class's captured reference to the dialog.
    view.setOnClickListener(null);
    view = null;
  }
}
