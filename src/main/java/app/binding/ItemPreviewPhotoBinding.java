/*
 * Wraps the item_preview_photo layout, pairing its ConstraintLayout root with a PhotoView that
 * bind must find beneath it. inflate builds the tree and passes it to bind, which either returns a
 * complete binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elrelin.screenrecorder.R;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding image preview.
 */
public final class ItemPreviewPhotoBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootLayout;

  @androidx.annotation.NonNull
  public final PhotoView imgItemPreviewPhoto;

  private ItemPreviewPhotoBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout,
      @androidx.annotation.NonNull PhotoView imgItemPreviewPhoto) {
    this.rootLayout = rootLayout;
    this.imgItemPreviewPhoto = imgItemPreviewPhoto;
  }

  @androidx.annotation.NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static ItemPreviewPhotoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemPreviewPhotoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_preview_photo, parent, false);
    // A true attachToParent calls addView on parent, so parent must be non-null then; the
    // one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemPreviewPhotoBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is imgItemPreViewPhoto, with a capital V unlike the field, so a rename in
      // the layout must update this lookup rather than the field.
      id = R.id.imgItemPreViewPhoto;
      // The cast throws ClassCastException if the view with this id is not a PhotoView; only an
      // absent view leads to the NullPointerException below.
      PhotoView imgItemPreviewPhoto = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (imgItemPreviewPhoto == null) {
        break missingId;
      }

      return new ItemPreviewPhotoBinding((ConstraintLayout) rootView, imgItemPreviewPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
