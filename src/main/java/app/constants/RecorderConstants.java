/*
 * Holds shared string keys, name prefixes, request codes and mode numbers as compile-time
 * constants, which javac copies into callers, so changing one takes effect only once callers are
 * rebuilt.
 */
package app.constants;

public class RecorderConstants {
    public static final String screenRecorderName = "ScreenRecorder";

    public static final String videoRecorderName = "VideoRecorder";

    public static final String photoRecorderName = "PhotoRecorder";
    public static final String screenshotsPrefix = "Screenshots_";
    public static final String editPrefix = "Edit_";
    public static final String screenVideoPrefix = "ScreenVideo_";
    /**
     * The two codes differ, so the code that comes back identifies which request it answers.
     */
    public static final int requestCodeScreenCapture = 1001;
    public static final int requestCodePermission = 1002;

    public static final String positionPreviewPhotoKey = "position_preview_photo_key";

    public static final String pathPhotoEditKey = "path_photo_edit_key";

    public static final String pathKey = "path_key";
    public static final String pathScreenshotKey = "path_screenshot_key";
    public static final String nameScreenshotKey = "name_screenshot_key";
    public static final String bundleEditPhotoKey = "bundle_edit_photo_key";
    /**
     * Same string as bundleEditPhotoKey, so both names address one entry.
     */
    public static final String bundleEditPhotoKeyAlt = "bundle_edit_photo_key";

    public static final String fileNameEditPhoto = "file_name_edit_photo";
    /**
     * Ends with a slash, so an id appended directly forms the item path, e.g. appending 42 gives
     * .../media/42.
     */
    public static final String mediaImagesUri = "content://media/external/images/media/";

    public static final String screenRecorderMainUi = "screen_recorder_main_ui";

    /**
     * Modes run 0, 1, 2 without gaps.
     */
    public static final int modeScreen = 0;

    public static final int modeVideo = 1;

    public static final int modePhoto = 2;

}
