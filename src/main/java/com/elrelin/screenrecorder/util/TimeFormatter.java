/*
 * Converts durations between numbers and colon-separated clock strings: two formatters print
 * minutes and seconds, adding an hours field only when a whole hour is present, and a parser reads
 * such strings back into milliseconds. Digits follow the device's default locale.
 */
package com.elrelin.screenrecorder.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {
    public static String formatMillis(long millis) {
        // Each lower field subtracts what the field above already counts. Example: 3723000 ms
        // gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, so "01:02:03"; 125000 ms
        // has no whole hour and gives "02:05".
        if (TimeUnit.MILLISECONDS.toHours(millis) > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }

        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public static String formatSeconds(long seconds) {
        // Same split starting from seconds: 65 gives "01:05" and 3723 gives "01:02:03".
        if (TimeUnit.SECONDS.toHours(seconds) == 0) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)),
                    seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
        }

        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.SECONDS.toHours(seconds),
                TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)),
                seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
    }

    public static long parseToMillis(String timestamp) {
        long milliseconds = 0;

        // Null or empty input, or a string with other than two or three parts, yields 0; a
        // non-numeric part makes parseInt or parseFloat throw NumberFormatException.
        if (!TextUtils.isEmpty(timestamp)) {
            String[] times = timestamp.split(":");

            if (times.length == 3) {
                milliseconds += TimeUnit.HOURS.toMillis(Integer.parseInt(times[0]));
                milliseconds += TimeUnit.MINUTES.toMillis(Integer.parseInt(times[1]));
                // The seconds part may carry a fraction; the compound += casts the float product
                // back to long, dropping any partial millisecond. Example: "01:02:03.5" gives
                // 3600000 + 120000 + 3500 = 3723500.
                milliseconds += Float.parseFloat(times[2]) * 1000;
            } else if (times.length == 2) {
                milliseconds += TimeUnit.MINUTES.toMillis(Integer.parseInt(times[0]));
                milliseconds += Float.parseFloat(times[1]) * 1000;
            }
        }

        return milliseconds;
    }
}
