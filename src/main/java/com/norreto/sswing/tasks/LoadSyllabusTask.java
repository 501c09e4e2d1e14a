/*
 * Downloads the syllabus of categories, courses and lessons, cleans it and stores it in the
 * repository. loadContent picks the authenticated or the free endpoint from the cookie and retries
 * on the free one after an unauthorized answer. It then applies remote settings and compares the
 * app version code with the server's last release. After that it normalizes ordering and text,
 * merges locally saved lesson progress for anonymous loads, and saves the categories and content
 * version. The normalize methods walk the tree level by level, dropping null entries and
 * renumbering repeated order values. compute passes a null cookie when none is stored or the
 * stored one is invalid.
 */
package com.norreto.sswing.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Categoria;
import com.norreto.sos.core.model.Curso;
import com.norreto.sos.core.model.Leccion;
import com.norreto.sos.core.webservices.responsemodel.Contenido;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServiceApi;
import app.webservices.WebServices;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

// Obtiene el listado de los elementos de formación
// y lo guarda
public class LoadSyllabusTask extends ResultTask<Void, Void, Result<Contenido>> {

    private final CoreApplication application;

    public LoadSyllabusTask(Context context) {
        super("GetFormacionTask");

        this.application = (CoreApplication)context.getApplicationContext();
    }

