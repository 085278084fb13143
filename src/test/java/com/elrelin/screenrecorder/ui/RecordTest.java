/*
 * Robolectric tests of screen recording from consent to the saved file. RecordActivity requests
 * projection consent and, after a countdown, starts RecordService. The service creates a virtual
 * display sized from the saved settings and encodes frames through ScreenCaptureHost's shadowed
 * MediaCodec. On stop it writes an MP4 into FakeMediaStore and opens RecordResultActivity. setUp
 * installs the media store, a fresh ScreenCaptureHost and its encoders, and clears the projection
 * intent kept by the ScreenCaptureHolder singleton, so one test's consent is never reused by
 * another. tearDown closes the host.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Pair;

import com.elrelin.screenrecorder.FakeMediaStore;
import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.overlayscreen.CustomFloatingViewService;
import com.elrelin.screenrecorder.ScreenCaptureHost;
import com.elrelin.screenrecorder.recorder.BitrateOption;
import com.elrelin.screenrecorder.recorder.FrameRate;
import com.elrelin.screenrecorder.recorder.ResolutionOption;
import com.elrelin.screenrecorder.ui.record.RecordActivity;
import com.elrelin.screenrecorder.ui.record.RecordResultActivity;
import com.elrelin.screenrecorder.ui.record.RecordService;
import com.elrelin.screenrecorder.ui.screenshot.ScreenCaptureHolder;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.RecorderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenCaptureHost.HostMediaCodec.class)
public class RecordTest {
    private ScreenCaptureHost host;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        host = new ScreenCaptureHost();
        ScreenCaptureHost.installEncoders();
        // The holder is a singleton that outlives a test; clearing it makes every test go through
        // the consent request again.
        ScreenCaptureHolder.INSTANCE.setProjectionIntent(null);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void consentCountdownRecordingWithTheSavedSettingsAndStopSavesTheVideo() throws Exception {
        // The settings are saved before the activity launches so the service reads them: a 540
        // resolution, LOW bitrate and 15 fps, which the virtual display size and the encoder
        // format are checked against below.
        AppSettings.setScreenRatio(2f);
        AppSettings.setResolution(ResolutionOption.R_540P.getId());
        AppSettings.setQuality(BitrateOption.LOW.getId());
        AppSettings.setFps(FrameRate.FPS15.getId());

        RecordActivity activity = Host.launch(RecordActivity.class, null);
        // The consent request is captured from startActivityForResult and answered with RESULT_OK
        // and an empty data Intent.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        // 3600 covers the countdown that runs after consent; only then does the activity finish
        // and start the service.
        Host.runFor(3600);
        assertTrue(activity.isFinishing());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecordService.class.getName(), Host.component(start));

        // Robolectric does not run a started service by itself, so the captured intent is used to
        // build RecordService and call onCreate and then onStartCommand with flags 0 and startId
        // 1.
        Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        Host.runFor(300);
        Pair<Integer, Integer> size = RecorderUtils.getRecordSize(540);
        // The display width and height must equal RecorderUtils.getRecordSize(540), which ties the
        // saved resolution to the size actually requested from the projection.
        verify(host.projection).createVirtualDisplay(anyString(), eq(size.first), eq(size.second), anyInt(),
                anyInt(), any(), any(), any());
        MediaFormat format = ScreenCaptureHost.videoFormat;
        assertEquals(BitrateOption.LOW.getBitrate(), format.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(15, format.getInteger(MediaFormat.KEY_FRAME_RATE));

        for (int i = 0; i < 5; i++) {
            // Each delivered frame must be accepted; the 50 ms between frames lets the encoder
            // loop drain them.
            assertTrue(ScreenCaptureHost.deliverVideoFrame());
            Host.runFor(50);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("stop_record_action"));
        Host.runFor(1500);

        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordResultActivity.class.getName(), Host.component(result));
        String path = result.getStringExtra("path_key");
        // The result screen receives a content URI of the inserted video. The name check expects
        // "ScreenVideo_" followed by eight digits, an underscore, six digits and ".mp4".
        assertTrue(path.startsWith("content://media/external/video/media/"));
        assertEquals(1, FakeMediaStore.names("video").size());
        assertTrue(FakeMediaStore.names("video").get(0).matches("ScreenVideo_\\d{8}_\\d{6}\\.mp4"));
        try (java.io.InputStream video = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(android.net.Uri.parse(path))) {
            // Reading at least one byte proves the file written through the resolver is not empty.
            assertTrue(video.read(new byte[64]) > 0);
        }
    }

    /**
     * Repeats the consent, countdown and service start from the first test and returns the running
     * service. Started activities are cleared so later assertions only see what stopping the
     * recording launches.
     */
    private static RecordService startRecording() throws Exception {
        RecordActivity activity = Host.launch(RecordActivity.class, null);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        Host.runFor(3600);
        RecordService service = Robolectric.buildService(RecordService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        Host.runFor(300);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return service;
    }

    /**
     * Expects exactly one saved video and RecordResultActivity as the next started activity.
     */
    private static void assertTheVideoIsSaved() {
        assertEquals(RecordResultActivity.class.getName(),
                Host.component(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(1, FakeMediaStore.names("video").size());
    }

    @Test
    public void theSystemsStopSharingSavesTheRecording() throws Exception {
        startRecording();
        for (int i = 0; i < 3; i++) {
            ScreenCaptureHost.deliverVideoFrame();
            Host.runFor(50);
        }
        // The projection callback's onStop simulates the system ending the share; the recording
        // must still be finalized and saved as if the user had pressed stop.
        host.callback.onStop();
        Host.runFor(1500);
        assertTheVideoIsSaved();
    }

    /**
     * Scans every broadcast sent so far and keeps the "recording_time" of the last "update_time"
     * one; returns -1 when none was sent.
     */
    private static long lastReportedTime() {
        long time = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("update_time".equals(sent.getAction())) {
                time = sent.getLongExtra("recording_time", -1);
            }
        }
        return time;
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOn() throws Exception {
        startRecording();
        Host.runFor(1200);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pause_record_action"));
        Host.runFor(200);
        long paused = lastReportedTime();
        // After 1200 ms of recording at least one second must have been reported. With paused =
        // 1000, the value must stay below 2000 during the 2000 ms pause. It must reach at least
        // 2000 within 2200 ms after resume.
        assertTrue(paused >= 1000);
        Host.runFor(2000);
        assertTrue(lastReportedTime() < paused + 1000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("resume_record_action"));
        Host.runFor(2200);
        assertTrue(lastReportedTime() >= paused + 1000);
    }

    @Test
    public void anEncoderErrorEndsTheRecordingWithoutAVideo() throws Exception {
        startRecording();
        // The failure is switched on after recording has started, so it hits the running encoder:
        // a toast, no saved video and no result screen.
        ScreenCaptureHost.encoderFails = true;
        Host.runFor(1500);
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FakeMediaStore.names("video").size());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedConsentStartsNoRecording() {
        RecordActivity activity = Host.launch(RecordActivity.class, null);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Refusal arrives as RESULT_CANCELED with null data; the activity must finish without
        // starting any service.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // the floating bubble's service still runs
        ActivityManager.RunningServiceInfo bubble = new ActivityManager.RunningServiceInfo();
        // The refusal is repeated while CustomFloatingViewService is reported as running, and the
        // activity must finish in that case too.
        bubble.service = new ComponentName(RuntimeEnvironment.getApplication(), CustomFloatingViewService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(bubble));
        activity = Host.launch(RecordActivity.class, null);
        consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theResultScreenDeletesARecordingOnlyOnceTheUserAllows() {
        Uri video = FakeMediaStore.add("video", "Movies/VideoRecorder", "ScreenVideo_1.mp4", new byte[8], 1_000, 2, 2);
        // The video is marked as owned by another app, so deleting it needs the user's permission
        // through an intent sender request; the first tap must leave the screen open.
        FakeMediaStore.ownedByAnotherApp(video);
        RecordResultActivity result = Host.launch(RecordResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordResultActivity.class).putExtra("path_key", video.toString()));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.imgDelete));
        assertFalse(result.isFinishing());
        FakeMediaStore.consent();
        // Answers the pending intent sender request with RESULT_OK after FakeMediaStore.consent();
        // only then is the video deleted and the screen finished.
        shadowOf(result).callOnActivityResult(shadowOf(result).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        assertEquals(0, FakeMediaStore.names("video").size());
        assertTrue(result.isFinishing());
    }

    @Test
    public void withMicrophoneAudioTheServiceMayUseItAndTheSoundLiesOnTheVideosClock() throws Exception {
        // the device has slept since boot: elapsed realtime runs ahead of System.nanoTime()
        ShadowSystemClock.simulateDeepSleep(Duration.ofHours(1));
        // Audio 2 is the "Microphone audio" choice, so the service must include the microphone
        // foreground service type.
        AppSettings.setAudio(2);
        RecordService service = startRecording();
        assertTrue((service.getForegroundServiceType() & ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE) != 0);
        for (int i = 0; i < 5; i++) {
            ScreenCaptureHost.deliverVideoFrame();
            Host.runFor(50);
        }
        // With one hour of deep sleep, elapsed realtime leads System.nanoTime() by 3_600_000_000
        // µs. Audio stamped from elapsed realtime would miss the allowed 10_000_000 µs window and
        // fail this check.
        assertEquals(System.nanoTime() / 1000, ScreenCaptureHost.firstAudioTimeUs, 10_000_000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("stop_record_action"));
        Host.runFor(1500);
        assertTheVideoIsSaved();
    }
}
