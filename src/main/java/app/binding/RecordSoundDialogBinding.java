/*
 * Binds the dialog_record_sound layout: a ConstraintLayout root with a title TextView, two
 * TextViews under btn_apply and btn_cancel_sound, a RadioGroup and four RadioButtons. Creation
 * runs from inflate to bind to the private constructor. bind resolves all eight children in a
 * fixed order and builds the holder only when each was found, so callers can read any field
 * without a null check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

public final class RecordSoundDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnApply;

    @NonNull
    public final TextView btnCancelSound;

    /**
     * The group and its buttons are separate fields, and bind searches for each button from the
     * root rather than from this group.
     */
    @NonNull
    public final RadioGroup rdGroup;

    @NonNull
    public final RadioButton rdMicro;

    @NonNull
    public final RadioButton rdNone;

    @NonNull
    public final RadioButton rdSystem;

    @NonNull
    public final RadioButton rdSystemMic;

    /**
     * tv_title is the same id that ConfirmDialogBinding and PermissionRationaleDialogBinding look
     * up; each binding searches only its own root, so the shared id does not clash.
     */
    @NonNull
    public final TextView tvTitle;

    private RecordSoundDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnApply,
            @NonNull TextView btnCancelSound, @NonNull RadioGroup rdGroup,
            @NonNull RadioButton rdMicro, @NonNull RadioButton rdNone, @NonNull RadioButton rdSystem,
            @NonNull RadioButton rdSystemMic, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnApply = btnApply;
        this.btnCancelSound = btnCancelSound;
        this.rdGroup = rdGroup;
        this.rdMicro = rdMicro;
        this.rdNone = rdNone;
        this.rdSystem = rdSystem;
        this.rdSystemMic = rdSystemMic;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordSoundDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root comes back detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordSoundDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left false so the returned View is this layout's root; attaching, when asked,
        // happens in the addView below.
        View root = inflater.inflate(R.layout.dialog_record_sound, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecordSoundDialogBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out to report the id of the missing view.
        int id;
        // Each id is written before its lookup, which keeps the reported id in step with the view
        // that was not found.
        missingId: {
            id = R.id.btn_apply;
            TextView btnApply = ViewBindings.findChildViewById(rootView, id);
            if (btnApply == null) {
                break missingId;
            }

            id = R.id.btn_cancel_sound;
            TextView btnCancelSound = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelSound == null) {
                break missingId;
            }

            id = R.id.rd_group;
            RadioGroup rdGroup = ViewBindings.findChildViewById(rootView, id);
            if (rdGroup == null) {
                break missingId;
            }

            // The four RadioButtons are checked in the order rd_micro, rd_none, rd_system,
            // rd_system_mic; if several are missing, the earliest in that order is reported.
            id = R.id.rd_micro;
            RadioButton rdMicro = ViewBindings.findChildViewById(rootView, id);
            if (rdMicro == null) {
                break missingId;
            }

            id = R.id.rd_none;
            RadioButton rdNone = ViewBindings.findChildViewById(rootView, id);
            if (rdNone == null) {
                break missingId;
            }

            id = R.id.rd_system;
            RadioButton rdSystem = ViewBindings.findChildViewById(rootView, id);
            if (rdSystem == null) {
                break missingId;
            }

            id = R.id.rd_system_mic;
            RadioButton rdSystemMic = ViewBindings.findChildViewById(rootView, id);
            if (rdSystemMic == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new RecordSoundDialogBinding((ConstraintLayout) rootView, btnApply,
                    btnCancelSound, rdGroup, rdMicro, rdNone, rdSystem, rdSystemMic, tvTitle);
        }
        // Example: with only rd_system_mic absent, six lookups pass and id holds
        // R.id.rd_system_mic. tv_title is never checked, and the message names rd_system_mic.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
