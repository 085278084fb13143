/*
 * Binds the fragment_crop_image layout: a ConstraintLayout root with two ImageViews and three
 * TextViews. Callers inflate through either inflate method or pass an existing root straight to
 * bind. bind checks the five children in order and throws on the first absent one, naming it, so a
 * returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

public final class CropImageFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgCloseCrop;

    @NonNull
    public final ImageView imgSaveCrop;

    @NonNull
    public final TextView tvCropLabel;

    @NonNull
    public final TextView tvAspectRatioFree;

    @NonNull
    public final TextView tvAspectRatioOne;

    private CropImageFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgCloseCrop, @NonNull ImageView imgSaveCrop,
            @NonNull TextView tvCropLabel, @NonNull TextView tvAspectRatioFree,
            @NonNull TextView tvAspectRatioOne) {
        this.rootView = rootView;
        this.imgCloseCrop = imgCloseCrop;
        this.imgSaveCrop = imgSaveCrop;
        this.tvCropLabel = tvCropLabel;
        this.tvAspectRatioFree = tvAspectRatioFree;
        this.tvAspectRatioOne = tvAspectRatioOne;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CropImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no container: the root stays detached until the caller adds
        // getRoot somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_crop_image, parent, false);
        // Runs only when attaching; the inflate call above did not attach, so the view is added
        // exactly once.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CropImageFragmentBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out to report the id of the missing view.
        int id;
        missingId: {
            id = R.id.imgCloseCrop;
            ImageView imgCloseCrop = ViewBindings.findChildViewById(rootView, id);
            if (imgCloseCrop == null) {
                break missingId;
            }

            // imgSaveCrop is found under the id imgSaveImageCrop, so a rename in the layout must
            // be matched here rather than by the field name.
            id = R.id.imgSaveImageCrop;
            ImageView imgSaveCrop = ViewBindings.findChildViewById(rootView, id);
            if (imgSaveCrop == null) {
                break missingId;
            }

            // tvCropLabel is likewise found under the id textView5.
            id = R.id.textView5;
            TextView tvCropLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCropLabel == null) {
                break missingId;
            }

            id = R.id.tvAspectRatioFree;
            TextView tvAspectRatioFree = ViewBindings.findChildViewById(rootView, id);
            if (tvAspectRatioFree == null) {
                break missingId;
            }

            id = R.id.tvAspectRatioOne;
            TextView tvAspectRatioOne = ViewBindings.findChildViewById(rootView, id);
            if (tvAspectRatioOne == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast fails with ClassCastException
            // if the layout root is not a ConstraintLayout.
            return new CropImageFragmentBinding((ConstraintLayout) rootView, imgCloseCrop,
                    imgSaveCrop, tvCropLabel, tvAspectRatioFree, tvAspectRatioOne);
        }
        // Example: with only tvAspectRatioOne absent, four lookups succeed, id is left at
        // R.id.tvAspectRatioOne and the message names it. The exception is a NullPointerException
        // even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
