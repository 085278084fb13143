/*
 * Shows the recorded videos in a pull-to-refresh list and lets the user play, share, rename or
 * delete each one. refresh checks the storage read permission and requests it through an
 * activity-result launcher if needed. Once permission is in place, loadVideos runs on a background
 * thread. On Q and above it queries MediaStore; below Q it scans the video directory and reads
 * each file's metadata. The result is posted to the main thread, handed to the adapter, and the
 * empty view is toggled. When the user approves a delete or rename on a consent screen,
 * onActivityResult repeats that action using selectedVideo and pendingName.
 */
package com.elrelin.screenrecorder.ui.video;

import android.Manifest;
import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.VideoBinding;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.model.Video;
import com.elrelin.screenrecorder.ui.player.VideoPlayerActivity;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.elrelin.screenrecorder.util.ResultCallback;
import com.elrelin.screenrecorder.util.TimeFormatter;
import com.elrelin.screenrecorder.view.PermissionRationaleDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VideoListFragment extends BaseFragment {
    /**
     * Request codes that let onActivityResult tell which action to repeat: REQUEST_DELETE_CODE
     * goes to deleteMediaFromFragment, and REQUEST_RENAME_CODE goes to startIntentSenderForResult.
     */
    private static final int REQUEST_DELETE_CODE = 1001;
    private static final int REQUEST_RENAME_CODE = 1002;

    private VideoBinding binding;
    private VideoAdapter adapter;
    /**
     * The same permission is launched, checked for rationale and granted. Changing it here changes
     * all three together.
     */
    private String readPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Registering in a field initializer satisfies the rule that registerForActivityResult be
     * called before the fragment is created. The result is the granted flag, passed to
     * onPermissionResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
    /**
     * Set when a row's more icon is tapped. onActivityResult uses it to repeat a delete or rename,
     * so it must still hold that video when the consent screen returns.
     */
    private Video selectedVideo;

    /**
     * The new file name with ".mp4", kept so a rename can be retried after consent.
     */
    private String pendingName;

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    public View createContentView() {
        binding = VideoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void setupViews() {
        adapter = new VideoAdapter();
        binding.recyclerVideo.setAdapter(adapter);
        binding.recyclerVideo.setHasFixedSize(true);
        // The adapter starts empty; refresh fills it once the listeners are attached.
        binding.recyclerVideo.setLayoutManager(new LinearLayoutManager(appContext));

        setupListeners();
        refresh();
    }

    private void setupListeners() {
        adapter.setItemClickListener(this::playVideo);
        adapter.setActionListener(new VideoAdapter.VideoActionListener() {
            @Override
            public void onMoreClick(View view, int position, Video video) {
                // The popup is shown first, but an item can only be picked after this handler
                // returns, so selectedVideo is already set whenever onMenuAction runs.
                showPopupMenu(view, video);
                selectedVideo = video;
            }

            @Override
            public void onShareClick(View view, int position, Video video) {
                shareVideo(video);
            }
        });
        // Pulling down reruns the permission check and the load.
        binding.swipeRefresh.setOnRefreshListener(this::refresh);
    }

    private void playVideo(View v, int position, Video item) {
        // The path is a content URI string on Q and above and a file path below, as built in
        // loadVideos.
        VideoPlayerActivity.startWithPath(getActivity(), item.getPath());
    }

    private void shareVideo(Video video) {
        Uri videoUri;
        // On Q and above the path is already a content URI string, so it is only parsed. Below Q
        // it is a file path, and FileProvider turns it into a content URI. getUriForFile throws
        // IllegalArgumentException if the authority matches no configured provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoUri = Uri.parse(video.getPath());
        } else {
            videoUri = FileProvider.getUriForFile(appContext, "com.elrelin.screenrecorder.provider", new File(video.getPath()));
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
    }


    private void showPopupMenu(View view, Video video) {
        PopupMenu popupMenu = new PopupMenu(appContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_more_video, popupMenu.getMenu());
        // The lambda captures the row's video, so the chosen action applies to the row whose icon
        // was tapped.
        popupMenu.setOnMenuItemClickListener(item -> onMenuAction(video, item));
        popupMenu.show();
    }

    private void confirmDelete(Video video, DialogInterface dialogInterface, int which) {
        // Deletes first, then closes the dialog. The delete result arrives later through the
        // callback.
        deleteVideo(video);
        dialogInterface.dismiss();
    }

    private static void cancelDelete(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void showDeleteDialog(Video video) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> confirmDelete(video, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelDelete(dialog, which))
                .create().show();
    }

    private void confirmRename(EditText editText, String originName, Video video, DialogInterface dialogInterface, int which) {
        // An unchanged name does nothing. Otherwise ".mp4" is appended, e.g. "clip" becomes
        // "clip.mp4"; a rename repeated after consent uses the same name.
        if (!editText.getText().toString().equals(originName)) {
            String fileName = editText.getText().toString() + ".mp4";
            pendingName = fileName;
            renameVideo(fileName, video);
        }
        dialogInterface.dismiss();
    }

    private static void cancelRename(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void showRenameDialog(Video video) {
        // Inflated with no parent because the dialog supplies the container for setView.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(appContext).inflate(R.layout.view_rename, null);
        EditText editText = layout.findViewById(R.id.edtRename);
        String content = video.getName();

        // Strips the extension, so "clip.mp4" shows as "clip". The name must contain a dot: with
        // none, lastIndexOf returns -1 and substring throws. An empty name is left as it is.
        if (!TextUtils.isEmpty(content)) {
            content = content.substring(0, content.lastIndexOf("."));
        }

        final String originName = content;

        editText.setText(originName);
        // Puts the cursor at the end of the name.
        editText.setSelection(originName.length());

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rename)
                .setView(layout)
                .setPositiveButton(R.string.rename, (dialog, which) -> confirmRename(editText, originName, video, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelRename(dialog, which))
                .create().show();
    }

    /**
     * Returns true for the four known items so the popup counts the click as handled, and false
     * for any other id.
     */
    private boolean onMenuAction(Video video, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.itemOpen:
                VideoPlayerActivity.startWithPath(getActivity(), video.getPath());
                return true;
            case R.id.itemShare:
                shareVideo(video);
                return true;
            case R.id.itemRename:
                showRenameDialog(video);
                return true;
            case R.id.itemDelete:
                showDeleteDialog(video);
                return true;
            default:
                return false;
        }
    }

    private void deleteVideo(Video video) {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() == null) return;
        // If a consent screen is started with REQUEST_DELETE_CODE, onActivityResult calls
        // deleteVideo again with selectedVideo after approval.
        MediaFileUtils.deleteMediaFromFragment(this, video.getPath(), REQUEST_DELETE_CODE, new ResultCallback() {
            @Override
            public void onSuccess() {
                showToast(getString(R.string.delete_success));
                // Reloads the list so the deleted row disappears.
                refresh();
            }

            @Override
            public void onFailure() {
                showToast(getString(R.string.delete_failure));
            }
        });
    }

    private void renameVideo(String name, Video video) {
        if (getActivity() == null) return;
        // On Q and above the name is changed by updating DISPLAY_NAME in MediaStore. Below Q the
        // file itself is renamed on disk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The id is the text after the last slash of the content URI string, so a path
                // ending in "/42" gives "42", which fills the _ID placeholder.
                String[] idArg = {video.getPath().substring(video.getPath().lastIndexOf("/") + 1)};
                ContentResolver resolver = getActivity().getApplicationContext().getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);

                resolver.update(Uri.parse(video.getPath()), values, MediaStore.Video.Media._ID + " = ?", idArg);
                // Reloads before the toast, so the list shows the new name.
                refresh();
                showToast(getString(R.string.rename_success));
            } catch (SecurityException e) {
                // Launches the system consent screen. If the user approves, onActivityResult
                // repeats the rename with pendingName. A refusal the user can't lift fails.
                if (!(e instanceof RecoverableSecurityException)) {
                    showToast(getString(R.string.rename_failure));
                    return;
                }
                RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                try {
                    // The user's answer comes back to onActivityResult with REQUEST_RENAME_CODE;
                    // no fill-in intent, flags or options are passed.
                    startIntentSenderForResult(intentSender, REQUEST_RENAME_CODE, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                    showToast(getString(R.string.rename_failure));
                }
            }
        } else {
            File file = new File(video.getPath());
            // The new file sits in the same directory: "/dir/a.mp4" renamed to "clip.mp4" becomes
            // "/dir/clip.mp4".
            File renamedFile = new File(file.getParent(), name);
            // If the source file no longer exists, nothing is renamed and no toast is shown.
            if (file.exists()) {
                boolean renamed = file.renameTo(renamedFile);
                showToast(renamed ? getString(R.string.rename_success) : getString(R.string.rename_failure));
                if (renamed) {
                    refresh();
                }
            }
        }

    }

    private void onPermissionResult(Boolean granted) {
        if (granted) {
            startLoading();
        } else {
            // After a denial, a true result means the system will still prompt, so OK asks again.
            // Otherwise the prompt won't appear again, and the dialog offers the app settings
            // screen instead.
            if (getBaseActivity().shouldShowRequestPermissionRationale(readPermission)) {
                PermissionRationaleDialog.newInstance(getBaseActivity()).setCancelable(true)
                        .setOkListener(this::requestStoragePermission)
                        .setCancelListener(VideoListFragment::onRationaleCancel).show();
            } else {
                PermissionRationaleDialog.newInstance(getBaseActivity()).setCancelable(true)
                        .setMessage(getString(R.string.lb_can_not_work_properly))
                        .setOkText(getString(R.string.to_setting))
                        .setOkListener(this::openAppSettings)
                        .setCancelListener(VideoListFragment::onSettingsCancel).show();
            }
        }
    }

    /**
     * Cancelling leaves the list as it is; the refresh spinner was already stopped in
     * requestStoragePermission.
     */
    private static void onRationaleCancel() {
    }

    private static void onSettingsCancel() {
    }

    private void openAppSettings() {
        RecorderUtils.openAppSettings(getBaseActivity());
    }

    private void requestStoragePermission() {
        // Stops the spinner, since no load runs until a permission result arrives.
        binding.swipeRefresh.setRefreshing(false);
        // On versions before M nothing is launched, which matches the launcher's @RequiresApi.
        if (RecorderUtils.isMarshmallowOrAbove()) {
            permissionLauncher.launch(readPermission);
        }
    }

    void startLoading() {
        // The spinner is turned off by refreshList once loadVideos posts its result.
        binding.swipeRefresh.setRefreshing(true);
        if (getActivity() == null) {
            return;
        }
        // The query and file reads run off the main thread. Each call starts its own thread, so if
        // two loads overlap, whichever posts last sets the list.
        new Thread(this::loadVideos).start();
    }

    public void refresh() {
        // Loads directly if storage access is already held; otherwise it asks first, and
        // onPermissionResult starts the load if access is granted.
        if (RecorderUtils.hasStoragePermission(getBaseActivity())) {
            startLoading();
        } else {
            requestStoragePermission();
        }
    }

    private void loadVideos() {
        ArrayList<Video> temps = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT};
            // Only videos whose bucket display name is "VideoRecorder" are returned, newest first
            // by DATE_ADDED.
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = {"VideoRecorder"};
            String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

            try (Cursor cursor = appContext.getContentResolver().query(
                    collection,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            )) {
                // A null cursor leaves the list empty.
                if (cursor != null) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a projected column
                    // is missing.
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    int displayNameColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                    int sizeColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    int durationColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    int widthColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                    int heightColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);

                    if (cursor.moveToFirst()) {
                        do {
                            // Get values of columns for a given video.
                            long id = cursor.getLong(idColumn);
                            String name = cursor.getString(displayNameColumn);
                            long size = cursor.getLong(sizeColumn);
                            long duration = cursor.getLong(durationColumn);
                            int width = cursor.getInt(widthColumn);
                            int height = cursor.getInt(heightColumn);

                            // The item's content URI, built from its id, becomes the Video path
                            // that playback, sharing and renaming use.
                            Uri contentUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                            // DURATION is in milliseconds, and TimeFormatter turns it into display
                            // text.
                            String durationSpan = TimeFormatter.formatMillis(duration);

                            // Stores column values and the contentUri in a local object
                            // that represents the media file.
                            temps.add(new Video(
                                    contentUri.toString(),
                                    durationSpan,
                                    RecorderUtils.formatFileSize(size),
                                    name,
                                    width,
                                    height));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } else {
            File dir = MediaFileUtils.getVideoDirectory();
            // listFiles returns null if the directory can't be listed; that and an empty directory
            // both give an empty list.
            File[] videoFiles = dir.listFiles();
            if (videoFiles != null && videoFiles.length > 0) {
                for (File entry : videoFiles) {
                    // Files that are gone, empty, or not videos according to isVideoFile are
                    // skipped.
                    if (entry.exists() && entry.length() != 0 && RecorderUtils.isVideoFile(entry)) {
                        String name = entry.getName();
                        String path = entry.getPath();
                        String size = RecorderUtils.formatFileSize(entry.length());
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try (FileInputStream inputStream = new FileInputStream(entry)) {
                            // If the source cannot be set, the retriever is released and the file
                            // is left out. The stream closes once the retriever has read it.
                            retriever.setDataSource(inputStream.getFD());
                        } catch (RuntimeException | IOException ex) {
                            ex.printStackTrace();
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        // extractMetadata returns null for a missing key, and isEmpty catches that
                        // before isDigitsOnly, which can't take null. A file is added only if
                        // duration, width and height are all present and all digits; otherwise its
                        // retriever is released and the file is skipped.
                        if (!TextUtils.isEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                                && TextUtils.isDigitsOnly(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                                && !TextUtils.isEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                && TextUtils.isDigitsOnly(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                && !TextUtils.isEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                && TextUtils.isDigitsOnly(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))) {
                            // Digits such as "65000" parse to 65000 milliseconds.
                            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            try {
                                // Released once all three values are read, before the Video is
                                // built.
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String durationSpan = TimeFormatter.formatMillis(duration);
                            temps.add(new Video(path, durationSpan, size, name, width, height));
                        } else {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // The list is swapped in and the views updated on the main thread, where the list reads
        // the adapter's data.
        new Handler(Looper.getMainLooper()).post(() -> {
            // setVideos does not notify; refreshList does that right after.
            adapter.setVideos(temps);
            refreshList();
        });
    }

    /**
     * Stops the spinner, redraws every row, and shows the empty view only when the list has no
     * items.
     */
    private void refreshList() {
        binding.swipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
        binding.lyEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK repeats the delete, on selectedVideo; a cancelled consent does nothing.
        if (requestCode == REQUEST_DELETE_CODE && resultCode == Activity.RESULT_OK) {
            deleteVideo(selectedVideo);
        } else if (requestCode == REQUEST_RENAME_CODE && resultCode == Activity.RESULT_OK) {
            // Repeats the rename with the name that confirmRename stored before the consent screen
            // opened.
            renameVideo(pendingName, selectedVideo);
        }
    }
}
