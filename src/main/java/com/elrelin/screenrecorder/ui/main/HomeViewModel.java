package com.elrelin.screenrecorder.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.k0_2;

/**
 * Holds the home screen's UI events, exposing each only as read-only LiveData.
 */
public class HomeViewModel extends AndroidViewModel {
    private final k0_2<Boolean> recordEvent = new k0_2<>();
    private final k0_2<Boolean> screenshotEvent = new k0_2<>();
    private final k0_2<String> messageEvent = new k0_2<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getRecordEvent() {
        return recordEvent;
    }

    public LiveData<Boolean> getScreenshotEvent() {
        return screenshotEvent;
    }

    public LiveData<String> getMessageEvent() { return messageEvent; }

    /**
     * The value is always true, so the event itself is the signal, not its content.
     */
    public void fireRecordEvent() {
        recordEvent.r(true);
    }

    public void fireScreenshotEvent() {
        screenshotEvent.r(true);
    }

    /**
     * Message text is passed through as is; null is not checked.
     */
    public void postMessage(String message) {
        messageEvent.r(message);
    }
}
