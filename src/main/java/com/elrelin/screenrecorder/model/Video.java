package com.elrelin.screenrecorder.model;

/**
 * One recording in the video list: its path (a content URI string or a file path), its duration
 * already formatted for display, its file size formatted for display, its display name and its size in pixels.
 */
public class Video {
    private final String path;
    private final String duration;
    private final String size;
    private final String name;
    private final int width;
    private final int height;

    public Video(String path, String duration, String size, String name, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
