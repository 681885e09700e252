package com.nordafen.model;

/**
 * One entry of a listed folder or an online album picture. The path is a local absolute path or,
 * for album pictures, the picture's URL.
 */
public class FileItem {

    private final String name;
    private final String path;
    private final boolean isImage;

    public FileItem(String name, String path, boolean isImage) {
        this.name = name;
        this.path = path;
        this.isImage = isImage;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return isImage;
    }
}
