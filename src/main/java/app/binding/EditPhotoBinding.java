/*
 * Binds the activity_edit_photo layout, whose root is a ConstraintLayout, to typed fields for a
 * toolbar, two FrameLayout containers, an image view, a BrushView, a CropImageView and two text
 * views. Inflation through either inflate overload ends in bind, as does binding a tree the caller
 * already holds. bind casts the root first, then looks up eight child ids in order and throws on
 * the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.brush.BrushView;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Binds activity_edit_photo; only bind constructs it, once every lookup has found its view.
 */
public final class EditPhotoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same ConstraintLayout as rootView; bind sets it from a cast of the root, so
     * the root is reachable both here and through getRoot.
     */
    @NonNull
    public final ConstraintLayout rootViewPhoto;

    @NonNull
    public final Toolbar toolbarEditPhoto;

    @NonNull
    public final FrameLayout flContainerEditPhoto;

    @NonNull
    public final ImageView imgEditPhoto;

    /**
     * Typed as BrushView, and cropImageView as CropImageView; a view with the right id but another
     * class makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final BrushView brushView;

    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final FrameLayout flContainerFeaturePhoto;

    @NonNull
    public final TextView tvCropEditPhoto;

    @NonNull
    public final TextView tvBrushEditPhoto;

    private EditPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootViewPhoto, @NonNull Toolbar toolbarEditPhoto, @NonNull FrameLayout flContainerEditPhoto, @NonNull ImageView imgEditPhoto, @NonNull BrushView brushView, @NonNull CropImageView cropImageView, @NonNull FrameLayout flContainerFeaturePhoto, @NonNull TextView tvCropEditPhoto, @NonNull TextView tvBrushEditPhoto) {
        this.rootView = rootView;
        this.rootViewPhoto = rootViewPhoto;
        this.toolbarEditPhoto = toolbarEditPhoto;
        this.flContainerEditPhoto = flContainerEditPhoto;
        this.imgEditPhoto = imgEditPhoto;
        this.brushView = brushView;
        this.cropImageView = cropImageView;
        this.flContainerFeaturePhoto = flContainerFeaturePhoto;
        this.tvCropEditPhoto = tvCropEditPhoto;
        this.tvBrushEditPhoto = tvBrushEditPhoto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, returning a root without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed to false because the inflater would otherwise return parent, not the
        // ConstraintLayout root that bind casts.
        View root = inflater.inflate(R.layout.activity_edit_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditPhotoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast sits inside the labelled block but cannot break; a root that is not a
            // ConstraintLayout throws ClassCastException straight out of bind.
            ConstraintLayout rootViewPhoto = (ConstraintLayout) rootView;

            id = R.id.toolbarEditPhoto;
            Toolbar toolbarEditPhoto = ViewBindings.findChildViewById(rootView, id);
            if (toolbarEditPhoto == null) {
                break missingId;
            }

            id = R.id.flContainerEditPhoto;
            FrameLayout flContainerEditPhoto = ViewBindings.findChildViewById(rootView, id);
            if (flContainerEditPhoto == null) {
                break missingId;
            }

            id = R.id.imgEditPhoto;
            ImageView imgEditPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imgEditPhoto == null) {
                break missingId;
            }

            // The two custom views are looked up like the platform ones and are required the same
            // way; a missing brushView stops bind before cropImageView is tried.
            id = R.id.brushView;
            BrushView brushView = ViewBindings.findChildViewById(rootView, id);
            if (brushView == null) {
                break missingId;
            }

            id = R.id.cropImageView;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            id = R.id.flContainerFeaturePhoto;
            FrameLayout flContainerFeaturePhoto = ViewBindings.findChildViewById(rootView, id);
            if (flContainerFeaturePhoto == null) {
                break missingId;
            }

            id = R.id.tvCropEditPhoto;
            TextView tvCropEditPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvCropEditPhoto == null) {
                break missingId;
            }

            id = R.id.tvBrushEditPhoto;
            TextView tvBrushEditPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvBrushEditPhoto == null) {
                break missingId;
            }

            // rootView is cast again here and passed twice, once as the private root and once as
            // rootViewPhoto.
            return new EditPhotoBinding((ConstraintLayout) rootView, rootViewPhoto, toolbarEditPhoto, flContainerEditPhoto, imgEditPhoto, brushView, cropImageView, flContainerFeaturePhoto, tvCropEditPhoto, tvBrushEditPhoto);
        }
        // After a break, id names the failed view; getResourceName makes that name readable in the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
