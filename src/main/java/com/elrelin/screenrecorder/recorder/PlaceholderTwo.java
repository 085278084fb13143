/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.elrelin.screenrecorder.recorder;

public final class PlaceholderTwo {

}
