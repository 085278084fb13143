/*
 * Lets the user act on one finished recording from a dialog: play, share or delete it, with a
 * thumbnail that Glide loads from the same path. Close, play and delete end by dismissing the
 * dialog and finishing. The dismiss listener also finishes, so closing the dialog by any route
 * closes the screen too. Deletion goes through MediaFileUtils, and when the system must confirm
 * it, the answer comes back here and the delete is tried again.
 */
package com.elrelin.screenrecorder.ui.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.player.VideoPlayerActivity;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.ResultCallback;

import app.constants.RecorderConstants;

import java.io.File;

/**
 * Shows a dialog for a finished recording whose path comes from the pathKey extra. The activity
 * finishes when that extra is missing or when the dialog closes.
 */
public class RecordResultActivity extends AppCompatActivity {
    /**
     * Passed to MediaFileUtils and matched in onActivityResult to tell the delete confirmation
     * apart from other results.
     */
    private static final int DELETE_REQUEST_CODE = 1001;
    private String videoPath;
    private Dialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPath = getIntent().getStringExtra(RecorderConstants.pathKey);
        if (videoPath == null) {
            finish();
            return;
        }

        // Inflated without a parent, because setView on the builder attaches it to the dialog.
        ConstraintLayout dialogView = (ConstraintLayout) LayoutInflater.from(this)
                .inflate(R.layout.view_video_result, null);

        ImageView thumbView = dialogView.findViewById(R.id.imgVideoThumb);
        Glide.with(this).load(videoPath).into(thumbView);

        resultDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setOnDismissListener(this::onDialogDismissed)
                .create();

        resultDialog.show();

        // Listeners are set after show(), which works because the dialog displays this same view
        // object.
        dialogView.findViewById(R.id.imgClose).setOnClickListener(this::onCloseClicked);
        dialogView.findViewById(R.id.imgShare).setOnClickListener(this::onShareClicked);
        dialogView.findViewById(R.id.imgEdit).setOnClickListener(RecordResultActivity::onEditClicked);
        dialogView.findViewById(R.id.imgDelete).setOnClickListener(this::onDeleteClicked);
        dialogView.findViewById(R.id.cardView).setOnClickListener(this::onPlayClicked);
    }

    /**
     * Calling dismiss() on an already dismissed dialog does nothing. A back press or a tap outside
     * the dialog dismisses it and so reaches finish() here.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * dismiss() already reaches finish() through the dismiss listener, so the direct finish()
     * repeats it.
     */
    private void onCloseClicked(View v) {
        resultDialog.dismiss();
        finish();
    }

    private void onShareClicked(View v) {
        shareVideo(videoPath);
    }

    private static void onEditClicked(View v) {
    }

    /**
     * The screen closes once the delete has ended. When the system first asks the user, it stays
     * open for the answer, which arrives in onActivityResult.
     */
    private void onDeleteClicked(View v) {
        requestDeleteVideo();
    }

    private void onPlayClicked(View v) {
        VideoPlayerActivity.startWithPath(this, videoPath);
        resultDialog.dismiss();
        finish();
    }

    /**
     * From Android 10, the stored path is parsed as a Uri string. Below that, it is a file path
     * turned into a content Uri through the app's FileProvider authority. Both branches see the
     * same value, because the only caller passes videoPath.
     */
    private void shareVideo(String path) {
        Uri videoUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoUri = Uri.parse(videoPath);
        } else {
            videoUri = FileProvider.getUriForFile(this,
                    "com.elrelin.screenrecorder.provider", new File(path));
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
    }

    /**
     * Both outcomes show a toast through the application context, which stays usable after
     * finish().
     */
    private void requestDeleteVideo() {
        MediaFileUtils.deleteMedia(this, videoPath, DELETE_REQUEST_CODE, new ResultCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.delete_success),
                        Toast.LENGTH_LONG).show();
                resultDialog.dismiss();
                finish();
            }

            @Override
            public void onFailure() {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.delete_failure),
                        Toast.LENGTH_LONG).show();
                resultDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the user approves the system delete prompt, the delete runs again. Any other result
        // leaves the dialog open.
        if (requestCode == DELETE_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                requestDeleteVideo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window does not outlive the activity. This re-enters
        // onDialogDismissed, where finish() on an activity already being destroyed does nothing.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }
}
