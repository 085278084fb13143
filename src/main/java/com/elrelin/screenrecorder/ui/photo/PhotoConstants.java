/*
 * String keys under which the photo screens pass a page position, a photo path, a bundle and a
 * file name between activities.
 */
package com.elrelin.screenrecorder.ui.photo;

public final class PhotoConstants {
    public static final String POSITION_PREVIEW_PHOTO_KEY = "position_preview_photo_key";
    public static final String PATH_PHOTO_EDIT_KEY= "path_photo_edit_key";
    public static final String BUNDLE_EDIT_PHOTO_KEY = "bundle_edit_photo_key";
    public static final String FILE_NAME_EDIT_PHOTO = "file_name_edit_photo";
}
