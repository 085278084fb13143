/*
 * Binds the dialog_result_screenshot layout: a ConstraintLayout root with a CardView and five
 * ImageViews. Callers reach bind through either inflate method or with an already inflated root.
 * bind looks up the six children in a fixed order and calls the private constructor only when
 * every one is present, so each public field is set and final for the binding's life. getRoot
 * hands back the root that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

public final class ResultScreenshotBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound as a CardView, so the layout must use that class or a subclass under
     * cardViewScreenshotResult; otherwise the lookup fails with ClassCastException.
     */
    @NonNull
    public final CardView cardViewScreenshotResult;

    @NonNull
    public final ImageView imgCloseScreenshotResult;

    @NonNull
    public final ImageView imgDeleteScreenshotResult;

    @NonNull
    public final ImageView imgEditScreenshotResult;

    @NonNull
    public final ImageView imgPhotoScreenshot;

    @NonNull
    public final ImageView imgShareScreenshotResult;

    private ResultScreenshotBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardViewScreenshotResult, @NonNull ImageView imgCloseScreenshotResult,
            @NonNull ImageView imgDeleteScreenshotResult,
            @NonNull ImageView imgEditScreenshotResult, @NonNull ImageView imgPhotoScreenshot,
            @NonNull ImageView imgShareScreenshotResult) {
        this.rootView = rootView;
        this.cardViewScreenshotResult = cardViewScreenshotResult;
        this.imgCloseScreenshotResult = imgCloseScreenshotResult;
        this.imgDeleteScreenshotResult = imgDeleteScreenshotResult;
        this.imgEditScreenshotResult = imgEditScreenshotResult;
        this.imgPhotoScreenshot = imgPhotoScreenshot;
        this.imgShareScreenshotResult = imgShareScreenshotResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResultScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root comes back detached and its XML layout attributes are not
        // applied; the caller attaches getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResultScreenshotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false even when attaching, so the returned View is the dialog root and bind
        // searches the right tree; the addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_result_screenshot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultScreenshotBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out to report the id of the missing view.
        int id;
        // The id variable outlives this block so the throw below can name whichever lookup broke
        // out.
        missingId: {
            id = R.id.cardViewScreenshotResult;
            CardView cardViewScreenshotResult = ViewBindings.findChildViewById(rootView, id);
            if (cardViewScreenshotResult == null) {
                break missingId;
            }

            id = R.id.imgCloseScreenshotResult;
            ImageView imgCloseScreenshotResult = ViewBindings.findChildViewById(rootView, id);
            if (imgCloseScreenshotResult == null) {
                break missingId;
            }

            id = R.id.imgDeleteScreenshotResult;
            ImageView imgDeleteScreenshotResult = ViewBindings.findChildViewById(rootView, id);
            if (imgDeleteScreenshotResult == null) {
                break missingId;
            }

            id = R.id.imgEditScreenshotResult;
            ImageView imgEditScreenshotResult = ViewBindings.findChildViewById(rootView, id);
            if (imgEditScreenshotResult == null) {
                break missingId;
            }

            // imgPhotoScreenshot is fifth in the order, so a missing imgShareScreenshotResult is
            // reported only when this view and the four before it were found.
            id = R.id.imgPhotoScreenshot;
            ImageView imgPhotoScreenshot = ViewBindings.findChildViewById(rootView, id);
            if (imgPhotoScreenshot == null) {
                break missingId;
            }

            id = R.id.imgShareScreenshotResult;
            ImageView imgShareScreenshotResult = ViewBindings.findChildViewById(rootView, id);
            if (imgShareScreenshotResult == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; a root that is not a ConstraintLayout
            // fails at this cast with ClassCastException.
            return new ResultScreenshotBinding((ConstraintLayout) rootView,
                    cardViewScreenshotResult, imgCloseScreenshotResult, imgDeleteScreenshotResult,
                    imgEditScreenshotResult, imgPhotoScreenshot, imgShareScreenshotResult);
        }
        // Example: if imgEditScreenshotResult is absent, the CardView and the close and delete
        // ImageViews are found and id holds R.id.imgEditScreenshotResult. The message then ends
        // with that id's package:id/imgEditScreenshotResult name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
