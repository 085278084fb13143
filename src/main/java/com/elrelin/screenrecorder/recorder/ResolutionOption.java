/*
 * Enumerates the video resolution presets, each with a numeric id, a height in pixels and a
 * display label.
 */
package com.elrelin.screenrecorder.recorder;

public enum ResolutionOption {
    R_1080P(1, 1080, "1080P"),
    R_720P(0, 720, "720P"),
    R_540P(2, 540, "540P"),
    R_480P(3, 480, "480P"),
    R_360P(4, 360, "360P"),
    R_240P(5, 240, "240P");

    /**
     * The id is not the declaration position: R_1080P has id 1 and R_720P has id 0.
     */
    private int id;
    private int height;
    private String label;
    ResolutionOption(int id, int height, String label) {
        this.id = id;
        this.height = height;
        this.label = label;
    }
    public int getId() {
        return id;
    }
    public String getLabel() {
        return label;
    }
    public int getHeight() {
        return height;
    }
}
