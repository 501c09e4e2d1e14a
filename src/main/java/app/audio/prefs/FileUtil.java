/*
 * Static helpers for naming, locating and copying files. The name helpers reduce a Uri or path to
 * its last segment, its extension or a display name. createTempFile and createTimestampedFile
 * build millisecond-stamped names inside the directory returned by the chat config's getLegacyKey,
 * creating that directory when missing. uniqueFile picks a free timestamp-based name in a given
 * directory, and copyStreamToFile writes a stream into a file that does not yet exist. The class
 * is abstract and keeps no state.
 */
package app.audio.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import app.audio.player.TextHelper;
import app.common.util.LogUtils;
import app.ids.SosChat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public abstract class FileUtil {
    /**
     * Nothing is reported back: a missing file is skipped, and the result of delete() is not used.
     */
    public static void deleteFile(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the extension, with its dot, from the Uri's last path segment, or an empty string
     * when there is none. For "clip.mp3", pos is 4 and ".mp3" results. Because pos must be above
     * 0, a name with only a leading dot, such as ".nomedia", gives no extension.
     */
    public static String getFileExtension(Uri uri) {
        String ext = "";
        List<String> path_segments = uri.getPathSegments();
        if (!path_segments.isEmpty()) {
            String filename = path_segments.get(path_segments.size() - 1);
            int pos = filename.lastIndexOf(".");
            if (pos > 0) {
                ext = filename.substring(pos);
            }
        }
        return ext;
    }

    /**
     * Keeps only the text after the last slash. For "a/b/c.txt", position 3 becomes 4 and "c.txt"
     * results. The increment runs only when a slash exists. A trailing slash, as in "a/b/", leaves
     * the input unchanged, since 4 is not below the length.
     */
    public static String getFileName(String filename) {
        int position = filename.lastIndexOf("/");
        if (position >= 0 && ++position < filename.length()) {
            filename = filename.substring(position);
        }
        return filename;
    }

    /**
     * Prefers the provider's DISPLAY_NAME for content Uris and otherwise takes the part of the Uri
     * path after the last slash. The variable ext holds the whole display name, not an extension.
     */
    public static String getDisplayName(ContentResolver resolver, Uri uri) {
        String ext = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            try {
                // A null cursor or an empty result leaves ext null, which sends control to the
                // path fallback below. The finally block closes the cursor either way.
                if (cursor != null && cursor.moveToFirst()) {
                    ext = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (ext == null) {
            ext = uri.getPath();
            int cut = ext.lastIndexOf('/');
            if (cut != -1) {
                ext = ext.substring(cut + 1);
            }
        }
        return ext;
    }

    /**
     * Builds a name with no ':' or '/': both become '|', then only the text after the last '|' or
     * backslash is kept. A last segment "primary:Music/song.mp3" becomes "primary|Music|song.mp3"
     * and then "song.mp3". A Uri without path segments uses its whole string.
     */
    public static String toSafeFileName(Uri uri) {
        String uri_str = uri.toString();
        List<String> path_segments = uri.getPathSegments();
        String filename = path_segments.isEmpty() ? uri_str : path_segments.get(path_segments.size() - 1);
        filename = filename.replaceAll(":", "|").replaceAll("/", "|");
        int position = Math.max(filename.lastIndexOf("|"), filename.lastIndexOf("\\"));
        if (position >= 0 && ++position < filename.length()) {
            filename = filename.substring(position);
        }
        return filename;
    }

    /**
     * The name is the formatted millis followed by the Uri's extension. A nonzero count is
     * appended after the extension, so count 2 turns a name ending ".jpg" into one ending ".jpg2".
     */
    private static String buildFileName(Uri uri, Long millis, int count) {
        String filename = TextHelper.formatTimestamp(millis) + getFileExtension(uri);
        if (count > 0) {
            filename += count;
        }
        return filename;
    }

    /**
     * Content Uris ask the ContentResolver. Any other scheme looks up the lower-cased extension of
     * the Uri string in MimeTypeMap. Either lookup returns null for an unknown type.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Returns a File object only; nothing is created on disk. The extension must be non-empty,
     * since charAt(0) is read, and a missing dot is added. ("rec", "m4a") gives "rec-", then the
     * current epoch millis, then ".m4a", inside the config directory.
     */
    public static File createTempFile(String filename, String extension) {
        String db_path = SosChat.getConfig().getLegacyKey();
        File db_dir = new File(db_path);
        if (!db_dir.exists()) {
            db_dir.mkdirs();
        }
        if (extension.charAt(0) != '.') {
            extension = "." + extension;
        }
        if (!filename.endsWith("-")) {
            filename += "-";
        }
        filename = filename.concat(Long.toString(Calendar.getInstance().getTime().getTime()));
        filename = filename.concat(extension);
        return new File(db_dir, filename);
    }

    /**
     * Same naming as createTempFile without an extension: "log" becomes "log-" followed by the
     * epoch millis. Only the path is built.
     */
    public static File createTimestampedFile(String filename) {
        String db_path = SosChat.getConfig().getLegacyKey();
        File db_dir = new File(db_path);
        if (!db_dir.exists()) {
            db_dir.mkdirs();
        }
        if (!filename.endsWith("-")) {
            filename += "-";
        }
        filename = filename.concat(Long.toString(Calendar.getInstance().getTime().getTime()));
        return new File(db_dir, filename);
    }

    /**
     * Tries counts 0, 1, 2 and so on until buildFileName yields a name absent from db_path.
     * Returns that File without creating it.
     */
    public static File uniqueFile(String db_path, Uri uri, Long millis) {
        int count = 0;
        String filename = buildFileName(uri, millis, count);
        File file = new File(db_path, filename);
        while (file.exists()) {
            filename = buildFileName(uri, millis, ++count);
            file = new File(db_path, filename);
        }
        return file;
    }

    /**
     * Copies only into a new file. When createNewFile reports that the file already exists,
     * nothing is read and null is returned. The file is returned after a full copy and flush, and
     * null after an IOException, which is logged.
     */
    public static File copyStreamToFile(InputStream instream, File file) {
        File ret = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            if (file.createNewFile()) {
                in = new BufferedInputStream(instream);
                out = new BufferedOutputStream(new FileOutputStream(file, false));
                byte[] buf = new byte[4096];
                int len;
                // Reads 4096-byte chunks until read reports the end of the stream with -1.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                ret = file;
            }
        } catch (IOException ex) {
            LogUtils.logException("FileUtil", ex);
            ex.printStackTrace();
        } finally {
            // Closing the buffered wrapper also closes the caller's instream. When createNewFile
            // returned false, in stays null and instream is left open.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }
}
