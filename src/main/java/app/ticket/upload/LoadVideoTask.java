/*
 * Turns a content Uri into a readable local video File off the main thread. compute delegates to
 * getVideoFile, which first asks VideoPathResolver for a filesystem path and uses that file
 * directly when it exists. Otherwise it streams the Uri's content into a fresh temp_ file in the
 * app cache folder obtained through createTempFile. The outcome is a LoadVideoResult whose
 * isTemporal flag tells the caller whether the file is a copy or the original.
 */
package app.ticket.upload;

import android.content.Context;
import android.net.Uri;

import com.norreto.sos.analisis.utils.VideoPathResolver;
import com.norreto.sos.analisis.utils.VideoStorage;

import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.core.task.ResultTask;
import app.util.CoreUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class LoadVideoTask extends ResultTask<Void, Void, LoadVideoTask.LoadVideoResult> {

    private final Uri videoUri;
    private final CoreApplication appContext;

    public LoadVideoTask(CoreApplication aAppContext, Uri aUri) {
        super("TaskCargarVideo");

        this.appContext = aAppContext;
        this.videoUri = aUri;
    }

    private LoadVideoResult getVideoFile(Context context, Uri uri) {
        LoadVideoResult result = new LoadVideoResult();

        VideoPathResolver.prepare();
        LogUtils.logInfo("TaskCargarVideo", "getFileVideoOrigen.uri: " + uri);
        String realPath = null;
        // A resolver failure is only logged; realPath stays null and the code falls through to the
        // copy path below.
        try {
            realPath = VideoPathResolver.resolveRealPath(context, uri);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("TaskCargarVideo", e);
        }

        LogUtils.logInfo("TaskCargarVideo", "getFileVideoOrigen.realPath: " + realPath);
        File f = null;

        if (realPath != null) {
            File file = new File(realPath);

            LogUtils.logInfo("TaskCargarVideo", "getFileVideoOrigen.realPath.exists: " + file.exists());

            if (file.exists()) {
                f = file;
            }
        }

        // Stays false when the resolved original file is used and becomes true only once a copy is
        // made.
        boolean eliminarAlCerrar = false;

        if (f == null) {
            // Sin ruta real utilizable: se copia el contenido de la uri a un archivo temporal
            try {
                File tempFile = createTempFile();
                f = CoreUtils.saveToFile(context.getContentResolver().openInputStream(uri), tempFile);
                eliminarAlCerrar = true;

                // A null from saveToFile skips deleteOnExit and ends in error_obtener_archivo
                // below.
                if (f != null) {
                    f.deleteOnExit();
                }
            } catch(FileNotFoundException fne) {
                LogUtils.logExceptionMessage("TaskCargarVideo", fne);
                result.failWith("error_no_existe");
                return result;
            }
        }

        if (f != null) {
            result.setFile(f, eliminarAlCerrar);
        } else {
            result.failWith("error_obtener_archivo");
        }

        return result;
    }

    /**
     * Devuelve un archivo temporal libre en la carpeta de caché de la aplicación
     */
    private File createTempFile() {
        File folder = this.appContext.getCacheFolder();
        String prefixTemp = "temp_";

        File fVideoLocal = VideoStorage.nextAvailableFile(folder, prefixTemp);

        LogUtils.logInfo("TaskCargarVideo", "getRutaVideoOrigenTemporal: " + fVideoLocal.getAbsolutePath());

        return fVideoLocal;
    }

    @Override
    protected LoadVideoResult compute(Void... params) {
        // Built up front so that an exception thrown inside getVideoFile still leaves an object to
        // record the failure on.
        LoadVideoResult result = new LoadVideoResult();

        try {
            result = getVideoFile(appContext, videoUri);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("TaskCargarVideo", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    public static class LoadVideoResult extends Result<File> {
        /**
         * True when the file is a cache copy made from the Uri's stream, false when it is the
         * resolved original.
         */
        public boolean isTemporal = false;

        public Result<File> setFile(File value, boolean isTemporal) {
            super.succeedWith(value);
            this.isTemporal = isTemporal;

            return this;
        }
    }
}
