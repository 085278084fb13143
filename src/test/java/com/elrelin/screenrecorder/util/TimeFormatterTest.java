/*
 * Checks TimeFormatter's mm:ss and hh:mm:ss text and its parsing of that text back to
 * milliseconds.
 */
package com.elrelin.screenrecorder.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    @Test
    public void formatsWithHoursOnlyWhenThereAreHours() {
        // 3_725_999 ms is 1 h 2 min 5.999 s; the fraction is dropped rather than rounded, so the
        // result is 01:02:05.
        assertEquals("01:02:05", TimeFormatter.formatMillis(3_725_999L));
        assertEquals("02:05", TimeFormatter.formatMillis(125_000L));
        assertEquals("00:59", TimeFormatter.formatSeconds(59));
        assertEquals("01:02:05", TimeFormatter.formatSeconds(3725));
    }

    @Test
    public void parsesTwoOrThreePartsAndNothingElse() {
        // 01:02:05.5 is 3600 + 120 + 5.5 s, which is 3_725_500 ms; empty, null and four-part input
        // all give 0.
        assertEquals(3_725_500L, TimeFormatter.parseToMillis("01:02:05.5"));
        assertEquals(125_000L, TimeFormatter.parseToMillis("02:05"));
        assertEquals(0L, TimeFormatter.parseToMillis(""));
        assertEquals(0L, TimeFormatter.parseToMillis(null));
        assertEquals(0L, TimeFormatter.parseToMillis("1:2:3:4"));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericPartsThrow() {
        TimeFormatter.parseToMillis("aa:05");
    }
}