    public static Result<Contenido> loadContent(Context context, AuthCookie cookie) {
        Result<Contenido> result = new Result<>();
        try {
            Preferences currencyItem = new Preferences(context);
            CommonSosApp application = (CommonSosApp)context.getApplicationContext();
            // The language from WebServices and the device country are sent with either request.
            String lang = WebServices.getLanguage2();
            String app = application.getConfig().getAppClient();
            // The value from getNotificationId is sent as the app version code and is compared
            // below with the server's release value.
            int appVersionCode = application.getNotificationId();
            WebServiceApi wsApi = WebServices.getApi();
            // A null cookie means an anonymous load: the free endpoint takes the app client id
            // where the authenticated one takes the session cookie.
            Call<Contenido> getFormacionCall = cookie == null ?
                    wsApi.getFormacionFreeSyllabus(
                            app,
                            "silabus",
                            "android",
                            lang,
                            Locale.getDefault().getCountry(),
                            app,
                            appVersionCode
                        ) : wsApi.getFormacion(
                            cookie.cookie,
                            "silabus",
                            "android",
                            lang,
                            Locale.getDefault().getCountry(),
                            app,
                            appVersionCode
                        );
            Response<Contenido> response = getFormacionCall.execute();
            // An unauthorized answer is retried once on the free endpoint, and the free call's
            // response replaces the first one.
            if (UserInfoTask.isUnauthorized(response)) {
                getFormacionCall = wsApi.getFormacionFreeSyllabus(
                        app,
                        "silabus",
                        "android",
                        lang,
                        Locale.getDefault().getCountry(),
                        app,
                        appVersionCode
                );
                response = getFormacionCall.execute();
            }

            // When checkSessionExpired reports true, the result fails with "error_servidor" and
            // nothing is saved, whatever body came back.
            if (UserInfoTask.checkSessionExpired(context, response)) {
                result.failWith("error_servidor");
            } else if (response.isSuccessful() && response.body() != null) {
                CommonSosApp sosApplication = (CommonSosApp)context.getApplicationContext();
                // Si no hay identificación obtenemos el progreso guardado en la base de datos local
                SparseArray<LessonEntity> lessonProgress =
                        cookie == null ? sosApplication.getRepository().getLeccionesSparse() : null;
                Contenido contenido = response.body();
                // Applied before the silabus check, so remote settings take effect even when the
                // syllabus is missing.
                sosApplication.getConfig().applyRemoteSettings(context, currencyItem, contenido);

                //region Comprobar último código de versión compatible
                try {
                    int versionCode = sosApplication.getNotificationId();
                    // parseInt throws on a missing or non-numeric value; the catch below records
                    // it to Crashlytics and the load goes on.
                    int recommendedVersionCode = Integer.parseInt(contenido.google_play_last_release);

                    // Example: installed 41 against server 42 sends the INVALID_APP_VERSION local
                    // broadcast; 42 against 42 does nothing; 43 against 42 throws into the catch,
                    // which only records it.
                    if (versionCode > recommendedVersionCode) {
                        String message = "Código de versión no actualizado en webservices. Version actual: " + versionCode + ", Version webservices: " + recommendedVersionCode;
                        // No debería ocurrir (la versión de la app no puede estar por delante de los webservices)
                        throw new RuntimeException(message);
                    } else if (versionCode < recommendedVersionCode) {
                        Intent intent = new Intent("com.norreto.sswing.action.INVALID_APP_VERSION");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                    firebaseCrashlytics.log("E/GetFormacionTask: .google_play_last_release: " + contenido.google_play_last_release);
                    firebaseCrashlytics.recordException(e);
                }
                //endregion

                if (contenido.silabus == null) {
                    // A missing silabus fails with the server's own error text when there is one,
                    // otherwise with "error_servidor".
                    if (!CoreUtils.hasEmptyValue(contenido.error)) {
                        result.failWith(contenido.error);
                    } else {
                        result.failWith("error_servidor");
                    }
                } else {
                    // Normalization runs before progress is merged and before saving, so the
                    // repository receives lists without null entries.
                    normalizeCategories(contenido.silabus);
                    if (lessonProgress != null) {
                        applyProgress(lessonProgress, contenido.silabus);
                    }
                    application.getRepository().saveCategorias(contenido.silabus);

                    // Written only after the categories are saved, so a failed load never updates
                    // the stored content version.
                    currencyItem.putString("content_version", contenido.version);
                    result.succeedWith(contenido);
                }
            } else {
                result.failWith("error_servidor");
            }
        } catch(Exception e) {
            LogUtils.logExceptionMessage("GetFormacionTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }

    /**
     * Removes null categories, clears images that CoreUtils treats as false, and gives each
     * repeated orden_categoria a value past the list size. With 3 categories maxVal starts at 4,
     * so the first repeat becomes 5 and the next 6; the first holder of a value keeps it. The list
     * must support Iterator.remove.
     */
    public static void normalizeCategories(List<Categoria> categorias) {
        int maxVal = categorias.size() + 1; // Una posición más del total de valores
        Map<Integer, Boolean> hasVal = new HashMap<>(categorias.size());
        Iterator<Categoria> itCategorias = categorias.iterator();
        while (itCategorias.hasNext()) {
            Categoria cat = itCategorias.next();
            if (cat == null) {
                itCategorias.remove();
            } else {
                Boolean val = hasVal.get(cat.orden_categoria);
                if (val != null && val) {
                    ++maxVal;
                    cat.orden_categoria = maxVal;
                }

                hasVal.put(cat.orden_categoria, true);

                // Las imágenes con valor falso se descartan
                if (CoreUtils.isFalseString(cat.imagen_categoria)) {
                    cat.imagen_categoria = null;
                }

                if (cat.cursos == null) {
                    // An empty list lets later walks such as toRoomSyllabus iterate without null
                    // checks.
                    cat.cursos = Collections.emptyList();
                } else {
                    normalizeCourses(cat.cursos);
                }
            }
        }
    }
    /**
     * The same pass one level down, on orden_curso and imagen_curso; null lecciones become an
     * empty list, and non-null ones are passed on to normalizeLessons.
     */
    private static void normalizeCourses(List<Curso> cursos) {
        int maxVal = cursos.size() + 1; // Una posición más del total de valores
        Map<Integer, Boolean> hasVal = new HashMap<>(cursos.size());
        Iterator<Curso> itCursos = cursos.iterator();
        while (itCursos.hasNext()) {
            Curso cur = itCursos.next();
            if (cur == null) {
                itCursos.remove();
            } else {
                Boolean val = hasVal.get(cur.orden_curso);
                if (val != null && val) {
                    ++maxVal;
                    cur.orden_curso = maxVal;
                }

                hasVal.put(cur.orden_curso, true);

                // Las imágenes con valor falso se descartan
                if (CoreUtils.isFalseString(cur.imagen_curso)) {
                    cur.imagen_curso = null;
                }

                if (cur.lecciones == null) {
                    cur.lecciones = Collections.emptyList();
                } else {
                    normalizeLessons(cur.lecciones);
                }
            }
        }
    }
    /**
     * The same renumbering on orden_leccion. It removes the two-character literal sequences
     * backslash-n, backslash-r and backslash-t from descripcion_larga, not real line breaks. It is
     * called only with non-null lists.
     */
    private static void normalizeLessons(List<Leccion> lecciones) {
        int maxVal = lecciones.size() + 1; // Una posición más del total de valores
        Map<Integer, Boolean> hasVal = new HashMap<>(lecciones.size());
        Iterator<Leccion> itLecciones = lecciones.iterator();
        while (itLecciones.hasNext()) {
            Leccion leccion = itLecciones.next();
            if (leccion == null) {
                itLecciones.remove();
            } else {
                Boolean val = hasVal.get(leccion.orden_leccion);
                if (val != null && val) {
                    ++maxVal;
                    leccion.orden_leccion = maxVal;
                }

                hasVal.put(leccion.orden_leccion, true);

                if (!CoreUtils.hasEmptyValue(leccion.descripcion_larga)) {
                    leccion.descripcion_larga = leccion.descripcion_larga
                            .replace("\\n", "")
                            .replace("\\r", "")
                            .replace("\\t", "");
                }
            }
        }
    }

    /**
     * Matches each lesson by id_leccion against the local entities, copying published into viewed
     * and the quiz score. Lessons without a saved entity keep their server values.
     */
    private static void applyProgress(SparseArray<LessonEntity> lessonProgress, List<Categoria> categorias) {
        for (Leccion leccion : Contenido.allLessons(categorias)) {
            LessonEntity lessonEntity = lessonProgress.get(leccion.id_leccion);
            if (lessonEntity != null) {
                leccion.viewed = lessonEntity.published;
                leccion.quizScore = lessonEntity.quizScore;
            }
        }
    }

    @Override
    protected Result<Contenido> compute(Void... params) {
        AuthCookie cookie = application.getRepository().getCookie();
        // An invalid cookie is treated like a missing one, so loadContent takes the anonymous path
        // and merges local progress.
        cookie = (cookie == null || !cookie.isValid()) ? null : cookie;

        return loadContent(application, cookie);
    }
}
