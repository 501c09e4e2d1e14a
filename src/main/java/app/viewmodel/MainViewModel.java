/*
 * ViewModel shared by screens that read course, category, lesson and option data. Almost every
 * getter just forwards to the DataRepository taken from CoreApplication and returns its LiveData
 * unchanged. The model also holds two pieces of UI state of its own: a loading flag and the
 * selected lesson. Because it is an AndroidViewModel, that state outlives configuration changes of
 * the owning screen.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.entity.Option;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.AuthCookie;

import app.network.Logger;
import app.core.CoreApplication;
import app.data.repo.DataRepository;
import app.common.util.AndroidUtils;

import java.util.List;

/**
 * Modelo de vista compartido para la obtención de datos desde el repositorio de datos
 */
public class MainViewModel extends AndroidViewModel {
    /**
     * Repositorio de datos
     */
    private DataRepository repository;

    /**
     * UI state owned by this model rather than the repository. It is written only through
     * setLoading and setSelectedLesson and read as plain LiveData, so observers cannot change it.
     */
    private MutableLiveData<Boolean> loading;

    private MutableLiveData<LessonEntity> selectedLesson;
    /**
     * Constructor
     * @param application ciclo de vida de la aplicación
     */
    public MainViewModel(Application application) {
        // Both holders start with no value, so an observer gets nothing until the first setter
        // call. The cast requires the application to be a CoreApplication.
        super(application);
        loading = new MutableLiveData<>();
        selectedLesson = new MutableLiveData<>();
        this.repository = ((CoreApplication) application).getRepository();
    }

    public LiveData<AuthCookie> getAuthCookie() {
        return this.repository.getCookieLiveData();
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<LessonEntity> getSelectedLesson() {
        // Observers get selectedLesson through AndroidUtils.distinctLiveData, never the mutable
        // holder itself.
        return AndroidUtils.distinctLiveData(selectedLesson);
    }

    public LiveData<List<CategoryEntity>> getCourses() {
        return repository.getCategorias();
    }

    public LiveData<List<CourseWithLessons>> getSubjects() {
        return repository.getCourseSections();
    }

    public LiveData<CategoryEntity> getLesson(final int id) {
        return repository.getCategoria(id);
    }

    public LiveData<CategoryEntity> getLessonByCode(final String code) {
        return repository.getCategoriaByKey(code);
    }

    public LiveData<CourseWithLessons> getProgress(final int id) {
        return repository.getCurso(id);
    }
    /**
     * The source is chosen by the Logger.enabled flag at call time. When it is set, the result is
     * the same as getCourses; otherwise it comes from getCategoriasList.
     */
    public LiveData<List<CategoryEntity>> getLessonsForMode() {
        if (Logger.enabled) {
            return repository.getCategorias();
        } else {
            return repository.getCategoriasList();
        }
    }

    public LiveData<List<CourseWithLessons>> getProgressList(final int id) {
        return repository.getCourseSectionsById(id);
    }

    public LiveData<LessonEntity> getLessonById(final int id) {
        return repository.getLeccion(id);
    }
    public LiveData<List<LessonEntity>> getAllLessons() {
        return repository.getLecciones();
    }

    public LiveData<List<LessonEntity>> getLessonsByIds(final List<Integer> ids) {
        return repository.getLeccionesByIds(ids);
    }
    public LiveData<List<Option>> getTicketsBySubject(final String subjectId) {
        return repository.getValueList(subjectId);
    }

    /**
     * Both setters use setValue, which LiveData allows only on the main thread; a call from a
     * background thread throws.
     */
    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    public void setSelectedLesson(LessonEntity leccion) {
        this.selectedLesson.setValue(leccion);
    }
}
