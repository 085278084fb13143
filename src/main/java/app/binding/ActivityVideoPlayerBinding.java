/*
 * Collects the views of the activity_video_player layout, whose root is a FrameLayout, behind one
 * typed binding. Callers inflate through either inflate overload or pass an existing tree to bind,
 * and both paths end in bind. bind looks up eleven child ids in a fixed order and builds the
 * binding only when all eleven are present. The root itself is not looked up: it is cast and
 * stored twice, once as rootView and once as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds activity_video_player; only bind constructs it, once every lookup has found its view.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView, exposed publicly under the layout's own id; bind sets it from a
     * cast of the root, not from a lookup.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgMute;

    @NonNull
    public final LinearLayout lyControl;

    @NonNull
    public final ImageView btnPrev;

    @NonNull
    public final ImageView imgPlay;

    @NonNull
    public final ImageView btnNext;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final SeekBar seekbar;

    @NonNull
    public final TextView tvTotal;

    private ActivityVideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout, @NonNull PlayerView playerView, @NonNull RelativeLayout rlTop, @NonNull ImageView imgBack, @NonNull ImageView imgMute, @NonNull LinearLayout lyControl, @NonNull ImageView btnPrev, @NonNull ImageView imgPlay, @NonNull ImageView btnNext, @NonNull TextView tvDuration, @NonNull SeekBar seekbar, @NonNull TextView tvTotal) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.playerView = playerView;
        this.rlTop = rlTop;
        this.imgBack = imgBack;
        this.imgMute = imgMute;
        this.lyControl = lyControl;
        this.btnPrev = btnPrev;
        this.imgPlay = imgPlay;
        this.btnNext = btnNext;
        this.tvDuration = tvDuration;
        this.seekbar = seekbar;
        this.tvTotal = tvTotal;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the root comes back detached and without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on, because with true the inflater returns parent instead
        // of the new root, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.activity_video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException before any id is checked.
            FrameLayout rootLayout = (FrameLayout) rootView;

            // Lookups run in this order and stop at the first miss; for example, if imgMute and
            // seekbar were both absent, id would be left at R.id.imgMute and only that name would
            // appear in the error.
            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.rlTop;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgMute;
            ImageView imgMute = ViewBindings.findChildViewById(rootView, id);
            if (imgMute == null) {
                break missingId;
            }

            id = R.id.lyControl;
            LinearLayout lyControl = ViewBindings.findChildViewById(rootView, id);
            if (lyControl == null) {
                break missingId;
            }

            id = R.id.btnPrev;
            ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnPrev == null) {
                break missingId;
            }

            id = R.id.imgPlay;
            ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
            if (imgPlay == null) {
                break missingId;
            }

            id = R.id.btnNext;
            ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.tvDuration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.seekbar;
            SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.tvTotal;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            return new ActivityVideoPlayerBinding((FrameLayout) rootView, rootLayout, playerView, rlTop, imgBack, imgMute, lyControl, btnPrev, imgPlay, btnNext, tvDuration, seekbar, tvTotal);
        }
        // getResourceName turns the numeric id into its readable resource name for the message;
        // NullPointerException is the type callers see for any missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
