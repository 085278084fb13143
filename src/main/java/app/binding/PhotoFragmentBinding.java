/*
 * Binds the fragment_photo layout: a ConstraintLayout root holding a LinearLayout with id
 * ly_empty, a RecyclerView and a CustomSwipeRefreshLayout. Both inflate methods pass their new
 * root to bind, which resolves the three children in order and builds the binding only when none
 * is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.view.CustomSwipeRefreshLayout;

public final class PhotoFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout lyEmpty;

    @NonNull
    public final RecyclerView recyclerPhoto;

    /**
     * Typed as the project's CustomSwipeRefreshLayout; a view of another class under swipeRefPhoto
     * fails with ClassCastException at the lookup rather than with the missing-view message.
     */
    @NonNull
    public final CustomSwipeRefreshLayout swipeRefPhoto;

    private PhotoFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout lyEmpty, @NonNull RecyclerView recyclerPhoto,
            @NonNull CustomSwipeRefreshLayout swipeRefPhoto) {
        this.rootView = rootView;
        this.lyEmpty = lyEmpty;
        this.recyclerPhoto = recyclerPhoto;
        this.swipeRefPhoto = swipeRefPhoto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No container is given, so the root comes back detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout root even when a
        // parent is passed for layout params.
        View root = inflater.inflate(R.layout.fragment_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoFragmentBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out to report the id of the missing view.
        int id;
        // Three lookups feed one failure path; the last id assigned before a break is the one
        // reported.
        missingId: {
            id = R.id.ly_empty;
            LinearLayout lyEmpty = ViewBindings.findChildViewById(rootView, id);
            if (lyEmpty == null) {
                break missingId;
            }

            id = R.id.recyclerPhoto;
            RecyclerView recyclerPhoto = ViewBindings.findChildViewById(rootView, id);
            if (recyclerPhoto == null) {
                break missingId;
            }

            id = R.id.swipeRefPhoto;
            CustomSwipeRefreshLayout swipeRefPhoto = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefPhoto == null) {
                break missingId;
            }

            // The root cast assumes the top view of fragment_photo is a ConstraintLayout.
            return new PhotoFragmentBinding((ConstraintLayout) rootView, lyEmpty, recyclerPhoto,
                    swipeRefPhoto);
        }
        // Example: if recyclerPhoto is missing, ly_empty was found, id holds R.id.recyclerPhoto,
        // and swipeRefPhoto is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
