/*
 * Binds the seven views of a VideoAdapter.VideoViewHolder row and clears them again, implementing
 * Unbinder. The constructor looks up each view by id in the row's root view and writes it into the
 * holder's fields. unbind() later nulls those same fields and may run only once per binding.
 */
package com.elrelin.screenrecorder.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class VideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    private VideoAdapter.VideoViewHolder target;

    @UiThread
    public VideoAdapter$VideoViewHolder_ViewBinding(VideoAdapter.VideoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id under source and casts it to the given class; the
        // quoted field name labels the failure if the view is absent or of another type.
        target.mImgVideo = Utils.findRequiredViewAsType(source, R.id.imgVideo, "field 'mImgVideo'", ImageView.class);
        target.mTvVideoName = Utils.findRequiredViewAsType(source, R.id.tvVideoName, "field 'mTvVideoName'", TextView.class);
        target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'mTvFileSize'", TextView.class);
        target.mTvVideoSize = Utils.findRequiredViewAsType(source, R.id.tvVideoSize, "field 'mTvVideoSize'", TextView.class);
        target.mTvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tvVideoDuration, "field 'mTvVideoDuration'", TextView.class);
        target.mImgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'mImgMore'", ImageView.class);
        target.mImgShare = Utils.findRequiredViewAsType(source, R.id.imgShareScreenshotResult, "field 'mImgShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.VideoViewHolder target = this.target;
        // Clearing target first makes a second unbind() throw instead of silently nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgVideo = null;
        target.mTvVideoName = null;
        target.mTvFileSize = null;
        target.mTvVideoSize = null;
        target.mTvVideoDuration = null;
        target.mImgMore = null;
        target.mImgShare = null;
    }
}
