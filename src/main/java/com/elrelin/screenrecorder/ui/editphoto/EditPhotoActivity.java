/*
 * Lets the user crop a photo or draw over it, then saves what is shown to the gallery and opens a
 * preview. The image path comes from the launching intent. Glide loads it into the image view, and
 * the container is sized to the bitmap's aspect ratio once its first layout size is known. The
 * crop and brush tools are fragments swapped into one panel: opening either sets edit mode, slides
 * the panel up and hides the action bar, and closeEditor reverses this. Applying a stroke or a
 * crop bakes it into the displayed image by snapshotting the container, and Save snapshots the
 * container again.
 */
package com.elrelin.screenrecorder.ui.editphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elrelin.screenrecorder.base.BaseActivity;
import com.elrelin.screenrecorder.ui.brush.BrushFragment;
import com.elrelin.screenrecorder.ui.brush.BrushView;
import com.elrelin.screenrecorder.ui.photo.PreviewPhotoActivity;
import com.elrelin.screenrecorder.ui.photo.PhotoConstants;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.SaveCallback;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.crop.CropImageFragment;
import app.binding.EditPhotoBinding;

import java.util.Objects;

/**
 * Activity to edit photos with cropping and brush drawing
 */
public class EditPhotoActivity extends BaseActivity implements BrushFragment.BrushListener, BrushView.OnPathCountChangedListener, CropImageFragment.CropCallback {
    /**
     * Built in loadPhoto and reused by every updateLayout call, so loadPhoto must run before
     * either editor opens.
     */
    private ConstraintSet constraintSet;
    private BrushFragment brushFragment;
    private CropImageFragment cropFragment;
    /**
     * True while the crop or brush panel is open; updateLayout and the back handler branch on it.
     */
    private boolean isEditMode = false;
    /**
     * Mirrors whether the brush view holds at least one stroke, as last reported by
     * onPathCountChanged.
     */
    private boolean hasDrawing = false;
    // An applied crop stays unsaved until Save, whatever the brush does later.
    private boolean hasCrop = false;
    /**
     * Kept from onCreateOptionsMenu so updateLayout and onSaveCrop can toggle its first item
     * directly.
     */
    private Menu optionsMenu;
    /**
     * Both start at -1 to mark them as not yet measured. They are set once to the photo
     * container's width and height, not the bitmap's, and resizeImageView does nothing until both
     * are positive.
     */
    private float imageWidth = -1;
    private float imageHeight = -1;
    private EditPhotoBinding binding;

