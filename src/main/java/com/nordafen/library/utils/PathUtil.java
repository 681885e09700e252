package com.nordafen.library.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * Turns a Uri returned by a file or media picker into a file path.
 */
public class PathUtil {

    /**
     * Handles file Uris, media-store Uris and the documents of the external-storage, downloads and
     * media providers. Throws when the Uri names no file on the device.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            final String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if ("primary".equalsIgnoreCase(split[0]))
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    break;
                case "com.android.providers.downloads.documents":
                    // Newer versions give "raw:/storage/..." ids holding the path itself.
                    if (docId.startsWith("raw:"))
                        return docId.substring(4);
                    try {
                        uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    } catch (NumberFormatException e) {
                        // Ids that are not download row numbers are queried through the document Uri itself.
                    }
                    break;
                case "com.android.providers.media.documents":
                    if ("image".equals(split[0]))
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0]))
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0]))
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                    break;
                default:
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (path != null)
                        return path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        throw new URISyntaxException(uri.toString(), "no file path for this uri");
    }
}
