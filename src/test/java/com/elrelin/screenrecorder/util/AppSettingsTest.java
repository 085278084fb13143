package com.elrelin.screenrecorder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppSettings through the PreferenceHelper that the application readies at start. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertEquals(0, AppSettings.getAudio());
        assertEquals(0, AppSettings.getResolution());
        assertEquals("", AppSettings.getTypePrice());
        assertEquals(0f, AppSettings.getScreenRatio(), 0f);
        assertFalse(AppSettings.isLanguageSet());
        assertFalse(AppSettings.isAskPermissionPopup());
        assertFalse(AppSettings.isMute());
    }

    @Test
    public void storedValuesReadBack() {
        AppSettings.setAudio(2);
        AppSettings.setScreenRatio(2.2f);
        AppSettings.setTypePrice("$1.99");
        AppSettings.setLanguageSet();
        AppSettings.setMute(true);
        AppSettings.setAskPermissionPopup(true);
        assertEquals(2, AppSettings.getAudio());
        assertEquals(2.2f, AppSettings.getScreenRatio(), 0f);
        assertEquals("$1.99", AppSettings.getTypePrice());
        assertTrue(AppSettings.isLanguageSet());
        assertTrue(AppSettings.isMute());
        assertTrue(AppSettings.isAskPermissionPopup());
    }
}
