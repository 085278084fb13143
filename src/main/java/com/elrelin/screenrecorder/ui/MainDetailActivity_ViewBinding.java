/*
 * Binds the toolbar field of a MainDetailActivity to the view with the toolbar id, and clears that
 * field again on unbind. The one-argument constructor searches the window's decor view. Unbinding
 * drops the target, so a second unbind throws.
 */
package com.elrelin.screenrecorder.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class MainDetailActivity_ViewBinding implements Unbinder {
  private MainDetailActivity target;

  @UiThread
  public MainDetailActivity_ViewBinding(MainDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainDetailActivity_ViewBinding(MainDetailActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