    /**
     * Create transition for layout changes
     */
    private static Transition createBoundsTransition() {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new LinearInterpolator());
        return transition;
    }

    /**
     * Setup the toolbar with navigation
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbarEditPhoto);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Load photo from intent and display it
     */
    private void loadPhoto() {
        String imagePath = getIntent().getStringExtra(PhotoConstants.PATH_PHOTO_EDIT_KEY);
        binding.brushView.setOnCheckPathListener(this);
        
        constraintSet = new ConstraintSet();
        // The layout listener stays registered, but captureViewSize records only the first
        // measurement, while both values are still negative, so later layouts leave the size
        // fixed.
        binding.flContainerEditPhoto.getViewTreeObserver().addOnGlobalLayoutListener(this::captureViewSize);
        
        if (imagePath != null) {
            // Decodes to a Bitmap so the listener can size the container to its aspect ratio. If
            // the first layout has not been recorded yet, resizeImageView skips the resize.
            // Returning false in both callbacks lets Glide go on to set the image or its failure
            // drawable itself.
            Glide.with(this)
                    .asBitmap()
                    .load(imagePath)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            resizeImageView(resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(binding.imgEditPhoto);
        }
    }

    /**
     * Capture the view size for image scaling calculations
     */
    private void captureViewSize() {
        if (imageWidth < 0 && imageHeight < 0) {
            imageWidth = binding.flContainerEditPhoto.getWidth();
            imageHeight = binding.flContainerEditPhoto.getHeight();
        }
    }

    /**
     * Handle crop button click
     */
    private void onCropClick(View view) {
        startCrop();
    }

    /**
     * Handle brush button click
     */
    private void onBrushClick(View view) {
        startBrush();
    }

    /**
     * Initialize brush editing mode
     */
    private void startBrush() {
        // The fragment is seeded with the brush view's current stroke size and path count, so its
        // controls and undo icon match what is already drawn.
        brushFragment = BrushFragment.newInstance(binding.brushView.getSizeDraw(), binding.brushView.getPathDrawSize());
        showFragment(brushFragment);
        // Touch drawing is enabled only while the brush panel is open; closeEditor turns it off
        // again.
        binding.brushView.setIsTouch(true);
        isEditMode = true;
        updateLayout();
        ActionBar actionBar = getSupportActionBar();
        // setupToolbar installs the toolbar as the action bar; requireNonNull throws here if there
        // is none.
        Objects.requireNonNull(actionBar);
        actionBar.hide();
    }

    /**
     * Initialize crop editing mode
     */
    private void startCrop() {
        cropFragment = CropImageFragment.newInstance();
        showFragment(cropFragment);
        // The crop view gets a snapshot of the whole photo container, so strokes already applied
        // are cropped along with the photo.
        binding.cropImageView.setImageBitmap(MediaFileUtils.captureView(binding.flContainerEditPhoto));
        showCropView();
        isEditMode = true;
        updateLayout();
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
    }

    /**
     * Show fragment in editor container
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps whichever tool fragment is in the panel. Nothing is added to the back
            // stack, so back presses go to the callback in setupViews.
            transaction.replace(R.id.flContainerFeaturePhoto, fragment);
            transaction.commit();
        }
    }

    /**
     * Close any active editor mode
     */
    private void closeEditor() {
        isEditMode = false;
        updateLayout();
        binding.toolbarEditPhoto.setVisibility(View.VISIBLE);
        // Paths are cleared only while the brush fragment is added, so closing after a crop leaves
        // strokes alone. After onApplyClick the strokes are already captured in the displayed
        // bitmap.
        if (brushFragment != null && brushFragment.isAdded()) {
            binding.brushView.clearPaths();
            binding.brushView.setIsTouch(false);
        }
    }

    /**
     * Show the photo view after crop completion
     */
    private void showPhotoView() {
        binding.cropImageView.setVisibility(View.GONE);
        binding.flContainerEditPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Setup click listeners for editing options
     */
    private void setupClickListeners() {
        binding.tvCropEditPhoto.setOnClickListener(this::onCropClick);
        binding.tvBrushEditPhoto.setOnClickListener(this::onBrushClick);
    }

    /**
     * Display the crop view
     */
    private void showCropView() {
        binding.cropImageView.setVisibility(View.VISIBLE);
        binding.flContainerEditPhoto.setVisibility(View.GONE);
    }

    /**
     * Update layout based on edit mode state
     */
    private void updateLayout() {
        // Each call starts from the root's current constraints, so only the panel's vertical
        // anchors change. Sides 3 and 4 are ConstraintSet.TOP and ConstraintSet.BOTTOM.
        constraintSet.clone(binding.rootViewPhoto);
        if (isEditMode) {
            // In edit mode the panel's bottom is pinned to the parent bottom, so it sits on
            // screen. Otherwise its top is pinned to the parent bottom, pushing it just below the
            // visible area.
            constraintSet.clear(R.id.flContainerFeaturePhoto, 3);
            constraintSet.connect(R.id.flContainerFeaturePhoto, 4, ConstraintLayout.LayoutParams.PARENT_ID, 4);
            optionsMenu.getItem(0).setVisible(false);
        } else {
            constraintSet.clear(R.id.flContainerFeaturePhoto, 4);
            constraintSet.connect(R.id.flContainerFeaturePhoto, 3, ConstraintLayout.LayoutParams.PARENT_ID, 4);
            // Outside edit mode, the first menu item is shown only while at least one stroke
            // exists or a crop has been applied.
            optionsMenu.getItem(0).setVisible(hasDrawing || hasCrop);
        }
        // The delayed transition must begin before applyTo, so the change of anchors animates over
        // 200 ms instead of jumping.
        TransitionManager.beginDelayedTransition(binding.rootViewPhoto, createBoundsTransition());
        constraintSet.applyTo(binding.rootViewPhoto);
    }

    @Override
    public void onApplyClick() {
        // The capture must come before closeEditor, which clears the brush paths. The snapshot of
        // photo plus strokes becomes the new displayed image.
        Bitmap bitmap = MediaFileUtils.captureView(binding.flContainerEditPhoto);
        Glide.with(this).load(bitmap).into(binding.imgEditPhoto);
        closeEditor();
    }

    @Override
    public void onColorSelected(int color) {
        binding.brushView.setColor(color);
    }

    @Override
    public void onSaveCrop() {
        Bitmap bitmap = binding.cropImageView.getCroppedImage();
        Glide.with(this).load(bitmap).into(binding.imgEditPhoto);
        // Resizing to the cropped bitmap gives the container the crop's aspect ratio rather than
        // the original photo's.
        resizeImageView(bitmap);
        showPhotoView();
        hasCrop = true;
        closeEditor();
        optionsMenu.getItem(0).setVisible(true);
    }

    @Override
    public void onSizeChanged(int size) {
        binding.brushView.setSizeDraw(size);
    }

    @Override
    public View createContentView() {
        binding = EditPhotoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onRatioOneSelected() {
        binding.cropImageView.setAspectRatio(1, 1);
    }

    @Override
    public void onPathCountChanged(int size) {
        if (brushFragment != null && brushFragment.isAdded()) {
            brushFragment.updateUndoIcon(size);
        }
        // hasDrawing changes the menu only at the next updateLayout, which runs when the editor
        // opens or closes.
        hasDrawing = size > 0;
    }

    @Override
    public void setupViews() {
        setupToolbar();
        loadPhoto();
        setupClickListeners();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In edit mode, back closes the active tool instead of leaving. The crop case also
                // restores the photo view that showCropView hid.
                if (isEditMode) {
                    closeEditor();
                    if(cropFragment != null && cropFragment.isAdded()){
                        showPhotoView();
                    }

                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onUndoClick() {
        binding.brushView.undo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_photo, menu);
        optionsMenu = menu;
        // Initial visibility follows hasDrawing only; later, updateLayout and onSaveCrop also
        // consider hasCrop.
        optionsMenu.getItem(0).setVisible(hasDrawing);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.saveEdit) {
            // Saves a fresh snapshot of the photo container, i.e. what is on screen now, not the
            // file that was loaded.
            MediaFileUtils.saveBitmapToGallery(true, this, MediaFileUtils.captureView(binding.flContainerEditPhoto), 100, new SaveCallback() {
                @Override
                public void onFailure() {
                    Toast.makeText(EditPhotoActivity.this, "Save fail!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String savedPath, String name) {
                    Intent previewIntent = new Intent(EditPhotoActivity.this, PreviewPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(PhotoConstants.BUNDLE_EDIT_PHOTO_KEY, savedPath);
                    bundle.putString(PhotoConstants.FILE_NAME_EDIT_PHOTO, name);
                    // The preview receives the path and file name in a Bundle stored under
                    // BUNDLE_EDIT_PHOTO_KEY. This editor then finishes, so back from the preview
                    // does not return here.
                    previewIntent.putExtra(PhotoConstants.BUNDLE_EDIT_PHOTO_KEY, bundle);
                    startActivity(previewIntent);
                    finish();
                    Toast.makeText(EditPhotoActivity.this, "Save success!", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (itemId == android.R.id.home) {
            // Up navigation goes through the back dispatcher, so it follows the same edit-mode
            // logic as the back button.
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Resize image view to use available screen space while maintaining aspect ratio
     */
    public void resizeImageView(Bitmap bitmap) {
        // Fits the bitmap inside the container width and the container height less 100 px, keeping
        // the bitmap's aspect ratio. Example: a 1080x1600 container gives maxHeight 1500 and a
        // threshold of 1080/1500 = 0.72. A 1000x500 bitmap (ratio 2) is width-bound to 1080x540. A
        // 600x1200 bitmap (ratio 0.5) is height-bound to 750x1500.
        if (bitmap != null && imageHeight > 0 && imageWidth > 0) {
            ViewGroup.LayoutParams layoutParams = binding.flContainerEditPhoto.getLayoutParams();
            float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
            float maxHeight = imageHeight - 100f;
            if (aspectRatio > imageWidth / maxHeight) {
                layoutParams.width = (int) imageWidth;
                layoutParams.height = (int) (imageWidth * bitmap.getHeight() / bitmap.getWidth());
            } else {
                layoutParams.height = (int) maxHeight;
                layoutParams.width = (int) (maxHeight * bitmap.getWidth() / bitmap.getHeight());
            }
            binding.flContainerEditPhoto.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onRatioFreeSelected() {
        // Releases the fixed 1:1 ratio from onRatioOneSelected, so the crop frame can take any
        // shape.
        binding.cropImageView.setFixedAspectRatio(false);
    }

    @Override
    public void onCloseClick() {
        closeEditor();
    }

    @Override
    public void onCloseCrop() {
        // Restores the photo view before closing, since showCropView hid it.
        showPhotoView();
        closeEditor();
    }

}
