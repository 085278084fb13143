/*
 * Connects ChooseQualityDialog's four radio buttons, its group and its Cancel click to views found
 * by id, and undoes that in unbind. The one-argument constructor takes views from the dialog's
 * window decor view, which exists only after content is set. unbind nulls the dialog's view
 * fields, removes the Cancel listener, and throws on a second call.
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

public class ChooseQualityDialog_ViewBinding implements Unbinder {
  private ChooseQualityDialog target;

  private View view;

  @UiThread
  public ChooseQualityDialog_ViewBinding(ChooseQualityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseQualityDialog_ViewBinding(final ChooseQualityDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a RadioButton. The quoted text names the field
    // in the error.
    target.rbAuto = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rbAuto'", RadioButton.class);
    target.rbHigh = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rbHigh'", RadioButton.class);
    target.rbMedium = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rbMedium'", RadioButton.class);
    target.rbLow = Utils.findRequiredViewAsType(source, R.id.rb4, "field 'rbLow'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The Cancel view's type is not checked, since it only gets a click listener.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    this.view = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap on Cancel calls onCancelClick once.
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
    ChooseQualityDialog target = this.target;
    // Because target is nulled on the first call, any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAuto = null;
    target.rbHigh = null;
    target.rbMedium = null;
    target.rbLow = null;
    target.radioGroup = null;

    // Clearing the listener drops the anonymous class's captured reference to the dialog.
    view.setOnClickListener(null);
    view = null;
  }
}
