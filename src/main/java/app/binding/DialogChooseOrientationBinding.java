/*
 * Binds dialog_choose_orientation, a LinearLayout holding a title, a radio group with two radio
 * buttons and a cancel text. Inflating the layout and binding an existing tree both end in bind,
 * which resolves five ids in order and throws on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds dialog_choose_orientation; only bind constructs it, once every lookup has found its view.
 */
public final class DialogChooseOrientationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final RadioGroup radioGroup;

    /**
     * rb1 and rb2 are bound independently of radioGroup; nothing here checks that they belong to
     * it.
     */
    @NonNull
    public final RadioButton rb1;

    @NonNull
    public final RadioButton rb2;

    @NonNull
    public final TextView tvCancel;

    private DialogChooseOrientationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RadioGroup radioGroup, @NonNull RadioButton rb1, @NonNull RadioButton rb2, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.radioGroup = radioGroup;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseOrientationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChooseOrientationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for the root, while false keeps
        // the return value the dialog root; addView then attaches it when asked, and throws a
        // NullPointerException if asked with a null parent.
        View root = inflater.inflate(R.layout.dialog_choose_orientation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseOrientationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order matters for the error: with tvTitle present and radioGroup absent, id is
            // R.id.radioGroup when the break fires, and rb1, rb2 and tvCancel are never looked up.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.rb1;
            RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
            if (rb1 == null) {
                break missingId;
            }

            id = R.id.rb2;
            RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
            if (rb2 == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            return new DialogChooseOrientationBinding((LinearLayout) rootView, tvTitle, radioGroup, rb1, rb2, tvCancel);
        }
        // Shared exit for every break; getResourceName builds the readable name of id for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
