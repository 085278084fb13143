/*
 * A public final class with no members of its own.
 */
package com.elrelin.screenrecorder.ui.screenpermission;

public final class ScreenPermissionUtils {
}
