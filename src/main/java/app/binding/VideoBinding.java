/*
 * Gives typed references to the views of the fragment_video layout: inflate builds the tree, and
 * bind checks for a LinearLayout, a RecyclerView and a CustomSwipeRefreshLayout beneath the
 * ConstraintLayout root. bind searches for them in that order and builds the binding only when all
 * three are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.view.CustomSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class.
 */
public final class VideoBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootLayout;

  @androidx.annotation.NonNull
  public final LinearLayout lyEmpty;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerVideo;

  @androidx.annotation.NonNull
  public final CustomSwipeRefreshLayout swipeRefresh;

  /**
   * Private, so the only way to get a binding is through bind's completed lookups.
   */
  private VideoBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout,
      @androidx.annotation.NonNull LinearLayout lyEmpty,
      @androidx.annotation.NonNull RecyclerView recyclerVideo,
      @androidx.annotation.NonNull CustomSwipeRefreshLayout swipeRefresh) {
    this.rootLayout = rootLayout;
    this.lyEmpty = lyEmpty;
    this.recyclerVideo = recyclerVideo;
    this.swipeRefresh = swipeRefresh;
  }

  @androidx.annotation.NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static VideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    // Done by hand because LayoutInflater returns the parent when attaching, and bind must cast
    // the layout's own root; a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VideoBinding bind(@androidx.annotation.NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.ly_empty;
      LinearLayout lyEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lyEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerVideo;
      RecyclerView recyclerVideo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerVideo == null) {
        break missingId;
      }

      // The id is swipeRef while the field is swipeRefresh; a rename in the layout must update
      // this lookup, not the field.
      id = R.id.swipeRef;
      // The cast throws ClassCastException if the view at swipeRef is not a
      // CustomSwipeRefreshLayout, instead of breaking to the missing-view error.
      CustomSwipeRefreshLayout swipeRefresh = (CustomSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new VideoBinding((ConstraintLayout) rootView, lyEmpty, recyclerVideo, swipeRefresh);
    }
    // If ly_empty and recyclerVideo exist but swipeRef does not, id still holds R.id.swipeRef
    // here, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
