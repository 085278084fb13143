/*
 * Wraps one row of the video list: a ConstraintLayout root with three ImageViews and four
 * TextViews. inflate builds the row and passes its root to bind, which looks up the seven children
 * in field order and constructs the object only when each one is found. Any absent child ends bind
 * with a NullPointerException naming its id, so a row layout missing even one of these views
 * cannot be bound.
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

/**
 * Binds item_video; only bind constructs it, once every lookup has found its view.
 */
public final class VideoItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgVideo;

    @NonNull
    public final TextView tvVideoName;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvVideoSize;

    @NonNull
    public final TextView tvVideoDuration;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final ImageView imgShareScreenshotResult;

    private VideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgVideo, @NonNull TextView tvVideoName, @NonNull TextView tvFileSize, @NonNull TextView tvVideoSize, @NonNull TextView tvVideoDuration, @NonNull ImageView imgMore, @NonNull ImageView imgShareScreenshotResult) {
        this.rootView = rootView;
        this.imgVideo = imgVideo;
        this.tvVideoName = tvVideoName;
        this.tvFileSize = tvFileSize;
        this.tvVideoSize = tvVideoSize;
        this.tvVideoDuration = tvVideoDuration;
        this.imgMore = imgMore;
        this.imgShareScreenshotResult = imgShareScreenshotResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind received, the same view the caller inflated or
        // passed in.
        return rootView;
    }

    @NonNull
    public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout params derived from parent without
        // attaching it; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each of the seven lookups, so when a break leaves the block it
            // names the view that failed. For example, with tvFileSize missing, tvVideoSize and
            // the later views are never searched.
            id = R.id.imgVideo;
            ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgVideo == null) {
                break missingId;
            }

            id = R.id.tvVideoName;
            TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoName == null) {
                break missingId;
            }

            id = R.id.tvFileSize;
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFileSize == null) {
                break missingId;
            }

            id = R.id.tvVideoSize;
            TextView tvVideoSize = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSize == null) {
                break missingId;
            }

            id = R.id.tvVideoDuration;
            TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoDuration == null) {
                break missingId;
            }

            id = R.id.imgMore;
            ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            // Last lookup; it runs only once the six before it have succeeded.
            id = R.id.imgShareScreenshotResult;
            ImageView imgShareScreenshotResult = ViewBindings.findChildViewById(rootView, id);
            if (imgShareScreenshotResult == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, so a row root of another type passes
            // every lookup and then throws ClassCastException.
            return new VideoItemBinding((ConstraintLayout) rootView, imgVideo, tvVideoName, tvFileSize, tvVideoSize, tvVideoDuration, imgMore, imgShareScreenshotResult);
        }
        // getResourceName turns the failed id into package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
