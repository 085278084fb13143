/*
 * Stand-in for the maker's ads module: initialisation has no ad network to reach, so it reports
 * done at once.
 */
package com.lanbenix.tormezo;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AdsInitializer {
    public static final AdsInitializer INSTANCE = new AdsInitializer();

    public void initialize(Context context, boolean testDevice, boolean debug,
                           Function2<String, Long, Unit> onInitialized) {
        onInitialized.invoke("stand-in", 0L);
    }
}
