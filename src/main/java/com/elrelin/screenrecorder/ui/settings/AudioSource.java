/*
 * Lists the audio capture choices, each paired with the integer kept in settings, and reports
 * which choices need the microphone.
 */
package com.elrelin.screenrecorder.ui.settings;

public enum AudioSource {
    NONE(0),
    SYSTEM_AUDIO(1),
    MIC_AUDIO(2),
    SYSTEM_AND_MIC(3);

    private final int value;

    AudioSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean usesMicrophone() {
        return this == MIC_AUDIO || this == SYSTEM_AND_MIC;
    }
}
