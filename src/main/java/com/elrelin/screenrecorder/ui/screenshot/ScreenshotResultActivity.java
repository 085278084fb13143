/*
 * Shows a just-taken screenshot in a dialog, with the file path and name read from the launch
 * intent's extras, and offers close, delete, share, edit and full preview. Every dismissal of the
 * dialog also finishes the activity, so the activity lives only as long as the dialog. Delete goes
 * through MediaFileUtils under request code 121. If the system returns RESULT_OK for that code,
 * onActivityResult calls deletePhoto again. A successful delete shows a toast, sends a local
 * broadcast with PhotoFragment's screenshot action, and finishes.
 */
package com.elrelin.screenrecorder.ui.screenshot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.editphoto.EditPhotoActivity;
import com.elrelin.screenrecorder.ui.photo.PhotoConstants;
import com.elrelin.screenrecorder.ui.photo.PhotoFragment;
import com.elrelin.screenrecorder.ui.photo.PreviewPhotoActivity;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.ResultCallback;

import app.constants.RecorderConstants;

public class ScreenshotResultActivity extends AppCompatActivity {
    /**
     * The code handed to MediaFileUtils.deleteMedia and matched again in onActivityResult.
     */
    private static final int DELETE_REQUEST_CODE = 121;
    private AlertDialog dialog;
    private String photoPath = null;
    private String photoName = null;

    private void deletePhoto() {
        // The dialog stays open during deletion; only onSuccess finishes the activity, while a
        // failure just shows a toast.
        MediaFileUtils.deleteMedia(this, photoPath, DELETE_REQUEST_CODE, new ResultCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                // The local broadcast carries no extras; the action alone tells receivers
                // registered for it that the screenshot set changed.
                intent.setAction(PhotoFragment.ScreenshotBroadcast.ACTION_SEND_SCREENSHOT);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                finish();
            }

            @Override
            public void onFailure() {
                Toast.makeText(getApplicationContext(), getString(R.string.delete_failure), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void editPhoto() {
        Intent intent = new Intent(getApplicationContext(), EditPhotoActivity.class);
        intent.putExtra(PhotoConstants.PATH_PHOTO_EDIT_KEY, photoPath);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for this code is ignored, so the photo stays and the
        // dialog remains.
        if (requestCode == DELETE_REQUEST_CODE && resultCode == RESULT_OK) {
            deletePhoto();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.photoPath = getIntent().getStringExtra(RecorderConstants.pathScreenshotKey);
        this.photoName = getIntent().getStringExtra(RecorderConstants.nameScreenshotKey);

        // Inflated without a parent because the view becomes the dialog's content through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_result_screenshot, null);
        ImageView imagePhoto = dialogView.findViewById(R.id.imgPhotoScreenshot);
        Glide.with(getApplicationContext()).load(this.photoPath).into(imagePhoto);

        // The dismiss listener ties the activity's lifetime to the dialog, so closing it by back
        // press or by tapping outside also finishes the screen.
        this.dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setOnDismissListener(this::onDismissed)
                .create();
        dialog.show();

        dialogView.findViewById(R.id.imgCloseScreenshotResult).setOnClickListener(this::onCloseClicked);
        dialogView.findViewById(R.id.imgDeleteScreenshotResult).setOnClickListener(this::onDeleteClicked);
        dialogView.findViewById(R.id.imgShareScreenshotResult).setOnClickListener(this::onShareClicked);
        dialogView.findViewById(R.id.imgEditScreenshotResult).setOnClickListener(this::onEditClicked);
        dialogView.findViewById(R.id.imgPhotoScreenshot).setOnClickListener(this::onPreviewClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its activity when the activity is
        // destroyed while the dialog is still shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs for every dismissal, including those that close, share and edit trigger themselves.
     */
    private void onDismissed(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        finish();
    }

    private void onCloseClicked(View v) {
        dialog.dismiss();
        finish();
    }

    private void onDeleteClicked(View v) {
        deletePhoto();
    }

    private void onShareClicked(View v) {
        // Share and edit start their target first and then dismiss and finish, so the new screen
        // is launched from a still-live activity.
        sharePhoto();
        dialog.dismiss();
        finish();
    }

    private void onEditClicked(View v) {
        editPhoto();
        dialog.dismiss();
        finish();
    }

    /**
     * The path and name travel inside a nested Bundle stored under BUNDLE_EDIT_PHOTO_KEY, not as
     * top-level extras.
     */
    private void onPreviewClicked(View v) {
        Intent intent = new Intent(getApplicationContext(), PreviewPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PhotoConstants.BUNDLE_EDIT_PHOTO_KEY, photoPath);
        bundle.putString(PhotoConstants.FILE_NAME_EDIT_PHOTO, photoName);
        intent.putExtra(PhotoConstants.BUNDLE_EDIT_PHOTO_KEY, bundle);
        startActivity(intent);
        finish();
    }

    private void sharePhoto() {
        MediaFileUtils.shareImage(this, photoPath);
    }
}
