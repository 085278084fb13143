/*
 * Final class in the recorder package that declares no fields or methods.
 */
package com.elrelin.screenrecorder.recorder;

public final class RecorderConstants {
}
