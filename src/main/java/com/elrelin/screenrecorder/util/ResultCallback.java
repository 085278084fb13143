/*
 * Reports whether an operation succeeded or failed, passing no data.
 */
package com.elrelin.screenrecorder.util;

public interface ResultCallback {
    void onSuccess();
    void onFailure();
}
