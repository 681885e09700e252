package com.nordafen.utils;

import android.content.Context;

import com.nordafen.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists folders as FileItems and finds the storage roots (internal storage and SD cards).
 */
public class FileItemHelper {

    private static final Pattern IMAGE_NAME = Pattern.compile(".+\\.(jpe?g|png|gif|bmp|webp|heic)$", Pattern.CASE_INSENSITIVE);

    public FileItemHelper(Context ctx) {
    }

    public List<FileItem> getFileList(String path, boolean includeDirectories, boolean includeSubDirectories) {
        return getFileListX(path, includeDirectories, includeSubDirectories, null, false);
    }

    /**
     * Lists the folder at path; an unreadable or missing folder gives an empty list. Files are
     * kept only when nameFilter (if any) is found in their name. With includeSubDirectories each
     * subfolder's files are listed at the subfolder's place; bSorted sorts by name, ignoring case.
     */
    public List<FileItem> getFileListX(String path, boolean includeDirectories, boolean includeSubDirectories, Pattern nameFilter, boolean bSorted) {
        List<FileItem> items = new ArrayList<>();
        addFiles(items, new File(path), includeDirectories, includeSubDirectories, nameFilter, bSorted);
        return items;
    }

    private void addFiles(List<FileItem> items, File dir, boolean includeDirectories, boolean includeSubDirectories, Pattern nameFilter, boolean bSorted) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        if (bSorted) {
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (includeDirectories) {
                    items.add(new FileItem(f.getName(), f.getAbsolutePath(), false));
                }
                if (includeSubDirectories) {
                    addFiles(items, f, includeDirectories, true, nameFilter, bSorted);
                }
            } else if (nameFilter == null || nameFilter.matcher(f.getName()).find()) {
                items.add(new FileItem(f.getName(), f.getAbsolutePath(), isImageName(f.getName())));
            }
        }
    }

    /**
     * Judged by the file extension, e.g. "a.JPG" is an image.
     */
    private static boolean isImageName(String name) {
        return IMAGE_NAME.matcher(name).matches();
    }

    public boolean isImage(FileItem item) {
        return item.isImage();
    }

    /**
     * Album pictures have URLs such as ".../abc=w718-h403" with no extension, so they are marked
     * as images outright.
     */
    public static FileItem createGDFileItem(String imageUrl) {
        return new FileItem(imageUrl.substring(imageUrl.lastIndexOf('/') + 1), imageUrl, true);
    }

    /**
     * Root folders of all mounted storages, primary storage first. Each app-specific folder
     * ".../Android/data/<package>/files" is cut back to its storage root.
     */
    public static List<String> getExtSdCardPaths(Context ctx) {
        List<String> paths = new ArrayList<>();
        for (File f : ctx.getExternalFilesDirs(null)) {
            if (f == null) {
                continue;
            }
            String sPath = f.getAbsolutePath();
            int iAndroid = sPath.indexOf("/Android/data");
            if (iAndroid > 0) {
                sPath = sPath.substring(0, iAndroid);
            }
            if (!paths.contains(sPath)) {
                paths.add(sPath);
            }
        }
        return paths;
    }
}
