/*
 * Fetches the free syllabus for a level and converts it into Room folder, course and lesson
 * entities without storing them. fetchSyllabus calls the free endpoint, normalizes the tree with
 * LoadSyllabusTask.normalizeCategories and returns the content. compute converts a success with
 * toRoomSyllabus or copies the failure. Unlike LoadSyllabusTask, it applies no remote settings,
 * version check or local progress.
 */
package com.norreto.sswing.tasks;

import android.content.Context;

import com.norreto.sos.core.android.db.room.converter.CategoryConverters;
import com.norreto.sos.core.android.db.room.converter.CourseConverters;
import com.norreto.sos.core.android.db.room.converter.LessonConverters;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.android.db.room.relation.FolderWithCourses;
import com.norreto.sos.core.model.Categoria;
import com.norreto.sos.core.model.Curso;
import com.norreto.sos.core.model.Leccion;
import com.norreto.sos.core.webservices.responsemodel.Contenido;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sswing.CommonSosApp;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

// Obtiene el listado de los elementos de formación
public class SyllabusListTask extends ResultTask<Void, Void, Result<List<FolderWithCourses>>> {

    private final CoreApplication application;
    private final String level;

    public SyllabusListTask(Context context, String level) {
        super("GetFormacionTask");

        // Upper-cased once here and sent where LoadSyllabusTask sends the language; a null level
        // throws at construction.
        this.level = level.toUpperCase();
        this.application = (CoreApplication)context.getApplicationContext();
    }

    /**
     * Expects content that has passed through normalizeCategories, which turns null cursos and
     * lecciones into empty lists; the size calls here would throw on raw nulls. Each course entity
     * gets its category's id as typeId, and each lesson gets its course's id as number, linking
     * the levels.
     */
    public static List<FolderWithCourses> toRoomSyllabus(Contenido syllabus) {
        List<FolderWithCourses> folders = new ArrayList<>(syllabus.silabus.size());
        for (Categoria categoria : syllabus.silabus) {
            FolderWithCourses folder = new FolderWithCourses();
            folder.folder = CategoryConverters.toEntity(categoria);
            folder.courses = new ArrayList<>(categoria.cursos.size());
            for (Curso curso : categoria.cursos) {
                CourseWithLessons course = new CourseWithLessons();
                course.course = CourseConverters.toEntity(curso);
                course.course.typeId = categoria.id_categoria;
                course.lessons = new ArrayList<>(curso.lecciones.size());
                for (Leccion leccion : curso.lecciones) {
                    LessonEntity lesson = LessonConverters.toEntity(leccion);
                    lesson.number = curso.id_curso;

                    course.lessons.add(lesson);
                }
                folder.courses.add(course);
            }
            folders.add(folder);
        }
        return folders;
    }

    public static Result<Contenido> fetchSyllabus(Context context, String level) {
        Result<Contenido> result = new Result<>();
        try {
            CommonSosApp application = (CommonSosApp)context.getApplicationContext();
            String app = application.getConfig().getAppClient();
            int appVersionCode = application.getNotificationId();
            // Always calls the free endpoint with no cookie, so the content carries no user
            // progress.
            Response<Contenido> response = WebServices.getApi().getFormacionFreeSyllabus(
                    app,
                    "silabus",
                    "android",
                    level,
                    Locale.getDefault().getCountry(),
                    app,
                    appVersionCode
            ).execute();

            if (response.isSuccessful() && response.body() != null) {
                Contenido contenido = response.body();

                // A missing silabus fails with the server's error text when there is one,
                // otherwise with "error_servidor".
                if (contenido.silabus == null) {
                    if (!CoreUtils.hasEmptyValue(contenido.error)) {
                        result.failWith(contenido.error);
                    } else {
                        result.failWith("error_servidor");
                    }
                } else {
                    LoadSyllabusTask.normalizeCategories(contenido.silabus);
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

    @Override
    protected Result<List<FolderWithCourses>> compute(Void... params) {
        Result<Contenido> loadResult = fetchSyllabus(application, level);

        Result<List<FolderWithCourses>> result = new Result<>();
        if (loadResult.isSuccess()) {
            result.succeedWith(toRoomSyllabus(loadResult.data));
        } else {
            // Failures are passed through with copyFrom, keeping the original error rather than a
            // new message.
            result.copyFrom(loadResult);
        }

        return result;
    }
}
