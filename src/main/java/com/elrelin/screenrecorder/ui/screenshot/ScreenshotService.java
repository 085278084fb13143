/*
 * Foreground service that turns a stored media-projection grant into one saved screenshot and then
 * stops itself. onCreate starts a looper thread for handler, builds the projection from
 * ScreenCaptureHolder and calls startCapture. startCapture sizes the capture from the real display
 * size and, 600 ms later, mirrors the screen into an ImageReader through a virtual display.
 * ImageAvailableHandler copies the newest frame into a bitmap, retries on an all-zero frame, and
 * otherwise saves it and opens ScreenshotResultActivity. A rotation rebuilds the virtual display,
 * and shutdown or scheduleStop stop the projection so that ProjectionCallback releases everything
 * and quits the looper thread.
 */
package com.elrelin.screenrecorder.ui.screenshot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.photo.PhotoFragment;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.elrelin.screenrecorder.util.SaveCallback;

import app.constants.RecorderConstants;

import java.nio.ByteBuffer;

public class ScreenshotService extends Service {
    private static final int UNUSED_COUNT = 9;
    /**
     * Replaced on each startCapture and disabled in releaseCapture.
     */
    private OrientationChangeListener orientationListener;
    // One callback for the whole capture, so a rebuild after rotation registers no second one.
    private final ProjectionCallback projectionCallback = new ProjectionCallback();
    private ImageAvailableHandler imageListener;
    private Display display;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Comes from the start intent's "cutout_safe_area" extra and is handed back to the overlay
     * service in shutdown.
     */
    private Rect cutoutSafeArea;
    private ImageReader imageReader;
    /**
     * Assigned by the looper thread from onCreate; where it is still null, code creates a Handler
     * on the calling thread's looper instead.
     */
    private Handler handler;
    /**
     * Starts at 0, so if the display is already rotated the first orientation event also rebuilds
     * the capture.
     */
    private int lastRotation;
    private int densityDpi;
    private int screenWidth;
    private int screenHeight;
    private static final String VIRTUAL_DISPLAY_NAME = "screencap";
    /**
     * Cleared only after a successful save; later frames are then ignored.
     */
    private boolean capturing = true;
    /**
     * Counts all-zero frames; a rebuild is scheduled only while it is below 4.
     */
    private int retryCount = 0;
    /**
     * Set in onCreate, which cannot stop the service itself; onStartCommand sees it and calls
     * shutdown.
     */
    private boolean initFailed = false;

    private void showResult(String path, String name) {
        Intent sendIntent = new Intent();
        // Sends the local broadcast action, with no extras, before the result screen opens.
        sendIntent.setAction(PhotoFragment.ScreenshotBroadcast.ACTION_SEND_SCREENSHOT);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendIntent);

