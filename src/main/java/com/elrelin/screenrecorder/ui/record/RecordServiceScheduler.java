package com.elrelin.screenrecorder.ui.record;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts the recording once the countdown ends: RecordService runs it in the foreground.
 */
public final class RecordServiceScheduler {
    private RecordServiceScheduler() {
    }

    public static void enqueueRecordWork(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, RecordService.class));
    }
}
