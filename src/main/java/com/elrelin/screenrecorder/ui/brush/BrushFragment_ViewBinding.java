/*
 * Binds five BrushFragment view fields from a source view: the close, undo and save images, the
 * size seek bar and the recycler view. Unbind sets all five back to null. The target is held only
 * until unbind, and calling unbind twice throws IllegalStateException.
 */
package com.elrelin.screenrecorder.ui.brush;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class BrushFragment_ViewBinding implements Unbinder {
  private BrushFragment target;

  @UiThread
  public BrushFragment_ViewBinding(BrushFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or its view has another type, so the
    // layout must contain all five.
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.imgCloseBrush, "field 'mImgClose'", ImageView.class);
    target.mImgUndo = Utils.findRequiredViewAsType(source, R.id.imgUndoBrush, "field 'mImgUndo'", ImageView.class);
    target.mImgSave = Utils.findRequiredViewAsType(source, R.id.imgSaveBrush, "field 'mImgSave'", ImageView.class);
    target.mSeekBarSize = Utils.findRequiredViewAsType(source, R.id.seekBarSizeBrush, "field 'mSeekBarSize'", SeekBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewBrush, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgClose = null;
    target.mImgUndo = null;
    target.mImgSave = null;
    target.mSeekBarSize = null;
    target.mRecyclerView = null;
  }
}
