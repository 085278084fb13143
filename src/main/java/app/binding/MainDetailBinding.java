/*
 * Wraps the detail screen's LinearLayout root, which holds a toolbar and a FrameLayout container.
 * inflate builds the views, and bind checks that both children exist before constructing the
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds activity_main_detail; only bind constructs it, once every lookup has found its view.
 */
public final class MainDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout flContain;

    private MainDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout flContain) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.flContain = flContain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params without attaching;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // toolbar is looked up before flContain, so when both are missing the exception names
            // toolbar.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.flContain;
            FrameLayout flContain = ViewBindings.findChildViewById(rootView, id);
            if (flContain == null) {
                break missingId;
            }

            // The root is cast only here, after both lookups succeed. A root that is not a
            // LinearLayout therefore throws ClassCastException rather than the missing-view error.
            return new MainDetailBinding((LinearLayout) rootView, toolbar, flContain);
        }
        // id holds whichever lookup failed, turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
