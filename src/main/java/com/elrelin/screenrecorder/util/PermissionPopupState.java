/*
 * Holds one in-memory on/off flag behind a lazily created shared instance; it starts false in each
 * new process and is never written to preferences.
 */
package com.elrelin.screenrecorder.util;

public class PermissionPopupState {

    private static PermissionPopupState instance;
    private boolean enabled = false;

    private PermissionPopupState() {
    }

    public static PermissionPopupState getInstance() {
        if (instance == null) {
            instance = new PermissionPopupState();
        }
        return instance;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
