/*
 * Lists the recorded videos in a RecyclerView and handles playing, sharing, deleting and renaming
 * them. loadVideos scans the video directory on a worker thread, reads each file's duration and
 * dimensions with MediaMetadataRetriever, and posts the resulting Video list to the shared adapter
 * on the UI thread. setupViews creates that adapter, wires click, menu and pull-to-refresh
 * listeners to it, and starts the first load. Every load in this class goes through
 * VideoFragmentPermissionsDispatcher so the storage permissions are checked first, including the
 * reloads after a successful delete or rename.
 */
package com.elrelin.screenrecorder.ui.video;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.elrelin.screenrecorder.util.TimeFormatter;
import com.elrelin.screenrecorder.model.Video;
import com.elrelin.screenrecorder.ui.player.VideoPlayerActivity;
import com.elrelin.screenrecorder.view.CustomSwipeRefreshLayout;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pairs with VideoFragmentPermissionsDispatcher, which wraps loadVideos in the storage permission
 * check.
 */
@RuntimePermissions
public class VideoFragment extends BaseFragment {

    @BindView(R.id.recyclerVideo)
    RecyclerView mRecyclerVideo;
    @BindView(R.id.tvEmpty)
    TextView mTvEmpty;
    @BindView(R.id.swipeRef)
    CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in setupViews; setListeners and the background load both use it, so it must exist
     * before either runs.
     */
    private VideoAdapter adapter;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    /**
     * Order matters: the adapter is attached before setListeners dereferences it, and the load
     * starts last so its results land in a wired-up list.
     */
    @Override
    public void setupViews() {
        adapter = new VideoAdapter();
        mRecyclerVideo.setAdapter(adapter);
        // The list only changes its content, never the RecyclerView's own size, so layout passes
        // can skip measuring it.
        mRecyclerVideo.setHasFixedSize(true);
        mRecyclerVideo.setLayoutManager(new LinearLayoutManager(context));
        setListeners();
        VideoFragmentPermissionsDispatcher.loadVideosWithPermissionCheck(VideoFragment.this);
    }

    private void setListeners() {
        adapter.setItemClickListener((view, position, video) -> VideoPlayerActivity.startWithPath(getActivity(), video.getPath()));

        adapter.setActionListener(new VideoAdapter.VideoActionListener() {
            @Override
            public void onShareClick(View view, int position, Video video) {
                shareVideo(video);
            }

            @Override
            public void onMoreClick(View view, int position, Video video) {
                showMoreMenu(view, video);
            }
        });

        // Pull-to-refresh reruns the same permission-checked load as the initial one.
        swipeRefreshLayout.setOnRefreshListener(() -> VideoFragmentPermissionsDispatcher.loadVideosWithPermissionCheck(VideoFragment.this));
    }

