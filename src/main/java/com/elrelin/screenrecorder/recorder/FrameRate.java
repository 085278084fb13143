/*
 * Frame-rate choices, each with a numeric id, a display label and an encoder frame rate. AUTO has
 * its own id and label but gives the same 30 fps as FPS30.
 */
package com.elrelin.screenrecorder.recorder;

public enum FrameRate {
    AUTO(0, "Auto", 30),
    FPS60(1, "60FPS", 60),
    FPS30(2, "30FPS", 30),
    FPS15(3, "15FPS", 15);

    private int id;
    private String label;
    private int fps;

    FrameRate(int id, String label, int fps) {
        this.id = id;
        this.label = label;
        this.fps = fps;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getFps() {
        return fps;
    }
}
