package com.elrelin.screenrecorder.util;

/**
 * Manages application settings stored in SharedPreferences.
 * Provides methods to read and write user preferences for recording, UI state
 * and other app configurations.
 */
public class AppSettings {

    /**
     * These strings are the stored preference names. Renaming one loses whatever users already
     * saved under it.
     */
    private static final String ASK_PERMISSION_POPUP_KEY = "check_box_ask_permission_popup";
    private static final String QUICK_RECORDING_KEY = "quick_recording";
    private static final String RESOLUTION_KEY = "resolution_key";
    private static final String QUALITY_KEY = "quality_key";
    private static final String FPS_KEY = "fps_key";
    private static final String ORIENTATION_KEY = "orientation_key";
    private static final String AUDIO_KEY = "audio_key";
    private static final String IS_MUTE_KEY = "is_mute";
    private static final String POSITION_COLOR_KEY = "position_color_key";
    private static final String PROCESS_ID_KEY = "process_id";
    private static final String SCREEN_RATIO_KEY = "screen_ratio_key";
    private static final String RATED_KEY = "rated_key";
    private static final String FLOATINGVIEW_VISIBLE_KEY = "floatingview_is_visible_key";
    private static final String TUTORIAL_SHOWED_KEY = "tutorial_showed_key";
    private static final String TYPE_MAIN_UI_KEY = "type_main_ui";
    private static final String TYPE_FREE_DAY_KEY = "type_free_day";
    private static final String TYPE_PRICE_KEY = "type_price";
    private static final String SET_LANGUAGE_KEY = "set_language";

    /**
     * This class has static helpers only. All storage goes through PreferenceHelper, which must be
     * initialised first or every call here throws.
     */
    private AppSettings() {
    }

    /**
     * Stores the selected position color.
     *
     * @param position Position color value
     */
    public static void setPositionColor(int position) {
        PreferenceHelper.getInstance().put(POSITION_COLOR_KEY, position);
    }

    /**
     * Stores the video quality level.
     *
     * @param quality Quality level
     */
    public static void setQuality(int quality) {
        PreferenceHelper.getInstance().put(QUALITY_KEY, quality);
    }

    /**
     * Sets whether the app has been rated.
     *
     * @param rated true if the app has been rated, false otherwise
     */
    public static void setRated(boolean rated) {
        PreferenceHelper.getInstance().put(RATED_KEY, rated);
    }

    /**
     * Stores the selected video resolution.
     *
     * @param resolution Resolution value
     */
    public static void setResolution(int resolution) {
        PreferenceHelper.getInstance().put(RESOLUTION_KEY, resolution);
    }

    /**
     * Stores the screen aspect ratio.
     *
     * @param ratio Screen ratio
     */
    public static void setScreenRatio(float ratio) {
        // The float is boxed to Float, so PreferenceHelper stores it with putFloat and
        // getScreenRatio must read it back as Float.
        PreferenceHelper.getInstance().put(SCREEN_RATIO_KEY, ratio);
    }

    /**
     * Marks that a language has been set.
     */
    public static void setLanguageSet() {
        // This only ever writes true, and no method in this class resets it.
        PreferenceHelper.getInstance().put(SET_LANGUAGE_KEY, true);
    }

    /**
     * Marks that the tutorial has been shown to the user.
     */
    public static void setTutorialShowed() {
        // This only ever writes true, and no method in this class resets it.
        PreferenceHelper.getInstance().put(TUTORIAL_SHOWED_KEY, true);
    }

    /**
     * Stores the audio recording mode.
     *
     * @param audio Audio setting
     */
    public static void setAudio(int audio) {
        PreferenceHelper.getInstance().put(AUDIO_KEY, audio);
    }

    /**
     * Gets the current audio recording mode.
     *
     * @return Audio setting
     */
    public static int getAudio() {
        // Returns 0 when nothing is stored yet. Each getter reads the same type its setter writes,
        // because SharedPreferences throws ClassCastException on a mismatch.
        return PreferenceHelper.getInstance().get(AUDIO_KEY, Integer.class);
    }

    /**
     * Gets the state of the ask-permission popup check box.
     *
     * @return true if the check box is set, false otherwise
     */
    public static boolean isAskPermissionPopup() {
        // False until setAskPermissionPopup has stored a value.
        return PreferenceHelper.getInstance().get(ASK_PERMISSION_POPUP_KEY, Boolean.class);
    }

    /**
     * Gets the current frame rate setting.
     *
     * @return Frame rate setting
     */
    public static int getFps() {
        // Returns 0 when unset, not a missing value.
        return PreferenceHelper.getInstance().get(FPS_KEY, Integer.class);
    }

    /**
     * Gets the free day type.
     *
     * @return Free day type
     */
    public static int getFreeDayType() {
        // Returns 0 when unset.
        return PreferenceHelper.getInstance().get(TYPE_FREE_DAY_KEY, Integer.class);
    }

    /**
     * Gets whether quick recording is enabled.
     *
     * @return true if quick recording is enabled, false otherwise
     */
    public static boolean isQuickRecording() {
        // False when unset.
        return PreferenceHelper.getInstance().get(QUICK_RECORDING_KEY, Boolean.class);
    }

    /**
     * Gets the screen orientation setting.
     *
     * @return Orientation code
     */
    public static int getOrientation() {
        // Returns 0 when unset. OrientationDialog checks rb1 for 0 and rb2 for any other value.
        return PreferenceHelper.getInstance().get(ORIENTATION_KEY, Integer.class);
    }

