/*
 * All state lives in static fields, which install() resets before registering the provider under
 * MediaStore's authority. add() goes through the app's ContentResolver like app code: it inserts a
 * row, then writes bytes to a cache file named after the row id. Rows are ContentValues with added
 * _id and kind columns. query selects by item id, by kind from the URI, or by bucket, and computes
 * the size from the file. update and delete first pass a gate that throws SecurityException for
 * locked rows or RecoverableSecurityException for rows marked as another app's.
 */
package com.elrelin.screenrecorder;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part that Robolectric lacks: a small MediaStore ("media" authority) keeping its rows
 * in memory and their bytes in files, so that the app can insert, list, open, rename and delete
 * media as on a device. Buckets come from the relative path's last folder.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Kept in insertion order, which is also rising id order; the DESC handling in query relies on
     * this.
     */
    private static final List<ContentValues> ROWS = new ArrayList<>();
    /**
     * Ids whose changes need consent; consent() empties this set.
     */
    private static final Set<Long> OTHER_APPS = new HashSet<>();
    /**
     * Ids whose changes are always refused; only install() empties this set.
     */
    private static final Set<Long> LOCKED = new HashSet<>();
    /**
     * Also stored as DATE_ADDED, so a later insert always has a larger date.
     */
    private static long nextId = 1;

    public static void install() {
        ROWS.clear();
        OTHER_APPS.clear();
        LOCKED.clear();
        nextId = 1;
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A file as a device would hold it: kind is "video" or "images"; returns its content URI. */
    public static Uri add(String kind, String relativePath, String name, byte[] bytes, long durationMillis, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DURATION, durationMillis);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://media/external/" + kind + "/media"), values);
        // openOutputStream reaches openFile with mode "w", which creates and truncates the backing
        // file before the bytes are written.
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return uri;
    }

    /** The file was made by another app (or an earlier install): changing it needs the user's consent. */
    public static void ownedByAnotherApp(Uri uri) {
        // Marks by id only; parseId reads the URI's trailing number.
        OTHER_APPS.add(ContentUris.parseId(uri));
    }

    /** The system refuses any change to the file, and no consent can lift that. */
    public static void locked(Uri uri) {
        LOCKED.add(ContentUris.parseId(uri));
    }

    /** The user allows the change that the system asked about. */
    public static void consent() {
        // Clears every pending mark at once, not just one URI. Locked rows stay locked.
        OTHER_APPS.clear();
    }

    /**
     * Display names of one kind, such as "video" or "images", in insertion order.
     */
    public static List<String> names(String kind) {
        List<String> names = new ArrayList<>();
        for (ContentValues row : ROWS) {
            if (kind.equals(row.getAsString("kind"))) {
                names.add(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            }
        }
        return names;
    }

    private static File fileOf(ContentValues row) {
        // The same path is stored as the row's DATA column on insert, before the file exists.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-" + row.getAsLong("_id"));
    }

    private static ContentValues row(Uri uri) {
        // ContentUris.parseId throws NumberFormatException when the last segment is not a number.
        // An unknown id yields null, and callers turn that into 0 or FileNotFoundException.
        long id = ContentUris.parseId(uri);
        for (ContentValues row : ROWS) {
            if (row.getAsLong("_id") == id) {
                return row;
            }
        }
        return null;
    }

    private static String kindOf(Uri uri) {
        // Segment 1 of the path, or an empty string for shorter paths. Rows with an empty kind
        // match no kind query, and getType reports them as image/jpeg.
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A copy is stored, so later changes to the caller's values do not alter the row.
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        row.put("kind", kindOf(uri));
        row.put(MediaStore.MediaColumns.DATE_ADDED, id);
        row.put(MediaStore.MediaColumns.DATA, fileOf(row).getPath());
        String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (relative != null) {
            // Trailing slashes are stripped before taking the last folder. For example,
            // "Movies/Recorder/" becomes "Movies/Recorder", split into Movies and Recorder, so the
            // bucket is Recorder. A row inserted without a relative path has no bucket and never
            // matches a bucket query.
            String[] parts = relative.replaceAll("/+$", "").split("/");
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parts[parts.length - 1]);
        }
        ROWS.add(row);
        return ContentUris.withAppendedId(Uri.parse("content://media/external/" + kindOf(uri) + "/media"), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            // With a null projection, the cursor carries _id, display name and size.
            projection = new String[]{"_id", MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> rows = new ArrayList<>();
        // A last segment made only of digits marks an item URI, which selects that one row.
        ContentValues single = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? row(uri) : null;
        for (ContentValues row : ROWS) {
            // The ternary binds loosest. With an item row, only that row matches. Otherwise the
            // kind must match, and when the selection mentions the bucket column, the first
            // argument must equal the row's bucket. Every other selection is ignored, so selection
            // "bucket_display_name = ?" with ["Recorder"] keeps only that folder's rows of the
            // kind.
            if (single != null ? row == single : kindOf(uri).equals(row.getAsString("kind"))
                    && (selection == null || !selection.contains(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    || selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)))) {
                // Only a DESC suffix is checked, and the named column is ignored. Because ids rise
                // with insertion, prepending puts the newest row first; any other order keeps
                // insertion order.
                if (sortOrder != null && sortOrder.endsWith("DESC")) {
                    rows.add(0, row);
                } else {
                    rows.add(row);
                }
            }
        }
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Size always reflects the current file length, which File.length reports as 0 for
                // a missing file. Columns the row lacks come back null.
                values[i] = MediaStore.MediaColumns.SIZE.equals(projection[i]) ? fileOf(row).length() : row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // An unknown id changes nothing and returns 0. The gate runs before putAll, so a refused
        // change leaves the row as it was.
        ContentValues row = row(uri);
        if (row == null) {
            return 0;
        }
        askIfAnotherApps(row);
        row.putAll(values);
        return 1;
    }

    private void askIfAnotherApps(ContentValues row) {
        // The locked check comes first, so a row that is both locked and another app's throws a
        // plain SecurityException that consent() cannot lift.
        if (LOCKED.contains(row.getAsLong("_id"))) {
            throw new SecurityException(row.get("_id") + " may not be changed");
        }
        if (OTHER_APPS.contains(row.getAsLong("_id"))) {
            // The app can start the exception's action to ask the user. RemoteAction requires an
            // icon, so a 1x1 bitmap serves, and the PendingIntent carries FLAG_IMMUTABLE as newer
            // Android versions require.
            PendingIntent ask = PendingIntent.getActivity(getContext(), 0, new Intent("host.intent.action.MEDIA_CONSENT"), PendingIntent.FLAG_IMMUTABLE);
            throw new RecoverableSecurityException(new SecurityException(row.get("_id") + " is another app's"), "Allow the change?",
                    new RemoteAction(Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "Allow", "Allow", ask));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The gate runs before the file is deleted and the row removed, so a refused delete keeps
        // both.
        ContentValues row = row(uri);
        if (row == null) {
            return 0;
        }
        askIfAnotherApps(row);
        fileOf(row).delete();
        ROWS.remove(row);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        // Any kind other than "video" is reported as image/jpeg.
        return kindOf(uri).equals("video") ? "video/mp4" : "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = row(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(fileOf(row), ParcelFileDescriptor.parseMode(mode));
    }
}
