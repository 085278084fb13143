package com.elrelin.screenrecorder.model;

/**
 * One saved screenshot: its display name and its path (a content URI string or a file path).
 */
public class Photo {
    private final String name;
    private final String path;

    public Photo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
