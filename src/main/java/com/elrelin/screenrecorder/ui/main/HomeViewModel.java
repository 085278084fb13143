/*
 * Holds three one-way UI signals as LiveData and exposes them only as read-only LiveData, so only
 * this class can change them. The fire methods set true and postMessage sets text through
 * setValue, which must be called on the main thread. An observer that subscribes later still
 * receives the latest value already set.
 */
package com.elrelin.screenrecorder.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class HomeViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> recordEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> screenshotEvent = new MutableLiveData<>();
    private final MutableLiveData<String> messageEvent = new MutableLiveData<>();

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

    public void fireRecordEvent() {
        recordEvent.setValue(true);
    }

    public void fireScreenshotEvent() {
        screenshotEvent.setValue(true);
    }

    /**
     * Unlike the two event methods, this stores the caller's text as given, including null.
     */
    public void postMessage(String message) {
        messageEvent.setValue(message);
    }
}
