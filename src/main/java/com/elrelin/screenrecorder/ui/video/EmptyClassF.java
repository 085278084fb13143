/*
 * Declares an empty final class with no fields or methods.
 */
package com.elrelin.screenrecorder.ui.video;

public final class EmptyClassF {
}
