/*
 * Binds dialog_language: a title, a RecyclerView and two text views under a LinearLayout root.
 * Both inflate overloads hand the inflated root to bind, which resolves four ids in order and
 * either builds the binding or throws for the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds dialog_language; only bind constructs it, once every lookup has found its view.
 */
public final class LanguageDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only the RecyclerView itself is bound; bind sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rcLanguage;

    /**
     * btnCancel and btnOk are TextView fields, so bind requires the views with these ids to be
     * TextViews or subclasses of TextView.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    private LanguageDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView rcLanguage, @NonNull TextView btnCancel, @NonNull TextView btnOk) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.rcLanguage = rcLanguage;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view the LinearLayout root; addView
        // attaches it afterwards only on request, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanguageDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The field is rcLanguage but the resource id is R.id.rc_language, so a missing list
            // is reported under rc_language.
            id = R.id.rc_language;
            RecyclerView rcLanguage = ViewBindings.findChildViewById(rootView, id);
            if (rcLanguage == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnOk;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            return new LanguageDialogBinding((LinearLayout) rootView, tvTitle, rcLanguage, btnCancel, btnOk);
        }
        // Reached by any of the four breaks; the message carries the resource name of whichever id
        // was being looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
