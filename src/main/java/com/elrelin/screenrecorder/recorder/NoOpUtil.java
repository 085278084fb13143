/*
 * Offers a static method whose empty body does nothing when called.
 */
package com.elrelin.screenrecorder.recorder;

public final class NoOpUtil {

    public static void noOp() {}
}
