/*
 * Uploads a local video file to Vimeo in two stages. requestUploadTicket posts the file size with
 * the "tus" approach and returns the parsed SessionState. upload then sends the file to a
 * caller-supplied upload link using the TUS resumable protocol. Resume URLs are stored in the
 * "tus" SharedPreferences under the caller's session cache name, so a repeated call with the same
 * name continues from the server's offset. Each retry uses fewer, larger chunks, and progress is
 * reported to ProgressListener as a fraction from 0 to 1.
 */
package com.norreto.sos.analisis.vimeo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.common.util.LogUtils;

import com.norreto.sswing.state.SessionState;

import app.net.VimeoClient;

import io.tus.java.client.TusClient;
import io.tus.java.client.TusExecutor;
import io.tus.java.client.TusUpload;
import io.tus.java.client.TusUploader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import okhttp3.CacheControl;

public class VimeoUploader {

    /**
     * Mutable holder that lets the anonymous executor record success, because it cannot assign a
     * local boolean of the enclosing method.
     */
    static class UploadState {
        boolean completed;
    }

    /**
     * Requests a TUS upload ticket for the given file.
     *
     * @param file
     * @return the ticket, or null if it could not be obtained
     */
    public static SessionState requestUploadTicket(File file) {
        VimeoClient vimeoClient = VimeoClient.getInstance();

        HashMap<String, Object> objectHashMap = new HashMap<>();

        // The request body becomes {"upload": {"approach": "tus", "size": "<bytes>"}}, with the
        // file length sent as a string.
        HashMap<String, String> uploadData = new HashMap<>();
        uploadData.put("approach", "tus");
        uploadData.put("size", String.valueOf(file.length()));

        objectHashMap.put("upload", uploadData);

        SessionState requestModel = null;
        String vimeoTus = "VimeoTus";
        try {
            VimeoClient.SyncResponse response = vimeoClient.postContentSync("https://api.vimeo.com/me/videos", CacheControl.FORCE_NETWORK, objectHashMap, SessionState.class);
            // A null or unsuccessful response is logged and yields null, so callers must check for
            // null before using the ticket.
            if (response == null || !response.raw.isSuccessful()) {
                LogUtils.logExceptionMessage(vimeoTus, new RuntimeException("No se pudo obtener ticket de vimeo"));
                return null;
            }
            LogUtils.logInfo(vimeoTus, "subirVideo.responseStatus: " + response.raw.code());

            requestModel = (SessionState) response.getData();

        } catch (Exception e) {
            // Exceptions from the post or the cast are logged and swallowed, which also leaves the
            // result null.
            LogUtils.logExceptionMessage(vimeoTus, e);
        }

        return requestModel;
    }

