package com.elrelin.screenrecorder;

import android.app.Application;

import com.elrelin.screenrecorder.util.PreferenceHelper;

/**
 * The application named in the manifest: it readies the preferences that AppSettings reads.
 */
public class ScreenRecorderApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceHelper.getInstance().init(this);
    }
}
