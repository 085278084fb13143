/*
 * Wraps the item_color_brush layout in typed view references: inflate builds the view tree, then
 * bind finds the one required ImageView under the root and pairs it with the FrameLayout root.
 * Both inflate overloads end in bind, so every route applies the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.elrelin.screenrecorder.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding item color brush.
 */
public final class ItemColorBrushBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView imgItemColorBrush;

  private ItemColorBrushBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull ImageView imgItemColorBrush) {
    this.rootView = rootView;
    this.imgItemColorBrush = imgItemColorBrush;
  }

  @androidx.annotation.NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemColorBrushBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemColorBrushBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater would return the parent rather than
    // the layout root on attach, and bind needs the root. Attaching is therefore done by hand
    // below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_color_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemColorBrushBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgItemColorBrush;
      ImageView imgItemColorBrush = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgItemColorBrush == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new ItemColorBrushBinding((FrameLayout) rootView, imgItemColorBrush);
    }
    // Reached only through the break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
