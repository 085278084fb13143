/*
 * Gives typed access to the toolbar and text view of the activity_show_touches layout, whose root
 * is a LinearLayout. Both inflate overloads end in bind, and callers holding an already inflated
 * tree can call bind directly. bind looks up each id in turn and throws, naming the first one it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds activity_show_touches; only bind constructs it, once every lookup has found its view.
 */
public final class ActivityShowTouchesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvShowTouches;

    private ActivityShowTouchesBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvShowTouches) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tvShowTouches = tvShowTouches;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view that was handed to bind, so it is the same object the inflate overloads
        // produced.
        return rootView;
    }

    @NonNull
    public static ActivityShowTouchesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShowTouchesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach forced to false so the parent only supplies layout parameters, and
        // attaching is done by hand below; if attachToParent is true while parent is null, addView
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_show_touches, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShowTouchesBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup last tried, so a break leaves it naming the view
        // that was missing.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvShowTouches;
            TextView tvShowTouches = ViewBindings.findChildViewById(rootView, id);
            if (tvShowTouches == null) {
                break missingId;
            }

            return new ActivityShowTouchesBinding((LinearLayout) rootView, toolbar, tvShowTouches);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
