/*
 * Checks the recordings list and the video player against a media store that setUp fills with
 * three videos, of which only the two under Movies/VideoRecorder should be listed. Rows must show
 * name, size, duration and resolution, newest first, and their taps must play or share the item.
 * Rename and delete run from each row's popup menu, including a file that needs the user's consent
 * first and one the system refuses to change. The last tests cover the empty state and the
 * player's pause, mute, back and one-time rating dialog, which shares state with the list screen.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.screenrecorder.FakeMediaStore;
import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.player.VideoPlayerActivity;
import com.elrelin.screenrecorder.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * The two recordings are kept so that tests can match them against intent extras and mark them
     * as owned by another app or locked.
     */
    private Uri older;
    private Uri newer;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        // 1536 bytes is 1.5 KB, which RecorderUtilsTest shows is printed as "2 KB".
        older = FakeMediaStore.add("video", "Movies/VideoRecorder", "ScreenVideo_1.mp4", new byte[1536], 5_000, 720, 1280);
        // This one is outside the recorder folder, so the list must leave it out.
        FakeMediaStore.add("video", "Movies/Other", "Holiday.mp4", new byte[10], 1_000, 10, 10);
        // 2048 bytes gives "2 KB" and 65_000 ms gives "01:05", the values the first row must show.
        newer = FakeMediaStore.add("video", "Movies/VideoRecorder", "ScreenVideo_2.mp4", new byte[2048], 65_000, 1080, 1920);
    }


    @Test
    public void listsTheRecordingsNewestFirstAndATapPlaysIt() throws Exception {
        MainDetailActivity screen = Host.openDetail(MainDetailActivity.ScreenType.VIDEO, false);
        RecyclerView list = screen.findViewById(R.id.recyclerVideo);
        // Two rows and not three, because Holiday.mp4 in Movies/Other is skipped.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("ScreenVideo_2.mp4", Host.text(first, R.id.tvVideoName));
        assertEquals("2 KB", Host.text(first, R.id.tvFileSize));
        // 65_000 ms is one minute five seconds, shown without an hours part because it is under an
        // hour.
        assertEquals("01:05", Host.text(first, R.id.tvVideoDuration));
        assertEquals("1080 x 1920", Host.text(first, R.id.tvVideoSize));
        assertEquals(View.GONE, screen.findViewById(R.id.ly_empty).getVisibility());

        Host.tap(first);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), Host.component(play));
        // The player is given the item's content Uri as a string under the path_key extra.
        assertEquals(newer.toString(), play.getStringExtra("path_key"));

        Host.tap(first.findViewById(R.id.imgShareScreenshotResult));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing starts a chooser, and the intent inside it carries the video's Uri as
        // EXTRA_STREAM.
        assertEquals(newer, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameKeepsTheNameWithoutExtensionAndDeleteRefreshes() throws Exception {
        MainDetailActivity screen = Host.openDetail(MainDetailActivity.ScreenType.VIDEO, false);
        // The second row is the older recording, ScreenVideo_1.
        View second = ((RecyclerView) screen.findViewById(R.id.recyclerVideo)).getChildAt(1);
        Host.tap(second.findViewById(R.id.imgMore));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.itemRename, 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edtRename);
        // The rename box opens with the name minus its .mp4 extension, and confirming it unchanged
        // must keep ScreenVideo_1.mp4 in the store.
        assertEquals("ScreenVideo_1", name.getText().toString());
        Host.tap(rename.getButton(AlertDialog.BUTTON_POSITIVE));
        Host.runFor(200);
        assertTrue(FakeMediaStore.names("video").contains("ScreenVideo_1.mp4"));

        // a recording of an earlier install: the system asks the user first
        FakeMediaStore.ownedByAnotherApp(older);
        Host.tap(second.findViewById(R.id.imgMore));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.itemRename, 0);
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtRename)).setText("Trip");
        Host.tap(rename.getButton(AlertDialog.BUTTON_POSITIVE));
        Host.runFor(300);
        // Until the user consents, the rename must not change the store.
        assertTrue(FakeMediaStore.names("video").contains("ScreenVideo_1.mp4"));
        FakeMediaStore.consent();
        // The screen's pending IntentSender request is answered by its own request code with
        // RESULT_OK, after which the rename must go through and .mp4 must be added back to Trip.
        shadowOf(screen).callOnActivityResult(shadowOf(screen).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        Host.runFor(300);
        assertTrue(FakeMediaStore.names("video").contains("Trip.mp4"));

        Host.tap(((RecyclerView) screen.findViewById(R.id.recyclerVideo)).getChildAt(1).findViewById(R.id.imgMore));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.itemDelete, 0);
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Host.runFor(300);
        assertFalse(FakeMediaStore.names("video").contains("Trip.mp4"));
        // After the delete, only the newer recording is left.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerVideo)).getAdapter().getItemCount());

        // a file that the system won't let change
        FakeMediaStore.locked(newer);
        // The only row left is the newer recording, which is now locked.
        Host.tap(((RecyclerView) screen.findViewById(R.id.recyclerVideo)).getChildAt(0).findViewById(R.id.imgMore));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.itemRename, 0);
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtRename)).setText("Walk");
        Host.tap(rename.getButton(AlertDialog.BUTTON_POSITIVE));
        // For the locked file the failure toast must show at once, with no Host.runFor before the
        // check.
        assertEquals("Could not rename", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutRecordingsTheEmptyStateShows() throws Exception {
        // install is called again on top of setUp's store, and the screen must then find no
        // recordings at all.
        FakeMediaStore.install();
        MainDetailActivity screen = Host.openDetail(MainDetailActivity.ScreenType.VIDEO, false);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerVideo)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_empty).getVisibility());
    }

    @Test
    public void thePlayerRemembersMuteAndBackAsksForTheRatingOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path_key", newer.toString());
        // setup() takes the player through create, start and resume, and idling the main looper
        // lets its posted work run before the player is read.
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Home pressed: the video stops, and goes on on return
        Player video = ((PlayerView) player.findViewById(R.id.playerView)).getPlayer();
        // Pause then stop is how leaving with Home looks to the activity; playWhenReady must drop
        // to false there, and restart then resume must turn it back on.
        screen.pause().stop();
        assertFalse(video.getPlayWhenReady());
        screen.restart().resume();
        assertTrue(video.getPlayWhenReady());
        // the controls show when the video is tapped
        Host.tap(player.findViewById(R.id.playerView));
        Host.tap(player.findViewById(R.id.imgMute));
        assertTrue(AppSettings.isMute());

        // Back must finish the player and start the list screen, and that list launch must show
        // the rating dialog.
        player.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(player.isFinishing());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainDetailActivity.class.getName(), Host.component(back));
        MainDetailActivity list = Host.launch(MainDetailActivity.class, back);
        DialogFragment rate = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("RateDialogFragment");
        assertNotNull(rate);
        Dialog dialog = rate.getDialog();
        // Dismissing the dialog must count as rated, so a second launch with the same intent must
        // show no rating dialog.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isRated());

        MainDetailActivity again = Host.launch(MainDetailActivity.class, back);
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("RateDialogFragment"));
    }
}
