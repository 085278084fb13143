/*
 * Connects ChooseFpsDialog's annotated fields and its Cancel click to views, and later undoes
 * that. The one-argument constructor searches the dialog's window decor view. The two-argument
 * constructor fills the four radio buttons and the group by id, then attaches a click listener to
 * the Cancel view that calls onCancelClick. unbind may run only once: it nulls the dialog's view
 * fields and removes the Cancel listener.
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

public class ChooseFpsDialog_ViewBinding implements Unbinder {
  private ChooseFpsDialog target;

  private View view;

  @UiThread
  public ChooseFpsDialog_ViewBinding(ChooseFpsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFpsDialog_ViewBinding(final ChooseFpsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted text names the field in that error.
    target.rbFpsAuto = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rbFpsAuto'", RadioButton.class);
    target.rbFps60 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rbFps60'", RadioButton.class);
    target.rbFps30 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rbFps30'", RadioButton.class);
    target.rbFps15 = Utils.findRequiredViewAsType(source, R.id.rb4, "field 'rbFps15'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The Cancel view only needs to exist. Its type is not checked, because only a click listener
    // is attached to it.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    this.view = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on Cancel calls onCancelClick once.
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
    ChooseFpsDialog target = this.target;
    // target is nulled on the first call, so a second call to unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbFpsAuto = null;
    target.rbFps60 = null;
    target.rbFps30 = null;
    target.rbFps15 = null;
    target.radioGroup = null;

    // Removing the listener drops the anonymous class's captured reference to the dialog.
    view.setOnClickListener(null);
    view = null;
  }
}