    /**
     * Gets the selected position color.
     *
     * @return Position color value
     */
    public static int getPositionColor() {
        // Returns 0 when unset.
        return PreferenceHelper.getInstance().get(POSITION_COLOR_KEY, Integer.class);
    }

    /**
     * Gets the stored price type.
     *
     * @return Price type as string
     */
    public static String getTypePrice() {
        // Returns an empty string when unset, never null, because put skips null values.
        return PreferenceHelper.getInstance().get(TYPE_PRICE_KEY, String.class);
    }

    /**
     * Gets the stored process ID.
     *
     * @return Process ID
     */
    public static int getProcessId() {
        // Returns 0 when no process ID has been stored.
        return PreferenceHelper.getInstance().get(PROCESS_ID_KEY, Integer.class);
    }

    /**
     * Gets the current video quality level.
     *
     * @return Quality level
     */
    public static int getQuality() {
        // Returns 0 when unset.
        return PreferenceHelper.getInstance().get(QUALITY_KEY, Integer.class);
    }

    /**
     * Gets the current video resolution.
     *
     * @return Resolution value
     */
    public static int getResolution() {
        // Returns 0 when unset.
        return PreferenceHelper.getInstance().get(RESOLUTION_KEY, Integer.class);
    }

    /**
     * Gets the current screen aspect ratio.
     *
     * @return Screen ratio
     */
    public static float getScreenRatio() {
        // Returns 0f when unset. It is read as Float to match setScreenRatio.
        return PreferenceHelper.getInstance().get(SCREEN_RATIO_KEY, Float.class);
    }

    /**
     * Checks if the tutorial has been shown to the user.
     *
     * @return true if tutorial has been shown, false otherwise
     */
    public static boolean isTutorialShowed() {
        // False until setTutorialShowed runs.
        return PreferenceHelper.getInstance().get(TUTORIAL_SHOWED_KEY, Boolean.class);
    }

    /**
     * Checks if a language has been set.
     *
     * @return true if language has been set, false otherwise
     */
    public static boolean isLanguageSet() {
        // False until setLanguageSet runs.
        return PreferenceHelper.getInstance().get(SET_LANGUAGE_KEY, Boolean.class);
    }

    /**
     * Checks if the floating view is marked as visible.
     *
     * @return true if floating view is visible, false otherwise
     */
    public static boolean isFloatingViewVisible() {
        // False when unset.
        return PreferenceHelper.getInstance().get(FLOATINGVIEW_VISIBLE_KEY, Boolean.class);
    }

    /**
     * Checks if mute is enabled.
     *
     * @return true if muted, false otherwise
     */
    public static boolean isMute() {
        // False when unset.
        return PreferenceHelper.getInstance().get(IS_MUTE_KEY, Boolean.class);
    }

    /**
     * Checks if the app has been rated.
     *
     * @return true if app has been rated, false otherwise
     */
    public static boolean isRated() {
        // False when unset.
        return PreferenceHelper.getInstance().get(RATED_KEY, Boolean.class);
    }

    /**
     * Stores the free day type.
     *
     * @param type New free day type to set
     */
    public static void setFreeDayType(int type) {
        PreferenceHelper.getInstance().put(TYPE_FREE_DAY_KEY, type);
    }

    /**
     * Stores the price type.
     *
     * @param weekPrice Price type string
     */
    public static void setTypePrice(String weekPrice) {
        // Passing null writes nothing, so the previous value stays.
        PreferenceHelper.getInstance().put(TYPE_PRICE_KEY, weekPrice);
    }

    /**
     * Stores a process ID.
     *
     * @param processId The process ID to store
     */
    public static void setProcessId(int processId) {
        PreferenceHelper.getInstance().put(PROCESS_ID_KEY, processId);
    }

    /**
     * Stores the state of the ask-permission popup check box.
     *
     * @param show true if the check box is set, false otherwise
     */
    public static void setAskPermissionPopup(boolean show) {
        PreferenceHelper.getInstance().put(ASK_PERMISSION_POPUP_KEY, show);
    }

    /**
     * Sets whether the floating view should be visible.
     *
     * @param enabled true to show floating view, false to hide
     */
    public static void setFloatingViewVisible(boolean enabled) {
        PreferenceHelper.getInstance().put(FLOATINGVIEW_VISIBLE_KEY, enabled);
    }

    /**
     * Stores the current frame rate setting.
     *
     * @param value Frame rate setting
     */
    public static void setFps(int value) {
        PreferenceHelper.getInstance().put(FPS_KEY, value);
    }

    /**
     * Sets whether quick recording is enabled.
     *
     * @param isQuickRecording true to enable quick recording, false otherwise
     */
    public static void setQuickRecording(boolean isQuickRecording) {
        PreferenceHelper.getInstance().put(QUICK_RECORDING_KEY, isQuickRecording);
    }

    /**
     * Sets whether mute is enabled.
     *
     * @param mute true to mute, false otherwise
     */
    public static void setMute(boolean mute) {
        PreferenceHelper.getInstance().put(IS_MUTE_KEY, mute);
    }

    /**
     * Sets the screen orientation preference.
     *
     * @param orientation Orientation code
     */
    public static void setOrientation(int orientation) {
        PreferenceHelper.getInstance().put(ORIENTATION_KEY, orientation);
    }
}
