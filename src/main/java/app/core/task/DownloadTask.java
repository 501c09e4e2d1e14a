/*
 * Downloads a URL into a file over HttpURLConnection as a background ResultTask, reporting
 * percentage progress. The static downloadFile works in two phases: it connects and requires HTTP
 * 200, then streams 4096-byte chunks into the file while checking for cancellation. A successful
 * Result carries whether the file looks complete, judged against the reported content length.
 * compute runs downloadFile and forwards progress through publishProgress.
 */
package app.core.task;

import android.content.Context;
import android.os.AsyncTask;

import app.common.util.LogUtils;
import app.network.Result;
import app.util.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends ResultTask<Void, Integer, Result<Boolean>> {

    public String url;
    public File outputFile;

    /**
     * Connection errors and non-200 statuses give "error_conexion", cancellation gives "Descarga
     * cancelada", and errors while writing give "error_aplicacion".
     */
    public static Result<Boolean> downloadFile(AsyncTask task, String url, File outputFile, Callback<Integer> progress) {
        LogUtils.logInfo("DownloadTask", "Start connection to: " + url);

        HttpURLConnection connection = null;
        InputStream input;
        FileOutputStream output = null;
        int fileLength;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
            }

            // -1 when the server sends no length; then no progress is reported and the final size
            // is not checked.
            fileLength = connection.getContentLength();
            input = connection.getInputStream();
        }
        catch (IOException e) {
            LogUtils.logExceptionMessage("DownloadTask", e);
            if (connection != null)
                connection.disconnect();
            Result result = new Result();
            result.failWith("error_conexion");
            return result;
        }

        LogUtils.logInfo("DownloadTask", "Start download file to: " + outputFile);
        try {
            output = new FileOutputStream(outputFile);

            byte[] data = new byte[4096];
            int count;
            long total = 0;
            int percentaje_anterior = -1;
            while ((count = input.read(data)) != -1) {
                // Checked after every read, so a cancel stops within one chunk; the streams close
                // in finally, and the partly written file is not deleted here.
                if (task.isCancelled()) {
                    LogUtils.logInfo("DownloadTask", "downloadtask cancelled");
                    input.close();
                    Result result = new Result();
                    result.failWith("Descarga cancelada");
                    return result;
                }
                total += count;
                if (fileLength > 0) {
                    int percentaje_actual = (int) (total * 100 / fileLength);
                    // Throttles progress to the first value, jumps of more than 5 points, and
                    // every value above 95. For a 100000-byte file: 4096 bytes reports 4, 8192 (8)
                    // is skipped, and 12288 reports 12.
                    if (percentaje_anterior < 0 || Math.abs(percentaje_actual - percentaje_anterior) > 5 || percentaje_actual > 95) {
                        if (progress != null) {
                            progress.accept(percentaje_actual);
                        }
                        percentaje_anterior = percentaje_actual;
                    }
                }
                output.write(data, 0, count);
            }

            output.flush();
        }
        catch (Exception e) {
            LogUtils.logExceptionMessage("DownloadTask", e);
            Result result = new Result();
            result.failWith("error_aplicacion");
            return result;
        }
        finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            }
            catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }

        // Without a content length, existence alone counts as complete. Otherwise the byte counts
        // must match: 2048 reported and 2000 written gives a successful Result holding false.
        boolean outputFileExists = outputFile.exists();
        boolean correctFile = outputFileExists;
        int outputFileLength = (int) outputFile.length();
        LogUtils.logInfo("DownloadTask", "outputFile: { exists: " + outputFileExists + ", length: " + outputFileLength + " }");
        if (fileLength > 0) {
            correctFile = fileLength == outputFileLength;
        }
        LogUtils.logInfo("DownloadTask", "outputFileExists: " + correctFile);
        Result<Boolean> result = new Result<>();
        result.succeedWith(correctFile);
        return result;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public DownloadTask(Context context, String url, File outputFile, ResultListener<Result<Boolean>> listener) {
        super("DownloadTask", listener);
        this.url = url;
        this.outputFile = outputFile;
    }

    public DownloadTask(Context context, String url, File outputFile) {
        this(context, url, outputFile, null);
    }

    /**
     * Bridges downloadFile's progress callback to publishProgress.
     */
    @Override
    protected Result<Boolean> compute(Void... voids) {
        return downloadFile(this, url, outputFile, new Callback<Integer>() {
            @Override
            public void accept(Integer value) {
                publishProgress(value);
            }
        });
    }
}
