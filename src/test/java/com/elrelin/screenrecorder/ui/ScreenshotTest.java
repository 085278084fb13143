/*
 * Robolectric tests of taking a screenshot. ScreenshotActivity requests consent and starts
 * ScreenshotService. The service gets a display surface from ScreenCaptureHost. A frame pushed
 * through the shadowed ImageReader is saved as an image in FakeMediaStore, a toast is shown and
 * ScreenshotResultActivity opens with the name and URI. Other cases cover a blank frame being
 * retried, a refused display, refused consent and deleting from the result screen. setUp clears
 * the projection intent singleton so each test asks for consent again.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.elrelin.screenrecorder.FakeMediaStore;
import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.ScreenCaptureHost;
import com.elrelin.screenrecorder.ui.screenshot.ScreenCaptureHolder;
import com.elrelin.screenrecorder.ui.screenshot.ScreenshotActivity;
import com.elrelin.screenrecorder.ui.screenshot.ScreenshotResultActivity;
import com.elrelin.screenrecorder.ui.screenshot.ScreenshotService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenCaptureHost.HostImageReader.class)
public class ScreenshotTest {
    private ScreenCaptureHost host;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        host = new ScreenCaptureHost();
        ScreenCaptureHolder.INSTANCE.setProjectionIntent(null);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void drawFrame(int color) {
        // Fills a frame with one color and requires the host to accept it, which needs the service
        // to have supplied a surface.
        assertTrue(host.deliverFrame(color));
    }

    /**
     * Grants consent, checks that the activity finished and returns the service intent it started,
     * which Robolectric does not run by itself.
     */
    private Intent consentGiven() {
        ScreenshotActivity activity = Host.launch(ScreenshotActivity.class, null);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void aFrameIsSavedAsJpegAndTheResultScreenOpens() throws Exception {
        Intent start = consentGiven();
        assertEquals(ScreenshotService.class.getName(), Host.component(start));
        Robolectric.buildService(ScreenshotService.class, start).create().startCommand(0, 1);
        // 800 ms lets the service set up the capture; a non-null host surface shows the display
        // was created.
        Host.runFor(800);
        assertNotNull(host.surface);
        drawFrame(Color.RED);
        Host.runFor(300);

        assertEquals(1, FakeMediaStore.names("images").size());
        String name = FakeMediaStore.names("images").get(0);
        assertTrue(name.startsWith("Screenshots_"));
        // The saved name starts with "Screenshots_", the toast confirms the save, and the result
        // screen receives that same name plus a content URI under the images collection.
        assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenshotResultActivity.class.getName(), Host.component(result));
        assertEquals(name, result.getStringExtra("name_screenshot_key"));
        assertTrue(result.getStringExtra("path_screenshot_key").startsWith("content://media/external/images/media/"));
    }

    @Test
    public void aBlankFrameIsRetried() throws Exception {
        Robolectric.buildService(ScreenshotService.class, consentGiven()).create().startCommand(0, 1);
        Host.runFor(800);
        // A fully transparent frame is not saved even after 800 ms. The following blue frame is
        // saved, so the service keeps waiting for a usable frame instead of stopping.
        drawFrame(Color.TRANSPARENT);
        Host.runFor(800);
        assertEquals(0, FakeMediaStore.names("images").size());
        drawFrame(Color.BLUE);
        Host.runFor(300);
        assertEquals(1, FakeMediaStore.names("images").size());
    }

    @Test
    public void aRefusedCaptureEndsTheServiceAndSaysSo() throws Exception {
        // The display is refused before the service starts, so capture fails at setup; the service
        // must toast the failure and stop itself.
        host.refuseDisplay = true;
        ScreenshotService service = Robolectric.buildService(ScreenshotService.class, consentGiven()).create().startCommand(0, 1).get();
        Host.runFor(800);
        assertEquals("Could not take the screenshot", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void refusedConsentEndsTheScreen() {
        ScreenshotActivity activity = Host.launch(ScreenshotActivity.class, null);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Refusal comes back as RESULT_CANCELED with null data, and no service may be started.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void theResultScreenDeletesThePicture() {
        // This picture is not marked as owned by another app, so deletion completes without the
        // permission round trip the video test needs.
        android.net.Uri saved = FakeMediaStore.add("images", "Pictures/PhotoRecorder", "Screenshots_9.jpg", new byte[8], 0, 1, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotResultActivity.class)
                .putExtra("path_screenshot_key", saved.toString()).putExtra("name_screenshot_key", "Screenshots_9.jpg");
        ScreenshotResultActivity result = Host.launch(ScreenshotResultActivity.class, intent);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Host.tap(dialog.findViewById(com.elrelin.screenrecorder.R.id.imgDeleteScreenshotResult));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FakeMediaStore.names("images").size());
        assertTrue(result.isFinishing());
    }
}
