/*
 * Loads images into ImageViews through Glide. Every request shows the same empty placeholder
 * drawable while loading and on error, and caches with DiskCacheStrategy.ALL. Glide ties each
 * request to the lifecycle of the Context passed in. loadWithProgress also center-crops the image
 * and hides a ProgressBar supplied by the caller once the request ends, whether it failed or
 * succeeded.
 */
package com.elrelin.screenrecorder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elrelin.screenrecorder.R;

public class GlideUtils {

    /**
     * The model is a Uri, such as a MediaStore content URI.
     */
    public static void loadUriInto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_empty_place_holder)
                .error(R.drawable.bg_empty_place_holder)
                .into(imageView);
    }

    /**
     * Builds the same request as loadUriInto, but with a String model that Glide resolves as a
     * file path or URL.
     */
    public static void loadPathInto(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_empty_place_holder)
                .error(R.drawable.bg_empty_place_holder)
                .into(imageView);
    }


    /**
     * Nothing here makes the progress bar visible; both listener callbacks only set it to GONE.
     */
    public static void loadWithProgress(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_empty_place_holder)
                .error(R.drawable.bg_empty_place_holder)
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to show the error drawable in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide still deliver the drawable to the ImageView.
                        return false;
                    }
                })
                .into(imageView);
    }

    public interface BitmapCallback {

        void onBitmapReady(@NonNull Bitmap bitmap);
    }

}
