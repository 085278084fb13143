/*
 * Fills PhotoViewHolder's one image field from the item view and clears it again on unbind. A
 * layout without imgItemPhoto as an ImageView fails when bound, and a second unbind throws
 * IllegalStateException.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class PhotoAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private PhotoAdapter.PhotoViewHolder target;

  @UiThread
  public PhotoAdapter$PhotoViewHolder_ViewBinding(PhotoAdapter.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.imgItemPhoto = Utils.findRequiredViewAsType(source, R.id.imgItemPhoto, "field 'imgItemPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItemPhoto = null;
  }
}
