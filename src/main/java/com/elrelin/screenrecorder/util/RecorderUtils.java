/*
 * Collects helpers for the recorder: API-level checks, permission and overlay checks, dp/px
 * conversion, and the saved frame rate, quality and resolution read from AppSettings. It also
 * chooses an AVC encoder, sizes the recording, formats file sizes and starts the floating overlay
 * service. The two overlay starters share the static cutoutSafeArea. Each start sends that area to
 * CustomFloatingViewService.
 */
package com.elrelin.screenrecorder.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Range;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.overlayscreen.CustomFloatingViewService;
import com.elrelin.screenrecorder.recorder.BitrateOption;
import com.elrelin.screenrecorder.recorder.FrameRate;
import com.elrelin.screenrecorder.recorder.ResolutionOption;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

public class RecorderUtils {
    /**
     * Holds color resource ids, not resolved colors, so each entry needs ContextCompat.getColor
     * before use.
     */
    public static int[] colorPalette = {
            R.color.colorWhite, R.color.colorBlack, R.color.red_800, R.color.yellow_a200, R.color.yellow_800,
            R.color.light_green_A400, R.color.blue_A400, R.color.deep_purple, R.color.pink_500, R.color.purple_900,
            R.color.purple_a400, R.color.cyan_a200, R.color.green_400, R.color.orange_900, R.color.indigo_a400, R.color.blue_gray_500
    };

    /**
     * Stays null until a start call sees an area with a non-zero top, and afterwards keeps the
     * latest such area.
     */
    private static Rect cutoutSafeArea;

    /**
     * Opens this app's details page in system Settings; NEW_TASK lets it start as a separate task.
     */
    public static void openAppSettings(Activity context) {
        Intent settingsInt = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsInt.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(settingsInt);
    }

