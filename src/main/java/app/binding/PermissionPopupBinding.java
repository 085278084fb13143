/*
 * Wraps the permission popup's ConstraintLayout root with a CheckBox and two TextViews. bind looks
 * up the three children in turn and aborts at the first absent one with a NullPointerException
 * naming it. inflate builds the views and hands the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds activity_permission_popup; only bind constructs it, once every lookup has found its view.
 */
public final class PermissionPopupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBoxAskAgain;

    @NonNull
    public final TextView tvAllow;

    @NonNull
    public final TextView tvUseNotify;

    private PermissionPopupBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBoxAskAgain, @NonNull TextView tvAllow, @NonNull TextView tvUseNotify) {
        this.rootView = rootView;
        this.checkBoxAskAgain = checkBoxAskAgain;
        this.tvAllow = tvAllow;
        this.tvUseNotify = tvUseNotify;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive the root's layout params without
        // attaching; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_permission_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // checkBoxAskAgain is tried first, then tvAllow, then tvUseNotify. For example, when
            // tvAllow is missing, tvUseNotify is never searched and the message names tvAllow.
            id = R.id.checkBoxAskAgain;
            CheckBox checkBoxAskAgain = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxAskAgain == null) {
                break missingId;
            }

            id = R.id.tvAllow;
            TextView tvAllow = ViewBindings.findChildViewById(rootView, id);
            if (tvAllow == null) {
                break missingId;
            }

            id = R.id.tvUseNotify;
            TextView tvUseNotify = ViewBindings.findChildViewById(rootView, id);
            if (tvUseNotify == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after all lookups, so a root of another type throws
            // ClassCastException only once each child has been found.
            return new PermissionPopupBinding((ConstraintLayout) rootView, checkBoxAskAgain, tvAllow, tvUseNotify);
        }
        // id carries the failed lookup out of the labeled block and becomes its resource name
        // here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
