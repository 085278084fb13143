/*
 * Feeds a RecyclerView with photos. Each item inflates item_photo and loads the photo's path into
 * its image through GlideUtils. When a listener is set, each item also reports taps with its
 * position and Photo. The adapter owns its list, and setPhotos replaces the contents wholesale.
 * The listener has to be set before items are bound, since binding attaches the click handler only
 * if a listener exists at that moment.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.ItemClickListener;
import com.elrelin.screenrecorder.util.GlideUtils;
import com.elrelin.screenrecorder.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private ItemClickListener<Photo> mItemClickListener;
    private List<Photo> mPhotos;
    private Context mContext;

    /**
     * Starts with an empty list, so getItemCount is zero until setPhotos is called; the context is
     * reused for inflation and image loading.
     */
    public PhotoAdapter(Context context) {
        mPhotos = new ArrayList<>();
        this.mContext = context;
    }

    public void setOnItemClickListener(ItemClickListener<Photo> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    /**
     * Copies the elements into the adapter's own list after clearing it, so later changes to data
     * do not reach the adapter. For example, 5 old photos and 3 new ones leave 3. data must not be
     * null.
     */
    public void setPhotos(List<Photo> data) {
        if (this.mPhotos != null) {
            if (this.mPhotos.size() > 0) {
                this.mPhotos.clear();
            }
            this.mPhotos.addAll(data);
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(itemView);
    }

    /**
     * A null entry skips image loading but still gets the click handler, which then passes null as
     * the photo.
     */
    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Photo photo = mPhotos.get(position);
        if (photo != null) {
            GlideUtils.loadPathInto(mContext, photo.getPath(), holder.imgItemPhoto);
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(v, position, photo));
        }
    }

    /**
     * ButterKnife.bind fills the image field in the constructor.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgItemPhoto)
        ImageView imgItemPhoto;

        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
