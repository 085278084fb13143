/*
 * Drives the app's start screens under Robolectric: the splash, the language picker, the overlay
 * permission popup and the screens they open next. Each test launches activities through Host,
 * taps views found by their English text and checks each started intent by its component class
 * name. The first test follows one device over two launches, so its steps must stay in order: the
 * language and the overlay permission set in its first half decide where the second splash goes.
 * tearDown clears the billing state and the app locales so that neither carries into the next
 * test.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingStandIn;
import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.purchase.PurchaseActivity;
import com.elrelin.screenrecorder.ui.screenpermission.PermissionPopupActivity;
import com.elrelin.screenrecorder.ui.splash.SplashActivity;
import com.elrelin.screenrecorder.util.AppSettings;
import com.lanbenix.languagepicker.activity.LanguageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @After
    public void tearDown() {
        // BillingStandIn holds its products, purchases, clients and response code in static fields
        // that outlive a test, so they are emptied here.
        BillingStandIn.reset();
        // The language test sets locales for the whole application; clearing them here keeps later
        // tests, which look up English labels, from starting with Spanish set.
        AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList());
    }

    @Test
    public void firstRunPicksLanguageThenPopupAndSecondRunGoesToMain() throws Exception {
        // The splash is kept because the picker's result is fed back to it by hand further down;
        // the first intent it starts must name LanguageActivity.
        Activity splash = Host.launch(SplashActivity.class, null);
        Intent picker = Host.awaitStartedActivity(8000);
        assertEquals(LanguageActivity.class.getName(), Host.component(picker));

        Activity language = Host.launch(LanguageActivity.class, picker);
        Host.tap(Host.findByText(language.getWindow().getDecorView(), "Español"));
        // Idling the main looper runs whatever the tap posted, so the locale and finishing state
        // are read after the choice has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("es", AppCompatDelegate.getApplicationLocales().get(0).getLanguage());
        assertTrue(language.isFinishing());

        // The picker ran as its own activity, so its result reaches the splash only through
        // receiveResult; with RESULT_OK the splash must record that a language is set and move on.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(AppSettings.isLanguageSet());
        // no overlay permission and "don't ask again" unset: the popup
        assertEquals(PermissionPopupActivity.class.getName(), Host.component(Host.awaitStartedActivity(2000)));

        // On the second launch the language is already set and the overlay permission is granted,
        // so neither the picker nor the popup may come up.
        ShadowSettings.setCanDrawOverlays(true);
        Host.launch(SplashActivity.class, null);
        // a free user online gets the purchase screen on top of main
        assertEquals(PurchaseActivity.class.getName(), Host.component(Host.awaitStartedActivity(8000)));
        assertEquals(MainActivity.class.getName(),
                Host.component(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void popupCheckboxIsStoredAndAllowOpensOverlaySettingsThenMain() {
        PermissionPopupActivity popup = Host.launch(PermissionPopupActivity.class, null);
        Host.tap(Host.findByText(popup.getWindow().getDecorView(), "Don't ask again"));
        // One tap on the checkbox must leave AppSettings.isAskPermissionPopup true.
        assertTrue(AppSettings.isAskPermissionPopup());

        Host.tap(Host.findByText(popup.getWindow().getDecorView(), "Allow"));
        // Allow must open the overlay settings for a result, so that the popup hears when the user
        // comes back.
        Intent settings = shadowOf(popup).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Even a cancelled return from the settings must lead on to purchase and then main.
        shadowOf(popup).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // getNextStartedActivity hands back the most recently started intent first, so purchase
        // before main means main was started first and purchase on top of it.
        assertEquals(PurchaseActivity.class.getName(),
                Host.component(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(MainActivity.class.getName(),
                Host.component(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /**
     * The permission request is recorded as an activity started for result, so its request code is
     * taken from there and answered straight through onRequestPermissionsResult; idling then runs
     * whatever the popup posts in reply.
     */
    private static void answerNotificationRequest(PermissionPopupActivity popup, int result) {
        int requestCode = shadowOf(popup).getNextStartedActivityForResult().requestCode;
        popup.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void useNotificationAsksThePermissionThenMainOrTheSettingsAfterAPermanentDenial() {
        PermissionPopupActivity popup = Host.launch(PermissionPopupActivity.class, null);
        Host.tap(Host.findByText(popup.getWindow().getDecorView(), "Use the notification instead"));
        // This is set before the denial is answered: a denial with no rationale to show counts as
        // permanent, and the popup must then offer the app settings dialog.
        shadowOf(popup.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        answerNotificationRequest(popup, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Host.findByText(dialog.getWindow().getDecorView(), "Necessary permissions"));
        Host.tap(Host.findByText(dialog.getWindow().getDecorView(), "Yes"));
        // Yes in that dialog must open this app's details page in the system settings, started for
        // a result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(popup).getNextStartedActivityForResult().intent.getAction());

        // A fresh popup is launched for the grant case; a granted notification permission must
        // lead to purchase and then main.
        PermissionPopupActivity again = Host.launch(PermissionPopupActivity.class, null);
        Host.tap(Host.findByText(again.getWindow().getDecorView(), "Use the notification instead"));
        answerNotificationRequest(again, PackageManager.PERMISSION_GRANTED);
        assertEquals(PurchaseActivity.class.getName(),
                Host.component(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(MainActivity.class.getName(),
                Host.component(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }
}
