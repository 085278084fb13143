/*
 * Reports a save's outcome; success carries the saved location and file name.
 */
package com.elrelin.screenrecorder.util;

public interface SaveCallback {
    void onSuccess(String path, String fileName);
    void onFailure();
}
