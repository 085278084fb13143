/*
 * Checks the screenshot grid, the preview pager and the photo editor against a fake media store
 * seeded before each test with two solid-colour 200 by 100 pictures, blue first and green second.
 * Each test opens its screen through Host, lets loading run for a fixed span of real time with
 * Host.runFor, then checks views, started intents and the store's contents. Editor tests save
 * through the toolbar menu, open the preview that the save starts and decode the saved picture to
 * compare pixel colours within a tolerance; native graphics mode lets drawing, encoding and
 * decoding yield real pixels.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrelin.screenrecorder.FakeMediaStore;
import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.brush.BrushView;
import com.elrelin.screenrecorder.ui.editphoto.EditPhotoActivity;
import com.elrelin.screenrecorder.ui.photo.PreviewPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * Uris the store returns for the two seeded pictures: first is the one the preview shares and
     * deletes, second is the one the editor opens.
     */
    private Uri first;
    private Uri second;

    /**
     * Encodes a picture of one colour as PNG bytes; for example picture(Color.BLUE, 200, 100)
     * gives 20,000 blue pixels, which the saved-picture checks later read back.
     */
    private static byte[] picture(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() {
        // withoutScreenshotsTheGridIsEmpty calls install again and expects an empty grid, so
        // install leaves the store with no entries and each test starts from just these two.
        FakeMediaStore.install();
        first = FakeMediaStore.add("images", "Pictures/PhotoRecorder", "Screenshots_1.jpg", picture(Color.BLUE, 200, 100), 0, 200, 100);
        second = FakeMediaStore.add("images", "Pictures/PhotoRecorder", "Screenshots_2.jpg", picture(Color.GREEN, 200, 100), 0, 200, 100);
    }

    @Test
    public void theGridListsTheScreenshotsAndReloadsOnAnnouncement() throws Exception {
        MainDetailActivity screen = Host.openDetail(MainDetailActivity.ScreenType.PHOTO, false);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerPhoto)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_empty).getVisibility());

        // A third picture is added without the screen knowing, and only the
        // "action_send_screenshot" broadcast makes the grid reload, here from 2 items to 3.
        FakeMediaStore.add("images", "Pictures/PhotoRecorder", "Screenshots_3.jpg", picture(Color.RED, 20, 20), 0, 20, 20);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("action_send_screenshot"));
        Host.runFor(300);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recyclerPhoto)).getAdapter().getItemCount());

        // The first laid-out cell of the grid opens the preview at position 0, read from the
        // for-result queue because it is started for a result.
        Host.tap(((RecyclerView) screen.findViewById(R.id.recyclerPhoto)).getChildAt(0));
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PreviewPhotoActivity.class.getName(), Host.component(preview));
        assertEquals(0, preview.getIntExtra("position_preview_photo_key", -1));
    }

    @Test
    public void withoutScreenshotsTheGridIsEmpty() throws Exception {
        FakeMediaStore.install();
        MainDetailActivity screen = Host.openDetail(MainDetailActivity.ScreenType.PHOTO, false);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerPhoto)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_empty).getVisibility());
    }

    @Test
    public void thePreviewPagesSharesAndDeletes() throws Exception {
        // Position 1 opens on the second page, whose title is Screenshots_1.jpg, so the list puts
        // the first-added picture second; sharing and deleting below act on that page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPhotoActivity.class)
                .putExtra("position_preview_photo_key", 1);
        PreviewPhotoActivity preview = Host.launch(PreviewPhotoActivity.class, intent);
        Host.runFor(300);
        ViewPager pager = preview.findViewById(R.id.viewPagerPreviewPhoto);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = pager.findViewById(R.id.imgItemPreViewPhoto);
        // The page's image fills the pager in both directions, which fails if the page is measured
        // without the pager's size.
        assertEquals(pager.getWidth(), page.getWidth());
        assertEquals(pager.getHeight(), page.getHeight());
        assertEquals("Screenshots_1.jpg", ((androidx.appcompat.widget.Toolbar) preview.findViewById(R.id.toolbarPreViewPhoto)).getTitle());

        // a device has an app that takes shared pictures
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "some.gallery";
        sharer.activityInfo.name = "some.gallery.Share";
        shadowOf(preview.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg"), sharer);
        Host.tap(preview.findViewById(R.id.tvSharePreviewPhoto));
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(first, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        Host.tap(preview.findViewById(R.id.tvDeletePreviewPhoto));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        // runOneTask runs just the next main-looper task, so the list has not reloaded yet;
        // performClick is used next because Host.tap would idle the looper and let the reload run
        // first.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // a tap on share before the list has reloaded
        preview.findViewById(R.id.tvSharePreviewPhoto).performClick();
        Host.runFor(300);
        // The later checks expect the dialog's negative button to have carried out the delete: the
        // name is gone from the store and the pager shrinks from 2 pages to 1.
        assertFalse(FakeMediaStore.names("images").contains("Screenshots_1.jpg"));
        assertEquals(1, pager.getAdapter().getCount());
    }

    /**
     * Sends down, move and up 10 ms apart straight to the view, so it sees one straight stroke
     * from (x1, y1) to (x2, y2) in its own coordinates.
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Checks that the preview opened after a save shows the saved photo filling its place, and returns it. */
    private static Bitmap savedPicture() throws Exception {
        // The save starts the preview from the application, so it is popped from the application's
        // queue and launched here by hand.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), Host.component(opened));
        PreviewPhotoActivity preview = Host.launch(PreviewPhotoActivity.class, opened);
        Host.runFor(300);
        View photo = preview.findViewById(R.id.imgPreViewPhoto);
        assertTrue(photo.isShown());
        assertEquals(preview.findViewById(R.id.toolbarPreViewPhoto).getWidth(), photo.getWidth());
        assertFalse(preview.findViewById(R.id.tvNotifyPreviewPhoto).isShown());
        assertTrue(preview.findViewById(R.id.tvEditPreviewPhoto).isShown());
        // The saved picture's Uri sits under "bundle_edit_photo_key" inside a bundle stored under
        // the same key, and is read back through the content resolver.
        String path = opened.getBundleExtra("bundle_edit_photo_key").getString("bundle_edit_photo_key");
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Each of red, green and blue must differ by less than 40, alpha is not compared; for example
     * 0xFF00FF00 against 0xFF10E010 differs by 16, 31 and 16 and passes.
     */
    private static boolean near(int expected, int pixel) {
        return Math.abs(Color.red(expected) - Color.red(pixel)) < 40 && Math.abs(Color.green(expected) - Color.green(pixel)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40;
    }

    /** Opens the editor on the second photo, then the panel whose tab is given. */
    private EditPhotoActivity openEditor(int tab) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putExtra("path_photo_edit_key", second.toString());
        EditPhotoActivity edit = Host.launch(EditPhotoActivity.class, intent);
        // 500 ms lets the editor load the photo before the tab is tapped; 300 ms more lets the
        // chosen panel open.
        Host.runFor(500);
        Host.tap(edit.findViewById(tab));
        Host.runFor(300);
        return edit;
    }

    @Test
    public void aBrushStrokeInTheChosenColourIsSavedOnThePhoto() throws Exception {
        EditPhotoActivity edit = openEditor(R.id.tvBrushEditPhoto);
        BrushView brush = edit.findViewById(R.id.brushView);
        // Undo with nothing drawn must leave the path count at 0 rather than fail.
        Host.tap(edit.findViewById(R.id.imgUndoBrush));
        assertEquals(0, brush.getPathDrawSize());
        RecyclerView colours = edit.findViewById(R.id.recyclerViewBrush);
        // At least five colour cells must be laid out; the third, at index 2, is the one the save
        // check expects as red_800.
        assertTrue(colours.getChildCount() >= 5);
        Host.tap(colours.getChildAt(2));

        // A horizontal stroke 10 px below the brush view's top, 10 px in from either side, which
        // adds exactly one path.
        stroke(brush, 10, 10, brush.getWidth() - 10, 10);
        assertEquals(1, brush.getPathDrawSize());
        Host.tap(edit.findViewById(R.id.imgSaveBrush));
        Host.runFor(300);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.saveEdit));
        Bitmap saved = savedPicture();
        // The seeded picture is 200 by 100, so a width-to-height ratio of 2.0 within 0.05 shows
        // the save kept its shape; row 10 at mid-width should carry the stroke and the centre stay
        // green.
        assertEquals(2.0, saved.getWidth() / (double) saved.getHeight(), 0.05);
        assertTrue(near(edit.getColor(R.color.red_800), saved.getPixel(saved.getWidth() / 2, 10)));
        assertTrue(near(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    @Test
    public void aSquareCropIsSaved() throws Exception {
        EditPhotoActivity edit = openEditor(R.id.tvCropEditPhoto);
        assertTrue(edit.findViewById(R.id.cropImageView).isShown());
        // The 1:1 ratio is chosen before the crop is saved, so the saved picture should come out
        // square within 2 px.
        Host.tap(edit.findViewById(R.id.tvAspectRatioOne));
        Host.tap(edit.findViewById(R.id.imgSaveImageCrop));
        Host.runFor(500);
        // the brush opened and left without a stroke keeps the crop to save
        Host.tap(edit.findViewById(R.id.tvBrushEditPhoto));
        Host.runFor(300);
        edit.getOnBackPressedDispatcher().onBackPressed();
        // After backing out of the brush panel the save item is still shown, as the crop is still
        // waiting to be saved.
        assertTrue(((Toolbar) edit.findViewById(R.id.toolbarEditPhoto)).getMenu().findItem(R.id.saveEdit).isVisible());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.saveEdit));
        Bitmap saved = savedPicture();
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
        assertTrue(near(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }
}
