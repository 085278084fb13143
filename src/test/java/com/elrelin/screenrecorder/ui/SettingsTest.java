/*
 * Robolectric tests of the settings rows in MainDetailActivity, opened with "detail_screen_key" 2.
 * The tests check the default labels and that each picked option both updates its label and is
 * saved where RecorderUtils and AppSettings read it. They also check that an unsupported saved
 * resolution falls back to 720P, that the audio source cannot be changed while RecordService is
 * running, and that a language pick sets the app locale. tearDown empties the application locales
 * so a language chosen here does not carry into other tests.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.recorder.BitrateOption;
import com.elrelin.screenrecorder.recorder.FrameRate;
import com.elrelin.screenrecorder.recorder.ResolutionOption;
import com.elrelin.screenrecorder.ui.record.RecordService;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.RecorderUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void tearDown() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    private static MainDetailActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDetailActivity.class)
                .putExtra("detail_screen_key", 2);
        return Host.launch(MainDetailActivity.class, intent);
    }


    /** Opens the row's dialog and checks the option that reads as given. */
    private static void choose(View root, int rowId, String option) {
        Host.tap(root.findViewById(rowId));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling after each tap lets the row's click open its dialog and the option's click apply
        // and dismiss before the caller checks labels.
        Host.tap(Host.findByText(dialog.getWindow().getDecorView(), option));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRowShowsTheSavedValueAndWritesTheChoiceThatTheRecorderReads() {
        View root = openSettings().getWindow().getDecorView();
        // These defaults hold with nothing saved: Auto quality, Auto fps, Portrait, 720P and no
        // audio.
        assertEquals("Auto", Host.text(root, R.id.tvQualityValue));
        assertEquals("Auto", Host.text(root, R.id.tvFpsValue));
        assertEquals("Portrait", Host.text(root, R.id.tvOrientationValue));
        assertEquals("720P", Host.text(root, R.id.tvResolutionValue));
        assertEquals("None", Host.text(root, R.id.tv_audio_selected));

        choose(root, R.id.clQuality, "Medium");
        assertEquals("Medium", Host.text(root, R.id.tvQualityValue));
        // Each pick is checked twice, on screen and through the getter the recorder reads, so a
        // label that changes without saving would fail.
        assertEquals(BitrateOption.MEDIUM, RecorderUtils.getSavedQuality());
        choose(root, R.id.clFps, "60FPS");
        assertEquals("60FPS", Host.text(root, R.id.tvFpsValue));
        assertEquals(FrameRate.FPS60, RecorderUtils.getSavedFrameRate());
        choose(root, R.id.clOrientation, "Landscape");
        assertEquals("Landscape", Host.text(root, R.id.tvOrientationValue));
        // Landscape is stored as orientation 1.
        assertEquals(1, AppSettings.getOrientation());
        choose(root, R.id.clResolution, ResolutionOption.R_1080P.getLabel());
        assertEquals(ResolutionOption.R_1080P.getLabel(), Host.text(root, R.id.tvResolutionValue));
        assertEquals(ResolutionOption.R_1080P, RecorderUtils.getSavedResolution());

        Host.tap(root.findViewById(R.id.ly_audio));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog audio = ShadowDialog.getLatestDialog();
        // The audio dialog needs the microphone radio button and then apply; the stored value for
        // microphone is 2.
        Host.tap(audio.findViewById(R.id.rd_micro));
        Host.tap(audio.findViewById(R.id.btn_apply));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Microphone audio", Host.text(root, R.id.tv_audio_selected));
        assertEquals(2, AppSettings.getAudio());
    }

    @Test
    public void anUnsupportedSavedSizeFallsBackTo720p() {
        // The only encoder registered advertises a 1280x720 AVC format with surface input. With a
        // 16:9 ratio and 1080P saved, the screen must show 720P and getSavedResolution must return
        // R_720P.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(createAvcFormat(1280, 720)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        AppSettings.setScreenRatio(16f / 9f);
        AppSettings.setResolution(ResolutionOption.R_1080P.getId());
        View root = openSettings().getWindow().getDecorView();
        assertEquals("720P", Host.text(root, R.id.tvResolutionValue));
        assertEquals(ResolutionOption.R_720P, RecorderUtils.getSavedResolution());
    }

    private static MediaFormat createAvcFormat(int width, int height) {
        // Builds the AVC format of the given size that the codec capabilities are built from.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        return format;
    }

    @Test
    public void theAudioSourceIsRefusedWhileRecording() {
        ActivityManager.RunningServiceInfo recording = new ActivityManager.RunningServiceInfo();
        recording.service = new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // RecordService is reported as running, so tapping the audio row must give the refusal
        // toast instead of changing the source.
        shadowOf(manager).setServices(Collections.singletonList(recording));
        View root = openSettings().getWindow().getDecorView();
        Host.tap(root.findViewById(R.id.ly_audio));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The audio source cannot change while recording", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLanguagePickChangesTheAppLanguage() {
        View root = openSettings().getWindow().getDecorView();
        Host.tap(root.findViewById(R.id.tv_language));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.tap(Host.findByText(dialog.getWindow().getDecorView(), "Deutsch"));
        // The choice is applied only by the OK button; afterwards the first application locale
        // must be German and the dialog closed.
        Host.tap(dialog.findViewById(R.id.btnOk));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", AppCompatDelegate.getApplicationLocales().get(0).getLanguage());
        assertTrue(!dialog.isShowing());
    }
}
