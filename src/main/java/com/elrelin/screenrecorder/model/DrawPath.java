package com.elrelin.screenrecorder.model;

import android.graphics.Path;

/**
 * One brush stroke: its path, its stroke width and its colour resource.
 */
public class DrawPath {
    private final Path path;
    private final int size;
    private final int color;

    public DrawPath(Path path, int size, int color) {
        this.path = path;
        this.size = size;
        this.color = color;
    }

    public Path getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }
}
