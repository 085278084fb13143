/*
 * Shows saved screenshots in a three-column grid and reloads them whenever the list may have
 * changed. refreshPhotos loads when storage access is held and otherwise launches the permission
 * request, whose result either loads or explains the denial. Loading runs on a plain background
 * thread, reads the MediaStore on Android 10 and later or the photo directory before that, and
 * hands the list back to the UI thread for the adapter. Reloads come from setup, swipe-to-refresh,
 * a preview closing with RESULT_OK, a local screenshot broadcast and a granted permission.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.model.Photo;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.elrelin.screenrecorder.view.CustomSwipeRefreshLayout;
import com.elrelin.screenrecorder.view.PermissionRationaleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.binding.PhotoFragmentBinding;

public class PhotoFragment extends BaseFragment {

    private PhotoFragmentBinding binding;
    private PhotoGridAdapter adapter;
    private ScreenshotBroadcast screenshotReceiver;
    // The grid's views under the names that PhotoFragment_ViewBinding fills.
    RecyclerView mRecyclerView;
    CustomSwipeRefreshLayout mSwipeRefPhoto;
    TextView mTvEmpty;

    /**
     * The one permission this screen requests and checks a rationale for.
     */
    private String storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * registerForActivityResult must be called before the fragment is created, so the launcher is
     * set up as a field initializer rather than on demand.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    public PhotoFragment() {
    }

    /**
     * When the permission is denied but the system still allows a rationale, the dialog's OK asks
     * again; when it no longer does, as after a permanent denial, OK opens the app's settings
     * instead. Either cancel leaves the screen as it is.
     */
    private void onPermissionResult(Boolean result) {
        if (result) {
            startLoading();
        } else {
            if (getBaseActivity().shouldShowRequestPermissionRationale(storagePermission)) {
                PermissionRationaleDialog.newInstance(getBaseActivity())
                        .setCancelable(true)
                        .setOkListener(this::stopRefreshAndRequest)
                        .setCancelListener(PhotoFragment::onRationaleCancel)
                        .show();
            } else {
                PermissionRationaleDialog.newInstance(getBaseActivity())
                        .setCancelable(true)
                        .setMessage(getString(R.string.lb_can_not_work_properly))
                        .setOkText(getString(R.string.to_setting))
                        .setOkListener(this::openAppSettings)
                        .setCancelListener(PhotoFragment::onSettingsCancel)
                        .show();
            }
        }
    }

    private static void onRationaleCancel() {
        // Do nothing.
    }

    private static void onSettingsCancel() {
        // Do nothing.
    }

    public static PhotoFragment newInstance() {

        Bundle args = new Bundle();

        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns off the spinner because no load will run until the permission arrives; the launcher is
     * used only when isMarshmallowOrAbove holds, since runtime permission requests start at API
     * 23.
     */
    private void stopRefreshAndRequest() {
        binding.swipeRefPhoto.setRefreshing(false);
        if (RecorderUtils.isMarshmallowOrAbove())
            permissionLauncher.launch(storagePermission);
    }

    private void openAppSettings() {
        RecorderUtils.openAppSettings(getBaseActivity());
    }

    /**
     * Only the tapped position is passed on; request code 1002 is the one onActivityResult checks
     * to reload after the preview.
     */
    private void openPreview(View view, int position, Photo photo) {
        Intent intent = new Intent(getActivity(), PreviewPhotoActivity.class);
        intent.putExtra(PhotoConstants.POSITION_PREVIEW_PHOTO_KEY, position);
        startActivityForResult(intent, 1002);
    }

    /**
     * The spinner is switched on before the context check, and loading starts only while the
     * fragment is attached, on a new thread so the query stays off the UI thread.
     */
    void startLoading() {
        binding.swipeRefPhoto.setRefreshing(true);
        if (getContext() == null) return;
        new Thread(this::loadPhotos).start();
    }

    /**
     * Must run on the UI thread; the empty view shows exactly when the adapter holds no photos.
     */
    private void updateUi() {
        adapter.notifyDataSetChanged();
        binding.swipeRefPhoto.setRefreshing(false);
        binding.lyEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the background thread from startLoading and builds a fresh list each time, so a
     * reload replaces the grid's photos rather than adding to them.
     */
    private void loadPhotos() {
        List<Photo> photoList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA
            };
            // Only images in the PhotoRecorder bucket are matched, newest first by date added.
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{
                    "PhotoRecorder"
            };
            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
            ContentResolver contentResolver = appContext.getContentResolver();
            Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            );
            // Without a cursor the grid keeps its photos, and the spinner still stops.
            if (cursor == null) {
                if (getActivity() != null) getActivity().runOnUiThread(this::updateUi);
                return;
            }
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // The row's file path is checked on disk so entries whose file is gone are
                    // skipped, while the Photo keeps the content URI rather than the path.
                    File file = new File(path);
                    if (file.exists()) {
                        photoList.add(new Photo(name, uri.toString()));
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            // Before Android 10 the photo directory is listed directly; a missing or unreadable
            // directory gives null from listFiles and leaves the list empty.
            File[] fileList = MediaFileUtils.getPhotoDirectory().listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file: fileList) {
                    // Empty files and files that isPhotoFile rejects are skipped, and here the
                    // Photo keeps the file path; the order is whatever the file system listing
                    // returns.
                    if (file.exists() && file.length() != 0 && RecorderUtils.isPhotoFile(file)) {
                            photoList.add(new Photo(file.getName(), file.getPath()));
                    }
                }
            }
        }
        // If the fragment is detached during loading, the results are dropped. The list is swapped
        // in on the UI thread, where the grid reads it, so overlapping loads replace each other.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                adapter.setPhotos(photoList);
                updateUi();
            });
        }
    }

    /**
     * Setup, the swipe listener, the preview result and the broadcast all come through here, so
     * each of those reloads rechecks the permission first.
     */
    public void refreshPhotos() {
        if (RecorderUtils.hasStoragePermission(getBaseActivity())) startLoading();
        else stopRefreshAndRequest();
    }

    @Override
    public View createContentView() {
        binding = PhotoFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void setupViews() {
        adapter = new PhotoGridAdapter(getActivity());
        binding.recyclerPhoto.setAdapter(adapter);
        binding.recyclerPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        refreshPhotos();
        binding.swipeRefPhoto.setOnRefreshListener(this::refreshPhotos);

        adapter.setOnItemClickListener(this::openPreview);

        screenshotReceiver = new ScreenshotBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ScreenshotBroadcast.ACTION_SEND_SCREENSHOT);
        // A local broadcast: only this app's broadcasts reach the receiver.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(screenshotReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the preview started by openPreview returns RESULT_OK; other results
        // leave the grid as it is.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            refreshPhotos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that setupViews registered on the same LocalBroadcastManager.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(screenshotReceiver);
    }

    /**
     * Inner rather than static so onReceive can call the enclosing fragment's refreshPhotos, which
     * also rechecks the permission.
     */
    public class ScreenshotBroadcast extends BroadcastReceiver {

        public static final String ACTION_SEND_SCREENSHOT = "action_send_screenshot";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), ACTION_SEND_SCREENSHOT)) {
                refreshPhotos();
            }
        }
    }
}
