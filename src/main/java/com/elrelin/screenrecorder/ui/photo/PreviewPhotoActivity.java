/*
 * Shows photos full screen in one of two modes, chosen from the launching intent. One mode shows a
 * single photo whose path and file name arrive in a bundle. The other is a pager over the
 * recorder's album, opened at a given position. Each mode wires the share, edit and delete buttons
 * to handlers that act either on the single path or on the pager's current page. The pager list is
 * loaded on a background thread and swapped in on the UI thread, after which the adapter, the page
 * and the toolbar title are updated. A delete asks for confirmation first. On success it either
 * returns to the photo detail screen or reloads the list at the same index.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import app.binding.PreviewPhotoBinding;

import com.bumptech.glide.Glide;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseActivity;
import com.elrelin.screenrecorder.model.Photo;
import com.elrelin.screenrecorder.ui.MainDetailActivity;
import com.elrelin.screenrecorder.ui.editphoto.EditPhotoActivity;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewPhotoActivity extends BaseActivity {

    // Passed to the delete helper; an OK result for it retries the delete
    private static final int DELETE_REQUEST_CODE = 121;

    /**
     * Created in createContentView; setupViews and every handler reach the views through it, so it
     * has to exist before setupViews runs.
     */
    private PreviewPhotoBinding binding;

    private PreviewPagerAdapter pagerAdapter;

    /**
     * Created only in setupViewPager, so it stays null in bundle mode. After that it is read and
     * replaced only on the UI thread.
     */
    private List<Photo> photos;

    /**
     * Set only in bundle mode. onActivityResult uses a non-null value to decide which photo a
     * retried delete targets.
     */
    private String photoPath = null;

    // True when a single photo was passed in a bundle instead of showing the pager
    private boolean isBundleMode;

    @Override
    public View createContentView() {
        binding = PreviewPhotoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void setupViews() {
        setupToolbar();
        Intent intent = getIntent();
        // The presence of this bundle alone decides the mode. The same key names the extra and,
        // inside the bundle, the path string.
        Bundle bundle = intent.getBundleExtra(PhotoConstants.BUNDLE_EDIT_PHOTO_KEY);
        if (bundle != null) {
            isBundleMode = true;
            binding.viewPagerPreviewPhoto.setVisibility(View.GONE);
            binding.imgPreViewPhoto.setVisibility(View.VISIBLE);
            photoPath = bundle.getString(PhotoConstants.BUNDLE_EDIT_PHOTO_KEY);
            String fileName = bundle.getString(PhotoConstants.FILE_NAME_EDIT_PHOTO);
            if (photoPath != null) {
                Glide.with(this)
                        .load(photoPath)
                        .into(binding.imgPreViewPhoto);
            }
            binding.tvSharePreviewPhoto.setOnClickListener(this::onShareSingleClick);
            binding.tvEditPreviewPhoto.setOnClickListener(this::onEditSingleClick);
            binding.tvDeletePreviewPhoto.setOnClickListener(this::onDeleteSingleClick);
            binding.toolbarPreViewPhoto.setTitle(fileName);
        } else {
            // Has to run before loadPhotos, because the load's UI step writes to the list and the
            // adapter that this creates.
            setupViewPager();
            binding.viewPagerPreviewPhoto.setVisibility(View.VISIBLE);
            binding.imgPreViewPhoto.setVisibility(View.GONE);
            // Opens at page 0 when the caller passed no position.
            loadPhotos(intent.getIntExtra(PhotoConstants.POSITION_PREVIEW_PHOTO_KEY, 0));
            binding.tvSharePreviewPhoto.setOnClickListener(this::onSharePagerClick);
            binding.tvEditPreviewPhoto.setOnClickListener(this::onEditPagerClick);
            binding.tvDeletePreviewPhoto.setOnClickListener(this::onDeletePagerClick);
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbarPreViewPhoto, this::applyWindowInsets);
        // In bundle mode, back opens the photo detail screen. In pager mode it hands RESULT_OK to
        // the caller instead. Both modes then finish this activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isBundleMode) {
                    MainDetailActivity.openDetailWithFlags(PreviewPhotoActivity.this, MainDetailActivity.ScreenType.PHOTO, true);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        });
    }

    /**
     * Reloads the list off the UI thread; the pages shown keep their photos until it ends.
     * position is the page to show once loading ends.
     */
    private void loadPhotos(int position) {
        // The query and the file checks run on this new thread. Only the closing runOnUiThread
        // step touches views or the shared list.
        new Thread(() -> queryPhotos(position)).start();
    }

    private void queryPhotos(int position) {
        List<Photo> loaded = new ArrayList<>();
        // From Android Q on, photos come from MediaStore with content URIs as their paths. Earlier
        // versions list the photo directory and use plain file paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] projections = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
            };
            // Limits rows to images whose bucket display name equals the album name in
            // selectionArgs.
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{
                    "PhotoRecorder"
            };
            // No direction is given, so rows come in ascending order of date added.
            String sortOrder = MediaStore.Images.Media.DATE_ADDED;
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selection, selectionArgs, sortOrder);
            // Returning here posts nothing to the UI thread, so the list, the pager and the title
            // keep their previous state.
            if (cursor == null) {
                return;
            }
            // Walk backwards so the newest photos come first
            cursor.moveToLast();
            // On an empty cursor isBeforeFirst is already true after moveToLast, so the loop body
            // never runs and an empty list is posted.
            while (!cursor.isBeforeFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(projections[0]));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(projections[1]));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projections[2]));
                // The photo keeps this content URI as its path. The DATA column's file path is
                // used only for the existence check below.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                File file = new File(path);
                // Rows whose file is gone from disk are skipped, so list indexes count only files
                // that still exist.
                if (file.exists()) {
                    loaded.add(new Photo(displayName, uri.toString()));
                }
                cursor.moveToPrevious();
            }
            cursor.close();
        } else {
            File photoDir = MediaFileUtils.getPhotoDirectory();
            File[] files = photoDir.listFiles();
            // listFiles returns null when the directory can't be read or isn't a directory, and
            // that leaves the list empty.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Every entry is added in the order listFiles returns it, with its file path
                    // as the photo path.
                    loaded.add(new Photo(file.getName(), file.getPath()));
                }
            }
        }
        // The list is replaced on the UI thread, where the pager and the actions read it.
        runOnUiThread(() -> {
            photos.clear();
            photos.addAll(loaded);
            showPhotoAt(position);
        });
    }

    /**
     * Shows the requested page if the index is in range, or else falls back to the last page. For
     * example, deleting page 4 of 5 reloads 4 photos with index 4, which is out of range, so page
     * 3 (the new last photo) is shown. An empty list shows the notice instead.
     */
    private void showPhotoAt(int currentIndex) {
        // Copies the list into the adapter and notifies it. This has to happen before
        // setCurrentItem, so the pager knows the new page count.
        pagerAdapter.setPhotos(photos);
        if (currentIndex >= 0 && currentIndex < photos.size()) {
            binding.viewPagerPreviewPhoto.setCurrentItem(currentIndex);
            binding.toolbarPreViewPhoto.setTitle(photos.get(currentIndex).getName());
        } else {
            if (photos.size() == 0) {
                // Hiding the action bar also removes the buttons whose handlers would index into
                // the empty list.
                binding.tvNotifyPreviewPhoto.setVisibility(View.VISIBLE);
                binding.llFeaturePreviewPhoto.setVisibility(View.GONE);
                binding.toolbarPreViewPhoto.setTitle("");
            } else {
                binding.viewPagerPreviewPhoto.setCurrentItem(photos.size() - 1);
                binding.toolbarPreViewPhoto.setTitle(photos.get(photos.size() - 1).getName());
            }
        }
    }

    private void setupViewPager() {
        photos = new ArrayList<>();
        pagerAdapter = new PreviewPagerAdapter(this);
        binding.viewPagerPreviewPhoto.setAdapter(pagerAdapter);
        binding.viewPagerPreviewPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the toolbar title in step with whichever page is selected.
                binding.toolbarPreViewPhoto.setTitle(photos.get(position).getName());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The delete helper receives DELETE_REQUEST_CODE, and an OK result for it repeats the delete.
     * The repeat uses the bundle path when one is set, or otherwise the pager's current page and
     * index.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoPath != null) {
                    deletePhoto(photoPath, 0);
                } else {
                    deletePhoto(photos.get(binding.viewPagerPreviewPhoto.getCurrentItem()).getPath(), binding.viewPagerPreviewPhoto.getCurrentItem());
                }
            }
        }
    }

    /**
     * MediaFileUtils.deleteMedia reports the outcome through the callback. In pager mode
     * currentIndex is the page that the reload afterwards tries to show.
     */
    private void deletePhoto(String path, int currentIndex) {
        MediaFileUtils.deleteMedia(this, path, DELETE_REQUEST_CODE, new ResultCallback() {
            @Override
            public void onFailure() {
                showToast(getString(R.string.delete_failure));
            }

            @Override
            public void onSuccess() {
                showToast(getString(R.string.delete_success));
                if (isBundleMode) {
                    // Uses the application context to open the detail screen; this activity is not
                    // finished here.
                    MainDetailActivity.openDetailWithFlags(getApplicationContext(), MainDetailActivity.ScreenType.PHOTO, true);
                } else {
                    // Reloading at the same index lets the next photo take the deleted one's
                    // place. If the last photo was deleted, showPhotoAt falls back to the new last
                    // page.
                    loadPhotos(currentIndex);
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarPreViewPhoto);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, which onOptionsItemSelected routes to the back handling.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going through the dispatcher runs the same callback as the back key, so both
                // mode-specific exits apply.
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            default:
                return false;
        }
    }

    private void onShareSingleClick(View view) {
        sharePhoto(photoPath);
    }

    private void onEditSingleClick(View view) {
        openEditor(photoPath);
    }

    private void onDeleteSingleClick(View view) {
        // The single-mode delete checks for a null path, while share and edit pass it on as is.
        if (photoPath != null) {
            confirmDelete(photoPath, 0);
        }
    }

    private void onSharePagerClick(View view) {
        sharePhoto(photos.get(binding.viewPagerPreviewPhoto.getCurrentItem()).getPath());
    }

    private void onEditPagerClick(View view) {
        openEditor(photos.get(binding.viewPagerPreviewPhoto.getCurrentItem()).getPath());
    }

    private void onDeletePagerClick(View view) {
        // The index is passed along so that a reload after the delete can return to this page.
        confirmDelete(photos.get(binding.viewPagerPreviewPhoto.getCurrentItem()).getPath(), binding.viewPagerPreviewPhoto.getCurrentItem());
    }

    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // Pads the toolbar below the status bar and the action bar above the bottom system inset.
        // The insets are returned as they are, not consumed.
        binding.toolbarPreViewPhoto.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
        binding.llFeaturePreviewPhoto.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        return insets;
    }

    void confirmDelete(String path, int currentIndex) {
        // The labels are swapped relative to the button roles: the positive button reads "no" and
        // only dismisses, while the negative button reads "yes" and deletes.
        new AlertDialog.Builder(this)
                .setMessage(R.string.do_you_want_delete_image)
                .setPositiveButton(getString(R.string.no), (dialog, which) -> dismissDialog(dialog, which))
                .setNegativeButton(getString(R.string.yes), (dialog, which) -> onDeleteConfirmed(path, currentIndex, dialog, which))
                .show();
    }

    private void onDeleteConfirmed(String path, int currentIndex, DialogInterface dialog, int which) {
        deletePhoto(path, currentIndex);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void openEditor(String path) {
        Intent intent = new Intent(this, EditPhotoActivity.class);
        // In pager mode on Android Q and later, this path is a content URI string rather than a
        // file path.
        intent.putExtra(PhotoConstants.PATH_PHOTO_EDIT_KEY, path);
        startActivity(intent);
    }

    void sharePhoto(String path) {
        // MediaFileUtils.shareImage receives the path unchanged, which is a content URI or a file
        // path depending on how the photo was loaded.
        MediaFileUtils.shareImage(this, path);
    }
}
