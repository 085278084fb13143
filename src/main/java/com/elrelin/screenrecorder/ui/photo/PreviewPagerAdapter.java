/*
 * Supplies ViewPager pages, each holding one zoomable PhotoView. instantiateItem inflates a page,
 * sets its zoom levels, loads the photo path through GlideUtils and adds the page to the
 * container, returning the page view itself as the key object. isViewFromObject and destroyItem
 * both rely on that identity. setPhotos copies a list into the adapter's own list and notifies the
 * pager, and POSITION_NONE then makes the pager rebuild the pages it already holds.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.model.Photo;
import com.elrelin.screenrecorder.util.GlideUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private List<Photo> photos;
    private Context context;

    public PreviewPagerAdapter(Context context) {
        this.context = context;
        photos = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_preview_photo, container, false);
        PhotoView photoView = view.findViewById(R.id.imgItemPreViewPhoto);
        // Zoom levels: 2x at the medium step and 4x at the largest.
        photoView.setMaximumScale(4f);
        photoView.setMediumScale(2f);
        String photoPath = photos.get(position).getPath();
        if (photoPath != null) {
            GlideUtils.loadPathInto(context, photoPath, photoView);
        }
        // The page fills the pager and becomes part of the container here, and destroyItem removes
        // this same view when the page leaves.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    // Forces every page to be recreated after the list changes
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Copies into the adapter's own list, so the pages don't change when the caller later edits
     * the list it passed. The pages change only on the next call.
     */
    public void setPhotos(List<Photo> photos) {
        if (this.photos.size() > 0) {
            this.photos.clear();
        }
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

}
