/*
 * Holds typed references to the seven child views of the fragment_brush layout under its
 * ConstraintLayout root. Both inflate methods end in bind, which can also be called on an already
 * inflated root. bind looks up every child by resource id and calls the private constructor only
 * when all of them are present. getRoot returns the same root that bind was given, so one binding
 * always matches one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

public final class BrushFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgCloseBrush;

    @NonNull
    public final ImageView imgSaveBrush;

    @NonNull
    public final ImageView imgUndoBrush;

    @NonNull
    public final RecyclerView recyclerViewBrush;

    @NonNull
    public final SeekBar seekBarSizeBrush;

    @NonNull
    public final TextView tvBrushLabel;

    @NonNull
    public final TextView tvSizeBrush;

    private BrushFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgCloseBrush, @NonNull ImageView imgSaveBrush,
            @NonNull ImageView imgUndoBrush, @NonNull RecyclerView recyclerViewBrush,
            @NonNull SeekBar seekBarSizeBrush, @NonNull TextView tvBrushLabel,
            @NonNull TextView tvSizeBrush) {
        this.rootView = rootView;
        this.imgCloseBrush = imgCloseBrush;
        this.imgSaveBrush = imgSaveBrush;
        this.imgUndoBrush = imgUndoBrush;
        this.recyclerViewBrush = recyclerViewBrush;
        this.seekBarSizeBrush = seekBarSizeBrush;
        this.tvBrushLabel = tvBrushLabel;
        this.tvSizeBrush = tvSizeBrush;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrushFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the layout root gets no layout params from a container and
        // comes back unattached; the caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrushFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attaching, so the returned View is the layout root
        // rather than the parent. The addView below then attaches it, which means a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_brush, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrushFragmentBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out to report the id of the missing view.
        int id;
        // id is declared before the labelled block so the code after it can still read the id of
        // the lookup that failed.
        missingId: {
            id = R.id.imgCloseBrush;
            ImageView imgCloseBrush = ViewBindings.findChildViewById(rootView, id);
            if (imgCloseBrush == null) {
                break missingId;
            }

            id = R.id.imgSaveBrush;
            ImageView imgSaveBrush = ViewBindings.findChildViewById(rootView, id);
            if (imgSaveBrush == null) {
                break missingId;
            }

            id = R.id.imgUndoBrush;
            ImageView imgUndoBrush = ViewBindings.findChildViewById(rootView, id);
            if (imgUndoBrush == null) {
                break missingId;
            }

            id = R.id.recyclerViewBrush;
            RecyclerView recyclerViewBrush = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBrush == null) {
                break missingId;
            }

            id = R.id.seekBarSizeBrush;
            SeekBar seekBarSizeBrush = ViewBindings.findChildViewById(rootView, id);
            if (seekBarSizeBrush == null) {
                break missingId;
            }

            // The field tvBrushLabel is found under the id textView6, not an id matching its name,
            // so renaming either side means editing this line.
            id = R.id.textView6;
            TextView tvBrushLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBrushLabel == null) {
                break missingId;
            }

            id = R.id.tvSizeBrush;
            TextView tvSizeBrush = ViewBindings.findChildViewById(rootView, id);
            if (tvSizeBrush == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view. The cast assumes the layout root
            // is a ConstraintLayout; any other root type fails here with ClassCastException
            // instead of the missing-view message.
            return new BrushFragmentBinding((ConstraintLayout) rootView, imgCloseBrush,
                    imgSaveBrush, imgUndoBrush, recyclerViewBrush, seekBarSizeBrush, tvBrushLabel,
                    tvSizeBrush);
        }
        // Example: if imgUndoBrush is absent, the first two lookups pass and id still holds
        // R.id.imgUndoBrush at the break. The message then ends with its full name in
        // package:id/imgUndoBrush form. Later views are not checked, so only the first missing one
        // is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