    /**
     * Subir archivo con TUS
     * @param appContext, needed for shared preferences
     * @param uploadFile, local media file
     * @param uploadLink, upload url of the vimeo ticket
     */
    public static boolean upload(Context appContext, File uploadFile, String uploadLink,
                                 String sessionCacheName, ProgressListener listener)
            throws io.tus.java.client.ProtocolException, IOException {

        TusClient client = new TusClient();
        String tusTest = "VimeoTus";

        client.setUploadCreationURL(new URL(uploadLink));

        SharedPreferences preferences = appContext.getSharedPreferences("tus", Context.MODE_PRIVATE);
        // Stores the upload URL per fingerprint in the "tus" preferences, so a later attempt or
        // app run can resume instead of starting over.
        io.tus.android.client.TusPreferencesURLStore fingerprinter = new io.tus.android.client.TusPreferencesURLStore(preferences);
        client.enableResuming(fingerprinter);

        final TusUpload upload = new TusUpload(uploadFile);
        // The resume key is the session cache name, not the file, so two uploads given the same
        // name share one stored URL.
        upload.setFingerprint(sessionCacheName);

        System.out.println("Starting upload...");
        UploadState uploadState = new UploadState();
        uploadState.completed = false;
        // makeAttempts calls makeAttempt again after a failed attempt, following the executor's
        // retry delays; its result is combined with uploadState at the end.
        boolean isCompleted = new TusExecutor() {

            // Both fields belong to the executor instance, so their values carry over between
            // attempts; sslWriteErrors is only counted and logged.
            private int sslWriteErrors = 0;
            // Starts at -1 so the increment makes the first attempt 0.
            private int retryCount = -1;

            @Override
            protected void makeAttempt() throws io.tus.java.client.ProtocolException, IOException {
                retryCount++;

                // Reuses the URL stored for this fingerprint when present; otherwise it creates a
                // new upload at the creation URL.
                TusUploader uploader = client.resumeOrCreateUpload(upload);

                LogUtils.logInfo("VimeoTus","Offset: " + uploader.getOffset());
                boolean resuming = uploader.getOffset() != 0;

                // Default
                long defaultChunkSize = 1024 * 1024 * 1; // 1Mb
                // One MiB per chunk by default, so an upload.getSize() of 20 MiB gives 20 chunks.
                int numChunks = (int) Math.ceil(upload.getSize() / (double) defaultChunkSize);

                // Later attempts send fewer, bigger chunks
                int uploadSize = (int) defaultChunkSize;
                // For a 20 MiB file on attempt 0, the default gives 20 chunks; 20971520 / 9 =
                // 2330168 bytes each yields 10 chunks, with the last one only 8 bytes. On this
                // attempt the request payload size is left at the library default.
                if (retryCount == 0) {
                    if (numChunks > 10) {
                        uploadSize = (int) (upload.getSize() / 9);
                        numChunks = (int) Math.ceil(upload.getSize() / (double) uploadSize);
                    }
                } else if (retryCount == 1) {
                    if (numChunks > 5) {
                        uploadSize = (int) (upload.getSize() / 4);
                        numChunks = (int) Math.ceil(upload.getSize() / (double) uploadSize);
                    }
                    uploader.setRequestPayloadSize(uploadSize);
                } else if (retryCount >= 2) {
                    uploadSize = (int) upload.getSize();
                    numChunks = (int) Math.ceil(upload.getSize() / (double) uploadSize);
                    uploader.setRequestPayloadSize(uploadSize);
                }

                LogUtils.logInfo(tusTest,"makeAttempt: { uploadSize: "
                        + upload.getSize()
                        + ", chunkSize: "
                        + uploadSize
                        + ", chunks: "
                        + numChunks
                        + ", sslWriteErrors: " + sslWriteErrors
                        + " }");

                // Sets how many bytes each uploadChunk call reads and sends.
                uploader.setChunkSize(uploadSize);
                boolean repeat;
                int chunksSent = 0;
                do {
                    long totalBytes = upload.getSize();
                    long uploadedBytes = uploader.getOffset();
                    // Computed before each uploadChunk call; for example, an offset of 5 MiB out
                    // of 20 MiB gives 0.25. The final pass, whose call returns -1, sees offset
                    // equal to size and reports 1.0.
                    double progress = (double) uploadedBytes / totalBytes;
                    Log.d(tusTest, "progress: " + progress);
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                    try {
                        int nuevosBytes = uploader.uploadChunk();
                        chunksSent++;
                        LogUtils.logInfo(tusTest,"chunksSent: " + chunksSent);
                        // uploadChunk returns -1 once nothing remains, which ends the loop.
                        repeat = nuevosBytes > -1;
                    } catch (IOException e) {
                        LogUtils.logExceptionMessage(tusTest, e);
                        // A top stack frame named SSL_write, or a message mentioning a connection
                        // reset or broken pipe, counts as a write error. The exception is then
                        // rethrown so the executor can decide whether to retry.
                        boolean isSslWriteError = e.getStackTrace().length > 0 && "SSL_write".equalsIgnoreCase(e.getStackTrace()[0].getMethodName());
                        String message = e.getMessage() == null ? "" : e.getMessage().toLowerCase();
                        if (isSslWriteError || message.contains("connection reset by peer") || message.contains("broken pipe")) {
                            sslWriteErrors++;
                        }
                        throw e;
                    }

                } while (repeat);

                uploader.finish();

                // Removing the stored URL keeps a later upload with the same name from resuming
                // this finished one.
                fingerprinter.remove(upload.getFingerprint());

                // Set only after finish succeeds, so an attempt that fails partway never marks the
                // upload complete.
                uploadState.completed = true;

                Log.d(tusTest, "Upload finished.");
                Log.d(tusTest, "Upload available at: " + uploader.getUploadURL().toString());
            }

        }.makeAttempts();

        Log.d(tusTest, "Completado: " + isCompleted);

        Log.d(tusTest, "-- COMPLETADO -- ");
        return isCompleted && uploadState.completed;
    }

    public interface ProgressListener {
        void onProgress(double progress);
    }
}
