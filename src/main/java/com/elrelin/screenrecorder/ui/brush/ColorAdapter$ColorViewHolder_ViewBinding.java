/*
 * Binds the color image of one ColorAdapter row holder when the holder is created, and nulls it on
 * unbind. The target reference is cleared first, so a repeated unbind hits the null check and
 * throws.
 */
package com.elrelin.screenrecorder.ui.brush;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class ColorAdapter$ColorViewHolder_ViewBinding implements Unbinder {
  private ColorAdapter.ColorViewHolder target;

  @UiThread
  public ColorAdapter$ColorViewHolder_ViewBinding(ColorAdapter.ColorViewHolder target, View source) {
    this.target = target;

    // Requires the row layout to hold an ImageView with this id.
    target.imgItemColor = Utils.findRequiredViewAsType(source, R.id.imgItemColorBrush, "field \'imgItemColor\'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorAdapter.ColorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItemColor = null;
  }
}