    /**
     * Shows the refresh spinner, builds the list off the main thread, then hands it to the adapter
     * on the UI thread.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void loadVideos() {
        swipeRefreshLayout.setRefreshing(true);
        new Thread(() -> {
            // listFiles returns null when the directory is missing or unreadable, which the next
            // check treats like an empty directory.
            File files[] = MediaFileUtils.getVideoDirectory().listFiles();
            ArrayList<Video> videos = new ArrayList<>();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Skips missing and zero-length files and those RecorderUtils.isVideoFile
                    // rejects.
                    if (file.exists() && file.length() != 0 && RecorderUtils.isVideoFile(file)) {
                        String name = file.getName();
                        String path = file.getPath();
                        String size = RecorderUtils.formatFileSize(file.length());

                        long videoDuration = 0;
                        int videoWidth = 0;
                        int videoHeight = 0;

                        // A fresh retriever per file; each of the three paths below (open failure,
                        // bad metadata, success) releases it before moving on.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try (FileInputStream stream = new FileInputStream(file)) {
                            // A file the retriever cannot open is logged, the retriever is
                            // released, and the file is skipped. The stream closes once read.
                            retriever.setDataSource(stream.getFD());
                        } catch (RuntimeException | IOException e) {
                            e.printStackTrace();
                            release(retriever);
                            continue;
                        }

                        // Skip files whose duration or dimensions are missing or not numeric
                        if (TextUtils.isEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                                || !TextUtils.isDigitsOnly(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                                || TextUtils.isEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                || !TextUtils.isDigitsOnly(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                || TextUtils.isEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                || !TextUtils.isDigitsOnly(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))) {
                            release(retriever);
                            continue;
                        }

                        // The digit-only checks above exclude signs and letters before parsing;
                        // duration is in milliseconds, e.g. "65000" becomes 65000 for
                        // formatMillis.
                        videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                        release(retriever);

                        String duration = TimeFormatter.formatMillis(videoDuration);
                        // Files that passed every check are added in listFiles order.
                        videos.add(new Video(path, duration, size, name, videoWidth, videoHeight));
                    }
                }
            }

            // getActivity is null once the fragment is detached; the scanned list is then
            // discarded without touching views.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // The list is swapped in and notified on the main thread, where RecyclerView
                    // reads it.
                    adapter.setVideos(videos);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    // The empty label replaces the list whenever the scan found no usable video.
                    mTvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                });
            }
        }).start();
    }

    /** release() declares IOException from API 29; a failed release is only logged. */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoFragmentPermissionsDispatcher.onRequestPermissionsResult(VideoFragment.this, requestCode, grantResults);
    }

    /**
     * Popup is anchored to the tapped row view; handled items return true, any other id returns
     * false.
     */
    private void showMoreMenu(View view, Video video) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_more_video, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.itemDelete:
                    deleteVideo(video);
                    return true;
                case R.id.itemOpen:
                    VideoPlayerActivity.startWithPath(getActivity(), video.getPath());
                    return true;
                case R.id.itemRename:
                    showRenameDialog(video);
                    return true;
                case R.id.itemShare:
                    shareVideo(video);
                    return true;
            }

            return false;
        });

        popupMenu.show();
    }

    private void shareVideo(Video video) {
        // FileProvider turns the path into a content Uri under this authority, which must match a
        // declared provider or the call throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.elrelin.screenrecorder.provider", new File(video.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A generic video MIME type with the Uri as EXTRA_STREAM; the chooser lets the user pick
        // the receiving app.
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
    }

    /**
     * Asks for confirmation first; nothing is deleted on cancel.
     */
    private void deleteVideo(Video video) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    File file = new File(video.getPath());
                    // A file already gone is neither reported nor reloaded; the dialog just
                    // closes.
                    if (file.exists()) {
                        boolean isDeleted = file.delete();
                        showToast(getString(isDeleted ? R.string.delete_success : R.string.delete_failure));
                        if (isDeleted) {
                            // After a successful delete the path goes to
                            // MediaFileUtils.scanMediaFile and the list is reloaded so the removed
                            // row disappears.
                            MediaFileUtils.scanMediaFile(context, file.getPath());
                            VideoFragmentPermissionsDispatcher.loadVideosWithPermissionCheck(VideoFragment.this);
                        }
                    }

                    dialogInterface.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Offers the file name without its extension for editing, e.g. "clip.mp4" is shown as "clip".
     */
    private void showRenameDialog(Video video) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_rename, null);
        EditText inputRename = frameLayout.findViewById(R.id.edtRename);
        String originalName = video.getName();
        if (!TextUtils.isEmpty(originalName)) {
            originalName = originalName.substring(0, video.getName().lastIndexOf("."));
        }

        inputRename.setText(originalName);
        // Places the cursor after the last character of the prefilled name.
        inputRename.setSelection(originalName.length());
        // The lambda below needs an effectively final copy of the trimmed name.
        String finalOriginalName = originalName;

        new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(frameLayout)
                .setPositiveButton(R.string.rename, (dialogInterface, i) -> {
                    // An unchanged name skips the rename; otherwise the target stays in the same
                    // directory and always gets ".mp4", e.g. "trip" becomes "trip.mp4".
                    if (!inputRename.getText().toString().equals(finalOriginalName)) {
                        File from = new File(video.getPath());
                        File to = new File(from.getParent(), inputRename.getText().toString() + ".mp4");
                        if (from.exists()) {
                            // renameTo reports failure by returning false, for example when the
                            // target cannot be created; only success triggers a reload.
                            boolean isDone = from.renameTo(to);
                            showToast(getString(isDone ? R.string.rename_success : R.string.rename_failure));
                            if (isDone) {
                                VideoFragmentPermissionsDispatcher.loadVideosWithPermissionCheck(VideoFragment.this);
                            }
                        }
                    }

                    dialogInterface.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create()
                .show();
    }

}
