/*
 * Declares a final class that has no fields or methods.
 */
package com.elrelin.screenrecorder.util;

public final class AppConstants {
}
