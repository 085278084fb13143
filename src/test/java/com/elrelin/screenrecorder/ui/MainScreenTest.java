/*
 * Drives the main screen through a real launch and simulated taps, checking that each card, menu
 * item and drawer entry starts the screen it should, and that back brings up an exit dialog whose
 * negative button finishes the activity. Started intents are popped one at a time from the
 * application's queue, so each check must come right after the action it checks, before another
 * start is queued. The drawer steps call settle so that its open and close animations finish
 * before the drawer's state is read.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.purchase.PurchaseActivity;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Pops the oldest intent the application started that no check has read yet, or null; every
     * call consumes one, so a start left unread would be seen by the next check instead.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the drawer's animation run, frame by frame: it advances when the screen draws. */
    private static void settle(View root) {
        // The bitmap matches the decor view's size so the whole tree has somewhere to draw; 60
        // steps of 16 ms give the animation about 960 ms of clock, with one draw after each step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    @Test
    public void cardsMenuDrawerAndExit() {
        // A null intent is handed on as it is to Robolectric's activity builder, as the main
        // screen needs no extras.
        MainActivity main = Host.launch(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // the app's name shows once, in the screen's own title
        assertEquals(main.getString(R.string.app_name), Host.text(root, R.id.tvTitle));
        // The toolbar's own title stays empty, so the name is not shown a second time beside
        // tvTitle.
        assertTrue(TextUtils.isEmpty(((Toolbar) root.findViewById(R.id.toolbar)).getTitle()));

        Host.tap(root.findViewById(R.id.lyVideo));
        Intent videos = nextStarted();
        assertEquals(MainDetailActivity.class.getName(), Host.component(videos));
        // Screen key 0 opens the videos list, 1 the screenshots, and the settings item below sends
        // 2; -1 as the default makes a missing extra fail the check.
        assertEquals(0, videos.getIntExtra("detail_screen_key", -1));
        Host.tap(root.findViewById(R.id.lyPhoto));
        assertEquals(1, nextStarted().getIntExtra("detail_screen_key", -1));

        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.itemGetPremium).isVisible());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_setting));
        assertEquals(2, nextStarted().getIntExtra("detail_screen_key", -1));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.itemGetPremium));
        // Premium is started for a result, so it is read from the activity's own for-result queue
        // rather than with nextStarted.
        assertEquals(PurchaseActivity.class.getName(), Host.component(shadowOf(main).getNextStartedActivityForResult().intent));

        DrawerLayout drawer = root.findViewById(R.id.drawerLayout);
        Host.tap(root.findViewById(R.id.imgMenu));
        settle(root);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        NavigationView navigation = root.findViewById(R.id.navigationView);
        // performIdentifierAction runs the item's handler as if the user had chosen it, without a
        // tap on the drawer's list.
        navigation.getMenu().performIdentifierAction(R.id.navShareApp, 0);
        settle(root);
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
        // Choosing the share entry also closes the drawer, which the second settle lets finish.
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        main.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        assertTrue(exit.isShowing());
        // The tap fails with an AssertionError if the dialog's button is not laid out on screen;
        // the idle that follows lets the dismissal and finish run.
        Host.tap(exit.getButton(AlertDialog.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
