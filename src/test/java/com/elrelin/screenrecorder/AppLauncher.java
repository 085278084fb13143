/*
 * Keeps started activities on a stack so that, when the top one finishes, its result goes to the
 * one below. Each pass of a timed loop idles the main looper, tries the next configured tap,
 * launches every activity the app started and answers permission requests with a grant. When time
 * runs out, the latest dialog's texts are printed as well, since a dialog draws in its own window
 * and is not in the activity screenshot.
 */
package com.elrelin.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The README's start command (not part of the test run): Robolectric, the app's host here,
 * launches the manifest's launcher activity and lets the app's own flow run, printing each
 * activity it reaches with the visible texts of its screen, and writes a PNG of the last screen
 * to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Read from the app.runMillis system property, 12000 ms by default. The loop also ends early
     * when no current activity exists.
     */
    private static final long RUN_MILLIS = Long.getLong("app.runMillis", 12_000L);
    /** Texts to tap, in order, each once it shows: -Dapp.tap=English,Allow */
    private static final List<String> TAPS = new ArrayList<>(List.of(System.getProperty("app.tap", "").split(",")));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<Activity> stack = new ArrayDeque<>();
        // If the launcher class cannot be loaded, current stays null, so the loop never runs and
        // no screenshot is written.
        Activity current = launch(intent);
        if (current != null) {
            stack.push(current);
        }
        long end = System.currentTimeMillis() + RUN_MILLIS;
        while (current != null && System.currentTimeMillis() < end) {
            // The short sleep lets background threads post to the main looper before idle runs
            // what is queued.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Without -Dapp.tap, the list holds one empty string, which the check on its first
            // entry skips. A matched text is removed, so the next text waits until it appears on
            // some screen.
            if (!TAPS.isEmpty() && !TAPS.get(0).isEmpty() && tap(current.getWindow().getDecorView(), TAPS.get(0))) {
                System.out.println("  tapped: " + TAPS.remove(0));
                shadowOf(Looper.getMainLooper()).idle();
            }
            // a task stack comes out top first: start it bottom first
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                // For example, if the app started A and then B, the intents come out B then A.
                // Pushing them gives A, B, so B ends up as current.
                started.push(next);
            }
            if (!started.isEmpty()) {
                for (Intent next : started) {
                    // A runtime permission request arrives as an intent with this action. It is
                    // answered instead of launched and never becomes current.
                    if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        allow(current, next);
                        continue;
                    }
                    Activity activity = launch(next);
                    if (activity != null) {
                        stack.push(activity);
                        current = activity;
                    }
                }
            } else if (current.isFinishing() && stack.size() > 1) {
                // back to the screen below, with the result of the one that finished
                Activity finished = stack.pop();
                // The screen below becomes current again, while the finished one stays off the
                // stack.
                current = stack.peek();
                try {
                    shadowOf(current).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                System.out.println("activity: back to " + current.getClass().getName());
            }
        }
        if (current != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            screenshot(current.getWindow().getDecorView(), new File("target/app-start.png"));
        }
    }

    /** The user answers a permission request with Allow. */
    private static void allow(Activity activity, Intent request) {
        String[] permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Reading the shadow's pending for-result start yields the request code that
        // requestPermissions used.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every permission reads
        // as granted.
        int[] results = new int[permissions.length];
        System.out.println("  permission asked: " + String.join(", ", permissions) + " (allowed)");
        // Robolectric shows no permission dialog, so the activity's callback is called directly.
        activity.onRequestPermissionsResult(requestCode, permissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity launch(Intent intent) {
        // Without a component, the intent's string serves as the name. Class.forName then fails,
        // and the intent is reported as an outside screen.
        String name = intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName();
        System.out.println("activity: " + name);
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("  (a screen of the system or another app)");
            return null;
        }
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views have sizes when the screenshot is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /**
     * Depth-first search over visible views. A view that is not VISIBLE stops the search in its
     * whole subtree.
     */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A leading "● " or "○ " is stripped before comparing, so a label "● English" matches the
        // tap text English. The content description matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().replaceAll("^[●○] ", ""))
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            // If performClick returns false, for example when the view has no click listener, the
            // parent's loop goes on to the next sibling.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Collects in pre-order and skips empty texts. A GONE or INVISIBLE view hides its whole
     * subtree.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void screenshot(View view, File file) throws Exception {
        // At least 1x1, because createBitmap throws for a zero size, which a view that was never
        // laid out has.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
