/*
 * Wraps the tutorial overlay's views in typed fields. inflate turns the layout into views and
 * hands the root to bind, which checks the one required child before constructing the object. The
 * root itself serves as both rootView and tutorialContainer, so both fields always hold the same
 * FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds layout_tutorial; only bind constructs it, once every lookup has found its view.
 */
public final class LayoutTutorialBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout tutorialContainer;

    @NonNull
    public final TextView btnTutorialDone;

    private LayoutTutorialBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout tutorialContainer, @NonNull TextView btnTutorialDone) {
        this.rootView = rootView;
        this.tutorialContainer = tutorialContainer;
        this.btnTutorialDone = btnTutorialDone;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive the root's layout params from parent
        // without attaching it; attachToParent true then needs a non-null parent, since addView is
        // called on it.
        View root = inflater.inflate(R.layout.layout_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTutorialBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root must be a FrameLayout, or this cast throws ClassCastException before any
            // lookup runs.
            FrameLayout tutorialContainer = (FrameLayout) rootView;

            id = R.id.btnTutorialDone;
            TextView btnTutorialDone = ViewBindings.findChildViewById(rootView, id);
            // A missing child jumps out of the labeled block with id still holding
            // R.id.btnTutorialDone, so the message below names that id.
            if (btnTutorialDone == null) {
                break missingId;
            }

            return new LayoutTutorialBinding((FrameLayout) rootView, tutorialContainer, btnTutorialDone);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