    /**
     * Below API 23 the method returns true without checking. From API 23 Settings.canDrawOverlays
     * decides, and any exception or NoSuchMethodError yields false.
     */
    public static boolean canDrawOverlays(@NonNull Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }
        try {
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError | Exception e) {
            return false;
        }
    }

    /**
     * Calls AppOpsManager.checkOp through reflection with operation code 24, the calling uid and
     * this package. It returns true only for MODE_ALLOWED, and any failure returns false.
     */
    private static boolean isOverlayAllowedByOp(Context context) {
        boolean result;
        try {
            final AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class<?> clazz = AppOpsManager.class;
            Method method = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
            Integer value = (Integer)method.invoke(opsManager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            result = value == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignore) {
            result = false;
        }
        return result;
    }

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT), so 10 dp is 30 px on a 480 dpi screen.
     */
    public static float dpToPx(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Reverses dpToPx: 30 px is 10 dp on a 480 dpi screen.
     */
    public static float pxToDp(float px, Context context){
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Scores each codec by its largest supported AVC width plus height and returns the top scorer,
     * keeping the earlier codec on ties; for example, 4096 + 2304 beats 1920 + 1088. Every codec
     * must support AVC, because getCapabilitiesForType throws IllegalArgumentException for an
     * unsupported type. An empty array gives null.
     */
    public static MediaCodecInfo selectBestAvcCodec(@NonNull MediaCodecInfo[] mediaCodecInfos) {
        int minSystemPower = 0;
        MediaCodecInfo codec = null;
        if (mediaCodecInfos.length <= 0) {
            return null;
        } else {
            for (MediaCodecInfo item : mediaCodecInfos) {
                Range<Integer> widthRange = item.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().getSupportedWidths();
                Range<Integer> heightRange = item.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().getSupportedHeights();
                int systemPower = widthRange.getUpper() + heightRange.getUpper();

                if (systemPower > minSystemPower) {
                    minSystemPower = systemPower;
                    codec = item;
                }
            }

            return codec;
        }
    }

    /**
     * Returns the FrameRate whose id equals the stored fps value, or AUTO when none matches.
     */
    public static FrameRate getSavedFrameRate() {
        int id = AppSettings.getFps();
        for (FrameRate frameRate : FrameRate.values()) {
            if (frameRate.getId() == id)
                return frameRate;
        }
        return FrameRate.AUTO;
    }

    /**
     * Returns the BitrateOption whose id equals the stored quality value, or AUTO when none
     * matches.
     */
    public static BitrateOption getSavedQuality() {
        int id = AppSettings.getQuality();
        for (BitrateOption quality : BitrateOption.values()) {
            if (quality.getId() == id)
                return quality;
        }
        return BitrateOption.AUTO;
    }

    /**
     * The stored value is an option's id. When no option has that id, the result falls back to
     * R_720P.
     */
    public static ResolutionOption getSavedResolution() {
        int id = AppSettings.getResolution();
        for (ResolutionOption resolution : ResolutionOption.values()) {
            if (resolution.getId() == id) {
                return resolution;
            }
        }
        return ResolutionOption.R_720P;
    }

    /**
     * ColorStateList uses the first state spec that matches, so the checked entry must come first.
     * colorChecked is a color value, not a resource id; every other state gets color_navi.
     */
    public static ColorStateList createCheckedColorList(int colorChecked, Context context) {
        int colorDefault = ContextCompat.getColor(context, R.color.color_navi);
        int[] colors = new int[]{colorChecked, colorDefault};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_checked};
        return new ColorStateList(states, colors);
    }

    /**
     * Uses binary units: whole KB below 1 MiB, then one decimal in MB below 1 GiB and in GB below
     * 1 TiB. For example, 3,000,000 bytes is 2.86 MB and prints "2.9 MB". Sizes of 1 TiB or more
     * return an empty string.
     */
    public static String formatFileSize(long size) {
        NumberFormat formatter1by10 = new DecimalFormat("0.0"); // 1/10
        NumberFormat formatter = new DecimalFormat("0"); // 1/1
        final float KB = 1024.0f;
        final float MB = KB * 1024.0f;
        final float GB = MB * 1024.0f;
        final float TB = GB * 1024.0f;
        if (size < MB) {
            return formatter.format(size / KB) + " KB";
        }
        if (size < GB) {
            return formatter1by10.format(size / MB) + " MB";
        }
        if (size < TB) {
            return formatter1by10.format(size / GB) + " GB";
        }
        return "";
    }

    /**
     * The width is height times the saved ratio, truncated. Orientation 1 puts that width first,
     * and any other value swaps the sides. Each side is then rounded up to an even number: height
     * 721 with ratio 1.5 gives 1081, so landscape returns (1082, 722) and portrait returns (722,
     * 1082).
     */
    public static Pair<Integer, Integer> getRecordSize(int height) {
        float ratio = AppSettings.getScreenRatio();
        int[] recordSize = new int[2];
        recordSize[0] = (int) (height * ratio); // width
        recordSize[1] = height; // height

        final int or = AppSettings.getOrientation();
        boolean isLandscape = or == 1;
        int width = recordSize[isLandscape ? 0 : 1];
        int finalWidth = width;
        if (width % 2 != 0) {
            finalWidth = width + 1;
        }
        int newHeight = recordSize[isLandscape ? 1 : 0];
        int finalHeight = newHeight;
        if (newHeight % 2 != 0) {
            finalHeight = newHeight + 1;
        }
        return new Pair(Integer.valueOf(finalWidth), Integer.valueOf(finalHeight));
    }

    /**
     * Makes the same API 29 check as isAndroid10OrAbove.
     */
    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroid10OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroid12OrAbove() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroid13OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAndroid14OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * From API 30 the method returns true without checking; below that, READ_EXTERNAL_STORAGE must
     * be granted.
     */
    public static boolean hasStoragePermission(Context context) {
        if (isAndroid11OrAbove()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gets the extension from the file URI through MimeTypeMap and compares it exactly with png,
     * jpg and jpeg, so "JPG" does not match. A name with no extension gives an empty string and
     * false.
     */
    public static boolean isPhotoFile(File file) {
        Uri uri = Uri.fromFile(file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

        return extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg");
    }

    /**
     * Compares fully qualified class names. From API 26, getRunningServices lists only the
     * caller's own services.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same extension lookup as isPhotoFile and returns true only for "mp4".
     */
    public static boolean isVideoFile(File file) {
        Uri uri = Uri.fromFile(file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return extension.equals("mp4");
    }

    /**
     * Stores 0, in place of the value that setRecordingStateFromPid writes.
     */
    public static void resetRecordingState() {
        AppSettings.setProcessId(0);
    }

    /**
     * Stores three times this process's pid, so pid 4321 is stored as 12963.
     */
    public static void setRecordingStateFromPid() {
        AppSettings.setProcessId(Process.myPid() * 3);
    }

    /**
     * Does nothing unless overlays are allowed. A zero-top area does not replace cutoutSafeArea,
     * so the extra may carry an earlier area or null. The extra is the one
     * the service reads. Because it starts as a foreground service, the service must call
     * startForeground promptly.
     */
    public static void startOverlayService(Activity activity) {
        if (canDrawOverlays(activity)) {
            Intent intent = new Intent(activity, CustomFloatingViewService.class);
            final Rect area = FloatingViewManager.findCutoutSafeArea(activity);
            if (area.top != 0) {
                cutoutSafeArea = area;
            }
            intent.putExtra(CustomFloatingViewService.CUTOUT_SAFE_AREA_EXTRA, cutoutSafeArea);
            ContextCompat.startForegroundService(activity, intent);
            // The visibility flag is set only after a start is requested, so it stays unchanged
            // when overlays are not allowed.
            AppSettings.setFloatingViewVisible(true);
        }
    }

    /**
     * Works like startOverlayService but takes an area the caller has already measured, so a
     * Context is enough. area must not be null, because its top is read.
     */
    public static void startOverlayServiceWithArea(Context context, Rect area) {
        if (canDrawOverlays(context)) {
            Intent intent = new Intent(context, CustomFloatingViewService.class);
            if (area.top != 0) {
                cutoutSafeArea = area;
            }
            intent.putExtra(CustomFloatingViewService.CUTOUT_SAFE_AREA_EXTRA, cutoutSafeArea);
            ContextCompat.startForegroundService(context, intent);
            AppSettings.setFloatingViewVisible(true);
        }
    }
}
