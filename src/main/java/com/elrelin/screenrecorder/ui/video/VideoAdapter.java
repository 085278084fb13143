/*
 * Binds a list of Video items to recycler rows, filling each row's thumbnail, name, duration, file
 * size and resolution from the item. Taps on a row go to the item click listener, and taps on its
 * more and share icons go to the action listener. Either listener may be null, and its taps then
 * do nothing. setVideos swaps the list without notifying, so the caller must call a notify method
 * afterwards.
 */
package com.elrelin.screenrecorder.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.VideoItemBinding;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.ItemClickListener;
import com.elrelin.screenrecorder.model.Video;
import com.elrelin.screenrecorder.util.GlideUtils;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before any list is set. The second constructor and
     * setVideos keep the caller's list itself, not a copy. The list must not be null, because
     * getItemCount calls size on it.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private ItemClickListener<Video> itemClickListener;
    private VideoActionListener actionListener;

    public interface VideoActionListener {
        void onMoreClick(View view, int position, Video video);

        void onShareClick(View view, int position, Video video);
    }

    public VideoAdapter() {
    }

    public VideoAdapter(ArrayList<Video> videos, ItemClickListener<Video> listener) {
        this.videos = videos;
        this.itemClickListener = listener;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public void setItemClickListener(ItemClickListener<Video> listener) {
        this.itemClickListener = listener;
    }

    public void setActionListener(VideoActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Video video = videos.get(position);
        // A null entry leaves the row's views and click listeners as they were.
        if (video == null) {
            return;
        }

        GlideUtils.loadPathInto(holder.itemView.getContext(), video.getPath(), holder.binding.imgVideo);
        holder.binding.tvVideoName.setText(video.getName());
        holder.binding.tvVideoDuration.setText(video.getDuration());
        holder.binding.tvFileSize.setText(video.getSize());
        // Width and height are joined with " x ", so a width of 1280 and a height of 720 show as
        // "1280 x 720".
        holder.binding.tvVideoSize.setText(new StringBuffer().append(video.getWidth()).append(" x ").append(video.getHeight()));

        // Each lambda captures the position and video of this bind. The dispatch methods read the
        // listeners only when a tap happens, so listeners set after binding still receive it.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, video, v));
        holder.binding.imgMore.setOnClickListener(v -> dispatchMoreClick(position, video, v));
        holder.binding.imgShareScreenshotResult.setOnClickListener(v -> dispatchShareClick(position, video, v));
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    private void dispatchItemClick(int position, Video video, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, video);
        }
    }

    private void dispatchMoreClick(int position, Video video, View view) {
        if (actionListener != null) {
            actionListener.onMoreClick(view, position, video);
        }
    }

    private void dispatchShareClick(int position, Video video, View view) {
        if (actionListener != null) {
            actionListener.onShareClick(view, position, video);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoItemBinding binding;
        // The row's views under the names that VideoAdapter$VideoViewHolder_ViewBinding fills.
        ImageView mImgVideo, mImgMore, mImgShare;
        TextView mTvVideoName, mTvFileSize, mTvVideoSize, mTvVideoDuration;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds the generated VideoItemBinding to the row that onCreateViewHolder inflated
            // from item_video.
            binding = VideoItemBinding.bind(itemView);
        }
    }
}
