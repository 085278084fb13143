/*
 * Handles the app's image and video files: it builds paths under a ScreenRecorder folder on
 * external storage, saves bitmaps as JPEG, deletes media and shares images. Most operations branch
 * on API 29. From API 29 they work through MediaStore content URIs and the ContentResolver. Below
 * API 29 they work through java.io.File paths and then send a media-scanner broadcast so the
 * gallery index follows the change. Outcomes arrive through ResultCallback or SaveCallback, not
 * return values. A deletion that needs the user's consent finishes through the activity result for
 * the request code the caller supplies.
 */
package com.elrelin.screenrecorder.util;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elrelin.screenrecorder.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileUtils {

    /**
     * Draws the view's current contents into a new ARGB_8888 bitmap of its laid-out size. A view
     * with zero width or height makes createBitmap throw IllegalArgumentException, so the view
     * must be laid out first.
     */
    public static Bitmap captureView(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // file path = "content://media/external/images/media/13827"
    public static void deleteMedia(Activity activity, String path, int requestDeleteRC, ResultCallback resultCallback) {
        // A null path ends the call without running either callback.
        if (path == null) return;
        // From API 29 the path is a content URI, and its id is the text after the last slash. So
        // ".../media/42" deletes the row with _ID = 42 under that same URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                final String idInString = path.substring(path.lastIndexOf("/") + 1);
                String selection = MediaStore.Images.ImageColumns._ID + " = ?";
                String[] selectionArgs = {idInString};
                activity.getContentResolver().delete(Uri.parse(path), selection, selectionArgs);
                resultCallback.onSuccess();
            } catch (SecurityException securityException) {
                // A recoverable exception means the user must approve the deletion. The system
                // prompt is launched with requestDeleteRC, and its outcome comes back through
                // onActivityResult, not resultCallback. Any other SecurityException ends the call
                // without a callback.
                if (securityException instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;
                    IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                    try {
                        activity.startIntentSenderForResult(intentSender, requestDeleteRC, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        sendIntentException.printStackTrace();
                        resultCallback.onFailure();
                    }
                }
            }
        } else {
            // Below API 29 the path is a file-system path, and a missing file ends the call
            // without a callback.
            File file = new File(path);
            if (file.exists()) {
                boolean deleted = file.delete();
                // The scan broadcast follows the delete attempt whether or not it worked, so the
                // media index is refreshed for that path either way.
                scanMediaFile(activity, path);
                if (deleted) {
                    resultCallback.onSuccess();
                } else {
                    resultCallback.onFailure();
                }
            }
        }
    }

    /**
     * Works like deleteMedia but launches the consent prompt from the fragment, so the result
     * arrives in the fragment's onActivityResult. The fragment must be attached, because
     * getActivity supplies the resolver and the scan context.
     */
    public static void deleteMediaFromFragment(Fragment fragment, String path, int requestDeleteRC, ResultCallback resultCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                final String idInString = path.substring(path.lastIndexOf("/") + 1);
                String selection = MediaStore.Images.ImageColumns._ID + " = ?";
                String[] selectionArgs = {idInString};
                fragment.getActivity().getContentResolver().delete(Uri.parse(path), selection, selectionArgs);
                resultCallback.onSuccess();
            } catch (SecurityException securityException) {
                if (securityException instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;
                    IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                    try {
                        fragment.startIntentSenderForResult(intentSender, requestDeleteRC, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        sendIntentException.printStackTrace();
                        resultCallback.onFailure();
                    }
                }
            }
        } else {
            File file = new File(path);
            if (file.exists()) {
                boolean deleted = file.delete();
                scanMediaFile(fragment.getActivity(), path);
                if (deleted) {
                    resultCallback.onSuccess();
                } else {
                    resultCallback.onFailure();
                }
            }
        }
    }

    /**
     * Returns the ScreenRecorder folder at the external storage root, creating it and any parents
     * when missing. The mkdirs result is ignored, so the folder can still be absent if creation
     * fails.
     */
    @NonNull
    public static File getAppDirectory() {
        File file = new File(Environment.getExternalStorageDirectory(), "ScreenRecorder");
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Reads the DATA column of the row whose _id equals id under imageUri. A null cursor, an empty
     * result or a missing column throws inside the try block; the exception is printed and the
     * method returns null.
     */
    public static String getFilePathFromUri(Context context, Uri imageUri, String id) {
        String imagePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            String[] args = new String[1];
            args[0] = id;
            cursor = context.getContentResolver().query(imageUri, filePathColumn, "_id=?", args, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            imagePath = cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imagePath;
    }

    /**
     * Photos go to ScreenRecorder/PhotoRecorder, and getAppDirectory creates the parent folder on
     * the way.
     */
    @NonNull
    public static File getPhotoDirectory() {
        File file = new File(getAppDirectory(), "PhotoRecorder");
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    @NonNull
    public static File getVideoDirectory() {
        File file = new File(getAppDirectory(), "VideoRecorder");
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Builds only the File object for Edit_<yyyyMMdd_HHmmss>.jpg; the image file itself is not
     * created. The stamp has one-second resolution, so two calls within the same second return the
     * same name.
     */
    @NonNull
    public static File createEditImageFile() {
        final File storageDir = getPhotoDirectory();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "Edit_" + timeStamp + ".jpg";
        File imageFile = new File(storageDir, imageFileName);
        return imageFile;
    }

    @NonNull
    public static File createScreenshotFile() {
        final File storageDir = getPhotoDirectory();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "Screenshots_" + timeStamp + ".jpg";

        File imageFile = new File(storageDir, imageFileName);

        return imageFile;
    }

    /**
     * Names the file ScreenVideo_<stamp>.mp4 in the video folder, using the same one-second stamp;
     * nothing is written here.
     */
    public static File createVideoFile() {
        File storage = getVideoDirectory();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String videoFileName = "ScreenVideo_" + timeStamp + ".mp4";
        File videoFile = new File(storage, videoFileName);
        return videoFile;
    }

    /**
     * Writes bmpInput as JPEG at quality 0 to 100 and then asks the media scanner to index the
     * file. After the empty-path check, the finally block recycles the bitmap on every path, so
     * callers must not use it afterwards. An empty or null path reports failure and leaves the
     * bitmap untouched.
     */
    public static void saveBitmapToFile(@NonNull Bitmap bmpInput, String pathToSave, int quality, ResultCallback resultCallback, Context context) {
        if (TextUtils.isEmpty(pathToSave)) {
            if (resultCallback != null) {
                resultCallback.onFailure();
            }
            return;
        }
        File file = new File(pathToSave);
        FileOutputStream fos = null;
        try {
            // FileOutputStream creates or truncates the file. A missing parent folder or denied
            // access raises FileNotFoundException, which is the only failure reported through the
            // callback.
            fos = new FileOutputStream(file);
            bmpInput.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onFailure();
            }
        } finally {
            if (bmpInput != null)
                bmpInput.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * From API 29 this inserts into MediaStore under Pictures/PhotoRecorder and reports the
     * content URI, with a name stamped in milliseconds. Below that it writes into
     * getPhotoDirectory and reports the file path, with the name stamped in seconds. Either way an
     * edit (isCaptureScreen, a captured view) is named Edit_ and a screenshot Screenshots_.
     */
    public static void saveBitmapToGallery(boolean isCaptureScreen, Context context, Bitmap bitmap, int quality, SaveCallback callback) {
        // fos is declared outside the branches so that the finally block can close whichever
        // stream was opened.
        OutputStream fos = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String imageName = isCaptureScreen ? "Edit_" + System.currentTimeMillis() + ".jpg" : "Screenshots_" + System.currentTimeMillis() + ".jpg";
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                        + File.separator + "PhotoRecorder");

                // insert creates the MediaStore row first, and openOutputStream then receives the
                // JPEG bytes. The callback gets this content URI string, not a file path.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                fos = resolver.openOutputStream(imageUri);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                }
                if (callback != null) {
                    callback.onSuccess(imageUri.toString(), imageName);
                }
            } else {
                // Below API 29 the target comes from createEditImageFile or createScreenshotFile,
                // which also create the photo folders.
                String path = isCaptureScreen ? MediaFileUtils.createEditImageFile().getAbsolutePath() : MediaFileUtils.createScreenshotFile().getAbsolutePath();
                if (TextUtils.isEmpty(path)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                File file = new File(path);
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);

                context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                if (callback != null) {
                    callback.onSuccess(path, file.getName());
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the media scanner to index filePath through the ACTION_MEDIA_SCANNER_SCAN_FILE
     * broadcast. After a deletion, this lets the index drop the entry.
     */
    public static void scanMediaFile(Context context, String filePath) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }

    /**
     * Shares one JPEG through a chooser. A path that contains the external images content prefix
     * is sent unchanged. Any other path must name an existing file, which is exposed through
     * FileProvider under an authority the manifest's provider must declare. A missing file ends
     * the call without any message.
     */
    public static void shareImage(Activity context, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        final String shareMessage = "Photo made by\n https://play.google.com/store/apps/details?id=com.elrelin.screenrecorder";
        if (path.contains("content://media/external/images/media/")) {
            uri = Uri.parse(path);
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            uri = FileProvider.getUriForFile(context, "com.elrelin.screenrecorder.provider", file);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.a_photo));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        // Nothing is shown when no app handles ACTION_SEND. On API 30+ the manifest's <queries>
        // makes those apps visible to this check.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_with)));
        }
    }
}
