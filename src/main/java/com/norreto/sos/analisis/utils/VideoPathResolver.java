package com.norreto.sos.analisis.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the file behind a picked video's uri: a file uri's path, or the MediaStore "_data" column of a content
 * uri (media documents are looked up by their id). Null when the uri has no file on this device.
 */
public final class VideoPathResolver {

    private static final Map<Uri, String> resolved = new HashMap<>();

    private VideoPathResolver() {
    }

    /** Forgets the paths resolved before, so that a new pick is looked up afresh. */
    public static synchronized void prepare() {
        resolved.clear();
    }

    public static synchronized String resolveRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (resolved.containsKey(uri)) {
            return resolved.get(uri);
        }
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            if (DocumentsContract.isDocumentUri(context, uri)
                    && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                path = queryData(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media._ID + "=?", new String[]{idParts[idParts.length - 1]});
            } else {
                path = queryData(context, uri, null, null);
            }
        }
        resolved.put(uri, path);
        return path;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column >= 0 ? cursor.getString(column) : null;
            }
        }
        return null;
    }
}
