/*
 * Checks the record size that RecorderUtils derives from the stored screen ratio and orientation,
 * and its file size text. With ratio 0.5625 and side 720, 720 × 0.5625 = 405, which is odd and
 * comes out as 406. Orientation 0 gives (side, side × ratio) and orientation 1 swaps the pair.
 */
package com.elrelin.screenrecorder.util;

import static org.junit.Assert.assertEquals;

import android.util.Pair;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderUtilsTest {

    @Test
    public void recordSizeFollowsRatioAndOrientationWithEvenSides() {
        AppSettings.setScreenRatio(0.5625f);
        AppSettings.setOrientation(1);
        assertEquals(Pair.create(406, 720), RecorderUtils.getRecordSize(720));
        AppSettings.setOrientation(0);
        assertEquals(Pair.create(720, 406), RecorderUtils.getRecordSize(720));
        AppSettings.setScreenRatio(2.0f);
        assertEquals(Pair.create(1080, 2160), RecorderUtils.getRecordSize(1080));
    }

    @Test
    public void fileSizeUsesBinaryUnits() {
        assertEquals("2 KB", RecorderUtils.formatFileSize(1536));
        assertEquals("1.5 MB", RecorderUtils.formatFileSize(1_572_864));
        assertEquals("2.0 GB", RecorderUtils.formatFileSize(2L * 1024 * 1024 * 1024));
        // Sizes step by 1024, and one TB is past the largest unit, so it gives an empty string.
        assertEquals("", RecorderUtils.formatFileSize(1024L * 1024 * 1024 * 1024));
    }
}
