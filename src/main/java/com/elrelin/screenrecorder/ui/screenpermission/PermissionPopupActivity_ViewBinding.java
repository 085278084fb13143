/*
 * Connects the permission popup's layout to its activity. It stores the ask-again checkbox in an
 * activity field and sends taps on the allow and use-notify views to their handler methods. The
 * two clickable views have no activity field, so they are kept here only so that unbind can detach
 * their listeners.
 */
package com.elrelin.screenrecorder.ui.screenpermission;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class PermissionPopupActivity_ViewBinding implements Unbinder {
  private PermissionPopupActivity target;

  private View allowView;

  private View useNotifyView;

  @UiThread
  public PermissionPopupActivity_ViewBinding(PermissionPopupActivity target) {
    // Views are looked up from the decor view, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionPopupActivity_ViewBinding(final PermissionPopupActivity target, View source) {
    this.target = target;

    View view;
    target.mCheckBoxAskPerMission = Utils.findRequiredViewAsType(source, R.id.checkBoxAskAgain, "field 'mCheckBoxAskPerMission'", CheckBox.class);
    // The message names only the method because this view is not stored in the activity; if the id
    // is missing, the exception carries this text.
    view = Utils.findRequiredView(source, R.id.tvAllow, "method 'onClickAllow'");
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAllow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUseNotify, "method 'onClickUseNotify'");
    useNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUseNotify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionPopupActivity target = this.target;
    // A null target means unbind has already run, and a repeat call fails loudly here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBoxAskPerMission = null;

    allowView.setOnClickListener(null);
    allowView = null;
    useNotifyView.setOnClickListener(null);
    useNotifyView = null;
  }
}
