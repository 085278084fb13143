/*
 * Wraps the photo preview screen's ConstraintLayout root and its eight required children: a
 * Toolbar, a ViewPager, a PhotoView, a LinearLayout and four TextViews. inflate turns the layout
 * into views and passes the root to bind, which finds each child by id in field order. The object
 * is built only when every lookup succeeds. The first absent child ends the search with a
 * NullPointerException naming its id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elrelin.screenrecorder.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds activity_preview_photo; only bind constructs it, once every lookup has found its view.
 */
public final class PreviewPhotoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Toolbar toolbarPreViewPhoto;

    @NonNull
    public final ViewPager viewPagerPreviewPhoto;

    /**
     * Required alongside viewPagerPreviewPhoto; bind fails if either one is absent.
     */
    @NonNull
    public final PhotoView imgPreViewPhoto;

    @NonNull
    public final TextView tvNotifyPreviewPhoto;

    @NonNull
    public final LinearLayout llFeaturePreviewPhoto;

    @NonNull
    public final TextView tvSharePreviewPhoto;

    @NonNull
    public final TextView tvEditPreviewPhoto;

    @NonNull
    public final TextView tvDeletePreviewPhoto;

    private PreviewPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbarPreViewPhoto, @NonNull ViewPager viewPagerPreviewPhoto, @NonNull PhotoView imgPreViewPhoto, @NonNull TextView tvNotifyPreviewPhoto, @NonNull LinearLayout llFeaturePreviewPhoto, @NonNull TextView tvSharePreviewPhoto, @NonNull TextView tvEditPreviewPhoto, @NonNull TextView tvDeletePreviewPhoto) {
        this.rootView = rootView;
        this.toolbarPreViewPhoto = toolbarPreViewPhoto;
        this.viewPagerPreviewPhoto = viewPagerPreviewPhoto;
        this.imgPreViewPhoto = imgPreViewPhoto;
        this.tvNotifyPreviewPhoto = tvNotifyPreviewPhoto;
        this.llFeaturePreviewPhoto = llFeaturePreviewPhoto;
        this.tvSharePreviewPhoto = tvSharePreviewPhoto;
        this.tvEditPreviewPhoto = tvEditPreviewPhoto;
        this.tvDeletePreviewPhoto = tvDeletePreviewPhoto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params without attaching;
        // attachToParent true needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_preview_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewPhotoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Eight lookups follow in field order. id is overwritten before each one, so when a
            // break leaves the block it names the lookup that failed.
            id = R.id.toolbarPreViewPhoto;
            Toolbar toolbarPreViewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (toolbarPreViewPhoto == null) {
                break missingId;
            }

            id = R.id.viewPagerPreviewPhoto;
            ViewPager viewPagerPreviewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerPreviewPhoto == null) {
                break missingId;
            }

            id = R.id.imgPreViewPhoto;
            // The found view is cast to PhotoView on assignment, so a view of another type under
            // this id throws ClassCastException instead of counting as missing.
            PhotoView imgPreViewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imgPreViewPhoto == null) {
                break missingId;
            }

            id = R.id.tvNotifyPreviewPhoto;
            TextView tvNotifyPreviewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifyPreviewPhoto == null) {
                break missingId;
            }

            id = R.id.llFeaturePreviewPhoto;
            // This lookup comes after tvNotifyPreviewPhoto and before the three TextViews that
            // follow. For example, when it and tvSharePreviewPhoto are both missing, only
            // llFeaturePreviewPhoto is reported.
            LinearLayout llFeaturePreviewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (llFeaturePreviewPhoto == null) {
                break missingId;
            }

            id = R.id.tvSharePreviewPhoto;
            TextView tvSharePreviewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvSharePreviewPhoto == null) {
                break missingId;
            }

            id = R.id.tvEditPreviewPhoto;
            TextView tvEditPreviewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvEditPreviewPhoto == null) {
                break missingId;
            }

            id = R.id.tvDeletePreviewPhoto;
            TextView tvDeletePreviewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvDeletePreviewPhoto == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all eight lookups succeed, so
            // a root of another type throws ClassCastException at this point.
            return new PreviewPhotoBinding((ConstraintLayout) rootView, toolbarPreViewPhoto, viewPagerPreviewPhoto, imgPreViewPhoto, tvNotifyPreviewPhoto, llFeaturePreviewPhoto, tvSharePreviewPhoto, tvEditPreviewPhoto, tvDeletePreviewPhoto);
        }
        // Reached only by a break; the resource name of the failed id becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
