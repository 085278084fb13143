/*
 * Connects ChooseResolutionDialog's six radio buttons, its radio group and its Cancel click to
 * views found by id, and reverses that in unbind. The one-argument constructor searches the
 * dialog's window decor view, so it needs the dialog's content already set. The two-argument
 * constructor fills each field and then attaches a click listener that forwards Cancel taps to
 * onCancelClick. unbind nulls every bound field, detaches the listener, and throws if called
 * again.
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

public class ChooseResolutionDialog_ViewBinding implements Unbinder {
  private ChooseResolutionDialog target;

  private View view;

  @UiThread
  public ChooseResolutionDialog_ViewBinding(ChooseResolutionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseResolutionDialog_ViewBinding(final ChooseResolutionDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested class. The
    // quoted text names the field in that error.
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb4, "field 'rb4'", RadioButton.class);
    target.rb5 = Utils.findRequiredViewAsType(source, R.id.rb5, "field 'rb5'", RadioButton.class);
    target.rb6 = Utils.findRequiredViewAsType(source, R.id.rb6, "field 'rb6'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // Only existence is checked for the Cancel view, since it just receives a click listener.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    this.view = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls onCancelClick once.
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
    ChooseResolutionDialog target = this.target;
    // target is nulled by the first call, so any second call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rb5 = null;
    target.rb6 = null;
    target.radioGroup = null;

    // Detaching the listener releases the anonymous class's captured reference to the dialog, and
    // the field is then cleared as well.
    view.setOnClickListener(null);
    view = null;
  }
}
