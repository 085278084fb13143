/*
 * Feeds a RecyclerView grid of photo thumbnails. setPhotos copies a list into the adapter's own
 * list, onCreateViewHolder inflates the item layout and binds it once per holder, and
 * onBindViewHolder loads each photo's path through GlideUtils and attaches a click that reports
 * the view, position and photo to the listener. The listener has to be set before items are bound,
 * because binding attaches a click handler only when one is present.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemPhotoBinding;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.ItemClickListener;
import com.elrelin.screenrecorder.model.Photo;
import com.elrelin.screenrecorder.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private List<Photo> photos = new ArrayList<>();

    private ItemClickListener<Photo> itemClickListener;

    private Context context;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener<Photo> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Photo photo = photos.get(position);
        if (photo != null) {
            GlideUtils.loadPathInto(context, photo.getPath(), holder.binding.imgItemPhoto);
        }
        if (itemClickListener != null) {
            // The lambda captures the position and photo as they were when this holder was last
            // bound.
            holder.itemView.setOnClickListener(v -> onItemClick(position, photo, v));
        }
    }

    private void onItemClick(int position, Photo photo, View v) {
        itemClickListener.onItemClick(v, position, photo);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(context)
                .inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(photoView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Replaces the contents rather than the list object, so the caller's list is copied in and
     * later changes to it don't reach the grid. No notify method is called here, so the grid
     * redraws only when something else triggers it. A null argument makes addAll throw
     * NullPointerException.
     */
    public void setPhotos(List<Photo> photos) {
        if (this.photos != null) {
            if (this.photos.size() > 0) {
                this.photos.clear();
            }
            this.photos.addAll(photos);
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created once per holder in the constructor, so binding a recycled holder reuses the same
         * view references.
         */
        ItemPhotoBinding binding;

        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemPhotoBinding.bind(itemView);
        }
    }
}
