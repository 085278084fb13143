/*
 * Enumerates the video bitrate presets, each with a numeric id, a display label and a bitrate in
 * bits per second. Here each id equals the constant's declaration position.
 */
package com.elrelin.screenrecorder.recorder;

public enum BitrateOption {
    AUTO(0, "Auto", 16000000), // 16 mbps
    HIGH(1, "High", 25000000), // 25 mbps
    MEDIUM(2, "Medium", 10000000), // 10 mbps
    LOW(3, "Low", 1600000); // 1.6 mbps

    private int id;
    private String label;
    /**
     * Bits per second, so LOW's 1600000 is 1.6 million bits each second.
     */
    private int bitrate;
    BitrateOption(int id, String label, int bitrate) {
        this.id = id;
        this.label = label;
        this.bitrate = bitrate;
    }
    public int getBitrate() {
        return bitrate;
    }
    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