        Intent resultIntent = new Intent(this, ScreenshotResultActivity.class);
        resultIntent.putExtra(RecorderConstants.pathScreenshotKey, path);
        resultIntent.putExtra(RecorderConstants.nameScreenshotKey, name);
        // The three flags are distinct bits, so + gives the same value as |; NEW_TASK is needed to
        // start an activity from a service context.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(resultIntent);
    }

    private void setupVirtualDisplay() {
        try {
            // Closes the previous reader first, so after a rotation or blank-frame retry only the
            // new reader holds buffers.
            if (imageReader != null) {
                try {
                    imageReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sized from screenWidth and screenHeight set in startCapture; up to 5 frames can
            // queue while acquireLatestImage skips to the newest.
            imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 5);
            imageListener = new ImageAvailableHandler();
            // A null handler delivers frames on the looper of the thread running this method,
            // which is handler's thread when posted from startCapture.
            imageReader.setOnImageAvailableListener(imageListener, null);
            if (mediaProjection != null) {
                // AUTO_MIRROR with PUBLIC mirrors the default display into the reader's surface at
                // the real display size and density.
                virtualDisplay = mediaProjection.createVirtualDisplay(VIRTUAL_DISPLAY_NAME,
                        screenWidth, screenHeight,
                        densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        imageReader.getSurface(),
                        null,
                        handler);
            }
        } catch (SecurityException e) {
            // A refused display gives no frames, so the capture ends and says so.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.capture_fail), Toast.LENGTH_SHORT).show();
            shutdown();
        }
    }

    private void shutdown() {
        scheduleStop();
        // The overlay is restarted only when the floating-view setting is on and the start intent
        // supplied a cutout area.
        if (AppSettings.isFloatingViewVisible() && cutoutSafeArea != null) {
            RecorderUtils.startOverlayServiceWithArea(getApplicationContext(), cutoutSafeArea);
        }
        // stopSelf leads to onDestroy, which schedules stopProjection again; that second run can
        // find mediaProjection already null and take its else branch.
        stopSelf();
    }

    private void scheduleStop() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(this::stopProjection);
    }

    private class OrientationChangeListener extends OrientationEventListener {
        OrientationChangeListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int i) {
            // Compares the display rotation, not the degree argument, so only a change among the
            // four rotations rebuilds the capture and small tilts are ignored.
            int rotation = display.getRotation();
            if (rotation != lastRotation) {
                lastRotation = rotation;

                try {
                    if (virtualDisplay != null) {
                        // The old display and listener are dropped before startCapture builds new
                        // ones at the swapped size; setupVirtualDisplay then closes the old
                        // reader.
                        virtualDisplay.release();
                    }
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                    }
                    startCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                    shutdown();
                }
            }
        }
    }

    private void startCapture() throws SecurityException {
        // A rebuild after rotation replaces the listener, so the old one stops listening.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = new OrientationChangeListener(this);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

        mediaProjection.registerCallback(projectionCallback, handler);
        Point size = new Point();
        // Real size includes system bars, and a rotation swaps the axes, e.g. 1080x2400 becomes
        // 2400x1080.
        display.getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        if (handler == null) {
            handler = new Handler();
        }
        // The virtual display and reader are built 600 ms later on handler's looper, not within
        // this call.
        handler.postDelayed(this::setupVirtualDisplay, 600);
    }

    /**
     * Releases on the handler thread and clears mediaProjection; the capture is then over and the
     * looper thread ends.
     */
    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Log.e("ScreenCapture", "stopping projection.");
            if (handler == null) {
                handler = new Handler();
            }
            // Posting runs the release on handler's thread, where quitLooper can end that thread's
            // looper.
            handler.post(this::releaseCapture);
        }

        private void releaseCapture() {
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (imageReader != null) {
                imageReader.setOnImageAvailableListener(null, null);
            }
            if (orientationListener != null) {
                orientationListener.disable();
            }
            mediaProjection.unregisterCallback(this);
            // With mediaProjection null, a later stopProjection takes the branch that only
            // detaches the reader.
            mediaProjection = null;
            quitLooper();
        }
    }

    private class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Bitmap originalBitmap = null;
            Bitmap croppedBitmap = null;
            // The resource block closes the image on every exit path; acquireLatestImage discards
            // older queued frames.
            try (Image image = reader.acquireLatestImage()) {
                // The image is null when no frame is ready; once capturing is false every frame is
                // dropped.
                if (image != null && capturing) {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows can be padded: width 1080, pixel stride 4 and row stride 4352 give 4352
                    // - 4320 = 32 bytes of padding per row.
                    int rowPadding = rowStride - pixelStride * screenWidth;

                    // create bitmap
                    originalBitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
                    originalBitmap.copyPixelsFromBuffer(buffer);
                    croppedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, screenWidth, screenHeight);

                    // Returns the frame buffer to the reader before the save starts.
                    image.close();
                    if (!isBlank(croppedBitmap)) {
                        // Detaches the listener so no further frames are handled while the save
                        // runs.
                        imageReader.setOnImageAvailableListener(null, null);
                        MediaFileUtils.saveBitmapToGallery(false, getApplicationContext(), croppedBitmap, 100, new SaveCallback() {
                            @Override
                            public void onSuccess(String filePath, String name) {
                                capturing = false;
                                showResult(filePath, name);
                                Toast.makeText(ScreenshotService.this, getString(R.string.capture_success), Toast.LENGTH_SHORT).show();
                                shutdown();
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(ScreenshotService.this, getString(R.string.capture_fail), Toast.LENGTH_SHORT).show();
                                shutdown();
                            }
                        });
                    } else {
                        // A blank frame rebuilds the display and reader 500 ms later, at most four
                        // times; after that only the counter grows and the listener stays
                        // attached.
                        if (retryCount < 4) {
                            virtualDisplay.release();
                            imageReader.setOnImageAvailableListener(null, null);
                            // This local Handler shadows the field and is bound to the looper of
                            // the thread running the listener.
                            Handler handler = new Handler();
                            handler.postDelayed(() -> setupVirtualDisplay(), 500);
                        }
                        retryCount++;
                    }
                }
            } catch (Exception e) {
                // Any failure in reading, cropping or starting the save stops the capture and
                // reports failure.
                e.printStackTrace();
                shutdown();
                Toast.makeText(ScreenshotService.this, getString(R.string.capture_fail), Toast.LENGTH_SHORT).show();
            } finally {
                // With no row padding the crop spans the whole source and may be the same object
                // as originalBitmap.
                if (croppedBitmap != null) {
                    croppedBitmap.recycle();
                } else if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
            }
        }
    }

    private boolean isBlank(Bitmap bitmap) {
        // A new bitmap of the same size and config has all pixels zero, and sameAs compares size,
        // config and every pixel; an opaque black frame (0xFF000000) therefore does not count as
        // blank.
        Bitmap blankBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        return bitmap.sameAs(blankBitmap);
    }

    /**
     * With a live projection, stop() leads to ProjectionCallback.onStop, which does the release;
     * otherwise only the reader is detached and dropped, and the looper thread ends.
     */
    private void stopProjection() {
        if (mediaProjection != null) {
            mediaProjection.stop();
        } else {
            if (imageReader != null) {
                imageReader.setOnImageAvailableListener(null, null);
                imageReader = null;
            }
            quitLooper();
        }
    }

    /**
     * Ends the background looper thread from onCreate once the capture is over. The main looper,
     * which handler falls back to, keeps running.
     */
    private void quitLooper() {
        // Only a non-main looper is quit, so a call that lands on the main thread leaves the app's
        // main loop running.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Looper.myLooper().quitSafely();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives handler its own looper thread; releaseCapture or stopProjection later quit it
        // through quitLooper.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                handler = new Handler();
                Looper.loop();
            }
        }.start();

        // From Android O the service goes foreground with a low-importance, badge-free channel; it
        // happens only if the notification manager is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "SCREENSHOT_ID";
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "SCREENSHOT", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setChannelId(NOTIFICATION_CHANNEL_ID).build();
                int NOTIFICATION_ID = 8191;
                startForeground(NOTIFICATION_ID, notification);
            }
        }

        MediaProjectionManager projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
            ScreenCaptureHolder screenCaptureHolder = ScreenCaptureHolder.INSTANCE;
            if (screenCaptureHolder.getProjectionIntent() != null) {
                // The grant is rebuilt from the result code and Intent stored in
                // ScreenCaptureHolder.
                mediaProjection = projectionManager.getMediaProjection(screenCaptureHolder.getResultCode(), screenCaptureHolder.getProjectionIntent());
            } else {
                initFailed = true;
                // Returning early leaves display and capture unset; initFailed makes
                // onStartCommand shut down.
                return;
            }
            if (mediaProjection != null) {
                // densityDpi comes from the app's display metrics and is passed to the virtual
                // display.
                densityDpi = getResources().getDisplayMetrics().densityDpi;
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
                try {
                    startCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                    initFailed = true;
                }
            } else {
                initFailed = true;
            }
        } else {
            initFailed = true;
        }
    }

    @Override
    public void onDestroy() {
        if (imageListener != null) {
            imageListener = null;
        }
        // Stops the projection through the handler, so the release runs on its looper after this
        // call returns.
        scheduleStop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The cutout area is reread on every start command and is used only by shutdown.
            cutoutSafeArea = intent.getParcelableExtra("cutout_safe_area");
        }
        if (initFailed) {
            shutdown();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }
}
