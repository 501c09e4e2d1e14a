/*
 * Keeps the app's local data behind one shared object. Course, category and lesson tables are read
 * as LiveData straight from their DAOs, while single objects (the auth cookie, plans, products and
 * any class stored by type) are saved as Gson JSON rows in the JSON DAO under an integer id.
 * Writes run either on the caller's thread or through small AsyncTasks on the disk-IO executor,
 * which report back on the main thread. JSON rows become typed objects through per-id adapters
 * kept in a shared map, so an unchanged text reuses the last parsed object. The constructor sets
 * up two long-lived mediators: one for the validated cookie and one for the sorted course
 * sections.
 */
package app.data.repo;

import android.os.AsyncTask;
import android.util.SparseArray;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.network.Result;
import app.core.AppExecutors;
import app.core.task.LifecycleResultCallback;
import app.core.task.ResultCallback;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;

import com.norreto.sos.core.android.db.room.SOSDatabase;
import com.norreto.sos.core.android.db.room.converter.CategoryConverters;
import com.norreto.sos.core.android.db.room.converter.CourseConverters;
import com.norreto.sos.core.android.db.room.converter.LessonConverters;
import com.norreto.sos.core.android.db.room.course.ProgressDao;
import com.norreto.sos.core.android.db.room.course.ProvinciaDao;
import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.JsonEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.entity.Option;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Categoria;
import com.norreto.sos.core.model.Curso;
import com.norreto.sos.core.model.Leccion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.model.WizardStepsProducts;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataRepository {
    private static final String TAG = "DataRepository";
    /**
     * Fixed row ids in the JSON table for the cookie, plans and products. Other classes use the
     * hash from classId, so the cookie methods and getValue(AuthCookie.class) address different
     * rows.
     */
    private static final int CLASS_ID_AUTH_COOKIE = 1;
    private static final int CLASS_ID_ALL_PLANS = 2;
    private static final int CLASS_ID_ALL_PRODUCTS = 4;

    private static DataRepository instance;

    private final SOSDatabase database;
    private final AppExecutors executors;
    /**
     * Backs getCourseSections and is filled by the course observer set up in the constructor.
     * MediatorLiveData watches its sources only while it is active, so the list is refreshed only
     * while something observes it.
     */
    private final MediatorLiveData<List<CourseWithLessons>> sections = new MediatorLiveData<List<CourseWithLessons>>();
    private MediatorLiveData<AuthCookie> cookieLiveData;
    /**
     * Converters from JSON rows to objects, one per row id. Each is created lazily in loadLiveData
     * and then shared, with its cached parse state, by every LiveData later built for that id.
     */
    Map<Integer, Function<JsonEntity, ?>> adapters = new HashMap<>();

    private DataRepository(final SOSDatabase database, AppExecutors executors) {
        this.database = database;
        this.executors = executors;
        this.cookieLiveData = new MediatorLiveData<>();
        // The cookie row is observed through loadLiveData and republished through this mediator
        // after a readiness check.
        this.cookieLiveData.addSource(loadLiveData(CLASS_ID_AUTH_COOKIE, AuthCookie.class, null), new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                // An emission that arrives while the readiness LiveData still holds null is
                // dropped, not queued; a cookie seen then is only logged. Once the database is
                // ready, an invalid cookie is published as null, so observers see either a valid
                // cookie or null.
                if (database.getDatabaseReady().getValue() != null) {
                    AuthCookie authCookie1 = (authCookie == null || !authCookie.isValid())
                            ? null
                            : authCookie;
                    // postValue, not setValue, so the update is delivered on the main thread.
                    cookieLiveData.postValue(authCookie1);
                }
                else {
                    if (authCookie != null) {
                        LogUtils.logMessage(TAG, "authCookie is not null");
                    }
                }
            }
        });

        sections.addSource(this.database.getCourseDao().getAll(), new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(List<CourseWithLessons> courseWithLessons) {
                // Sorts the DAO's list in place by course position, ascending, then sorts each
                // course's lessons by duration, ascending. For example, durations 30, 10, 20 come
                // out as 10, 20, 30.
                Collections.sort(courseWithLessons, new Comparator<CourseWithLessons>() {
                    @Override
                    public int compare(CourseWithLessons item1, CourseWithLessons item2) {
                        return Integer.valueOf(item1.course.position).compareTo(Integer.valueOf(item2.course.position));
                    }
                });
                for (CourseWithLessons item : courseWithLessons) {
                    Collections.sort(item.lessons, new Comparator<LessonEntity>() {
                        @Override
                        public int compare(LessonEntity item1, LessonEntity item2) {
                            return Integer.valueOf(item1.duration)
                                    .compareTo(Integer.valueOf(item2.duration));
                        }
                    });
                }

                sections.setValue(courseWithLessons);
            }
        });
    }

    /**
     * Turns a map of codes to HTML labels into Option rows on the disk-IO executor, stores them
     * under the given key and returns them through the callback.
     */
    private static class LoadValuesTask extends AsyncTask<Map<String, String>, Void, List<Option>> {
        String key;
        ProvinciaDao dao;
        private ResultCallback<List<Option>> callback;

        LoadValuesTask(ProvinciaDao dao, String key, ResultCallback<List<Option>> callback) {
            this.dao = dao;
            this.key = key;
            this.callback = callback;
        }

        @Override
        protected List<Option> doInBackground(Map<String, String>... array) {
            List<Option> result = new ArrayList<>();
            Map<String, String> values = array[0];
            // Makes one Option per map entry, in the map's iteration order. Each option gets the
            // entry key as code, the task key as description and the value passed through
            // AndroidUtils.htmlToText as label.
            for (Map.Entry<String, String> entry : values.entrySet()) {
                Option option = new Option();
                option.description = this.key;
                option.code = entry.getKey();
                option.label = AndroidUtils.htmlToText(entry.getValue());
                result.add(option);
            }
            // Options are written only when a key is given. With a null key they are built and
            // handed to the callback but not stored.
            if (this.key != null) {
                this.dao.insertAll(result);
            }
            return result;
        }

        /**
         * Runs on the main thread after doInBackground returns. The list is always wrapped as a
         * success, since the task has no failure result.
         */
        @Override
        protected void onPostExecute(List<Option> result) {
            super.onPostExecute(result);
            if (this.callback != null) {
                Result<List<Option>> r = new Result<List<Option>>();
                r.succeedWith(result);
                this.callback.onResult(r);
            }
        }
    }

    /**
     * Creates the single repository lazily with double-checked locking. Only the first call's
     * database and executors are used; later arguments are ignored.
     */
    public static DataRepository getInstance(final SOSDatabase database, AppExecutors executors) {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(database, executors);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a LiveData of the object stored as JSON in row id, or in the row keyed by id and
     * objIndex when an index is given. Each emitted entity is mapped through that id's cached
     * adapter.
     */
    private <T> LiveData<T> loadLiveData(int id, final Class<T> clazz, Integer objIndex) {
        // one converter per id; it parses the JSON again only when the stored text changes
        Function<JsonEntity, T> adapter = (Function<JsonEntity, T>) adapters.get(id);
        if (adapter == null) {
            adapter = new Function<JsonEntity, T>() {
                private T value = null;
                private String lastJson = null;

                @Override
                public T apply(JsonEntity entity) {
                    // A missing row yields null and clears the cache, so a row that reappears with
                    // the same text is parsed again.
                    if (entity == null) {
                        value = null;
                        lastJson = null;
                    }
                    else {
                        String json = entity.getJson();
                        // Parses only when the text differs from the last parsed text. For
                        // emissions {x:1}, {x:1}, {x:2} there are two parses, and the second
                        // emission returns the same object instance as the first.
                        if (!CoreUtils.equalsSafe(json, lastJson)) {
                            value = fromJson(entity, clazz);
                            lastJson = json;
                        }
                    }
                    return value;
                }
            };
            adapters.put(id, adapter);
        }
        ProgressDao dao = database.getJsonDao();
        LiveData<JsonEntity> live = objIndex == null
                ? dao.observeById(id)
                : dao.observeByKey(id, objIndex);
        // The DAO source is wrapped by AndroidUtils.distinctLiveData before mapping, and the map
        // runs the adapter on each entity it forwards.
        return Transformations.map(AndroidUtils.distinctLiveData(live), adapter);
    }

    /**
     * Observes the object that insertAsync(Object) or insertSync(Object) stored for clazz, using
     * the row id from classId.
     */
    public <T> LiveData<T> getLiveData(Class<T> clazz) {
        return loadLiveData(classId(clazz), clazz, null);
    }

    /**
     * Blocking read of one JSON row, run on the caller's thread.
     */
    private <T> T loadValue(int id, Class<T> clazz) {
        ProgressDao dao = database.getJsonDao();
        return fromJson(dao.getById(id), clazz);
    }

    /**
     * Returns null for a missing row, for text that CoreUtils.hasEmptyValue rejects, or when Gson
     * throws. Parse errors are logged and swallowed, not passed on.
     */
    private <T> T fromJson(JsonEntity entity, Class<T> clazz) {
        if (entity == null) return null;
        T result = null;
        String json = entity.getJson();
        Gson gson = new Gson();
        if (!CoreUtils.hasEmptyValue(json)) {
            LogUtils.logInfo(TAG, "convertJson: { objType: " + clazz.getName() + " }");
            try {
                result = gson.fromJson(json, clazz);
            } catch (Exception e) {
                LogUtils.logExceptionMessage(TAG, e);
            }
        }
        return result;
    }

    /**
     * Serialises and writes on the disk-IO executor. The callback, if any, runs on the main thread
     * after the insert.
     */
    private void insertAsync(int id, Object obj, Integer objIndex, LifecycleResultCallback<Void> callback) {
        new InsertTask(database.getJsonDao(), id, objIndex, callback).executeOnExecutor(executors.getDiskIO(), obj);
    }

    /**
     * Writes on the caller's thread and stores no index, so the row is keyed by id alone.
     */
    private void insertSync(int id, Object obj) {
        LogUtils.logInfo(TAG, "insertJsonSync: { id: " + id + " }");
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        JsonEntity entity = new JsonEntity(id, json);
        database.getJsonDao().insert(entity);
    }

    /**
     * Passes the index to JsonEntity. A null index stores a plain id row; a non-null index stores
     * a keyed row of the kind observeByKey reads.
     */
    private static class InsertTask extends AsyncTask<Object, Void, Void> {
        private ProgressDao dao;
        private int id;
        private Integer index;
        private LifecycleResultCallback<Void> callback;

        InsertTask(ProgressDao dao, int id, Integer index, LifecycleResultCallback<Void> callback) {
            this.dao = dao;
            this.id = id;
            this.index = index;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(final Object... items) {
            Object obj = items[0];
            LogUtils.logInfo(TAG, (index == null ? ("InsertAsyncTask: { id: " + id) : ("InsertAsyncTask: { id: " + id + ", objIndex: " + index)) + " }");
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            JsonEntity entity = new JsonEntity(id, json, index);
            this.dao.insert(entity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (this.callback != null) {
                this.callback.onResult(null);
            }
        }
    }

    /**
     * Deletes a JSON row by a fixed id or by a class. With the class constructor, the id is
     * computed in doInBackground through classId.
     */
    private static class DeleteTask<T> extends AsyncTask<Void, Void, Void> {
        private ProgressDao dao;
        private int id;
        private Class<T> clazz;

        DeleteTask(ProgressDao dao, int id) {
            this.dao = dao;
            this.id = id;
        }

        DeleteTask(ProgressDao dao, Class<T> clazz) {
            this.dao = dao;
            this.clazz = clazz;
        }

        @Override
        protected Void doInBackground(final Void... items) {
            // A set clazz means the class constructor was used, so id still holds its default and
            // must be computed first.
            if (clazz != null) {
                id = classId(clazz);
            }
            this.dao.deleteById(id);
            return null;
        }
    }

    public void deleteLesson(LessonEntity lesson) {
        database.getLessonDao().insert(lesson);
    }

    /**
     * Row id for class-keyed storage: the hashCode of the fully qualified class name. The same
     * class therefore maps to the same id on every run.
     */
    private static <T> int classId(Class<T> clazz) {
        return clazz.getName().hashCode();
    }

    /**
     * Builds Option rows on the disk-IO executor and stores them too unless key is null.
     */
    public void insertValues(String key, Map<String, String> items, ResultCallback<List<Option>> callback) {
        new LoadValuesTask(database.getProvinciaDao(), key, callback).executeOnExecutor(executors.getDiskIO(), items);
    }

    public LiveData<CategoryEntity> getCategoria(int category_id) {
        return database.getCategoryDao().getById(category_id);
    }

    public LiveData<CategoryEntity> getCategoriaByKey(String key) {
        return database.getCategoryDao().getByUiDesign(key);
    }

    public LiveData<List<CategoryEntity>> getCategorias() {
        return database.getCategoryDao().getAll();
    }

    public LiveData<CourseWithLessons> getCurso(int id_curso) {
        return database.getCourseDao().getById(id_curso);
    }

    /**
     * Returns the shared, already sorted mediator built in the constructor, not a fresh DAO query.
     */
    public LiveData<List<CourseWithLessons>> getCourseSections() {
        return sections;
    }

    public LiveData<List<CategoryEntity>> getCategoriasList() {
        return database.getCategoryDao().getDisplayed();
    }

    /**
     * Unlike getCourseSections, builds a new mediator on each call over getByCategory. It sorts
     * the same way: courses by position, lessons by duration.
     */
    public LiveData<List<CourseWithLessons>> getCourseSectionsById(int course_id) {
        final MediatorLiveData<List<CourseWithLessons>> result = new MediatorLiveData<>();
        result.addSource(database.getCourseDao().getByCategory(course_id), new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(List<CourseWithLessons> courseWithLessons) {
                Collections.sort(courseWithLessons, new Comparator<CourseWithLessons>() {
                    @Override
                    public int compare(CourseWithLessons item1, CourseWithLessons item2) {
                        return Integer.valueOf(item1.course.position).compareTo(Integer.valueOf(item2.course.position));
                    }
                });
                for (CourseWithLessons item : courseWithLessons) {
                    Collections.sort(item.lessons, new Comparator<LessonEntity>() {
                        @Override
                        public int compare(LessonEntity item1, LessonEntity item2) {
                            return Integer.valueOf(item1.duration)
                                    .compareTo(Integer.valueOf(item2.duration));
                        }
                    });
                }

                result.setValue(courseWithLessons);
            }
        });
        return result;
    }

    /**
     * Blocking read of the class-keyed row. Returns null when the row is missing, empty or
     * unparsable.
     */
    public <T> T getValue(Class<T> clazz) {
        return loadValue(classId(clazz), clazz);
    }

    public LiveData<LessonEntity> getLeccion(int id_leccion) {
        return database.getLessonDao().observeById(id_leccion);
    }

    public LiveData<List<LessonEntity>> getLecciones() {
        return database.getLessonDao().observeAll();
    }

    public LiveData<List<LessonEntity>> getLeccionesByIds(List<Integer> ids) {
        return database.getLessonDao().observeByIds(ids);
    }

    public SparseArray<LessonEntity> getLeccionesSparse() {
        return database.getLessonDao().getAllAsSparseArray();
    }

    public List<LessonEntity> getLeccionesList() {
        return database.getLessonDao().loadAll();
    }

    public LiveData<List<Option>> getValueList(String key) {
        return database.getProvinciaDao().observeByCountry(key);
    }

    /**
     * Writes the fixed cookie row asynchronously. The constructor's observer then republishes the
     * cookie once the database is ready.
     */
    public void setCookie(AuthCookie authCookie) {
        insertAsync(CLASS_ID_AUTH_COOKIE, authCookie, null, null);
    }

    /**
     * Synchronous counterpart of setCookie, also used inside clearCookieUser's transaction.
     */
    public void saveCookie(AuthCookie authCookie) {
        insertSync(CLASS_ID_AUTH_COOKIE, authCookie);
    }

    public void setPlans(WizardStepsPlans allPlans) {
        insertAsync(CLASS_ID_ALL_PLANS, allPlans, null, null);
    }

    public void setProducts(WizardStepsProducts allProducts, int user_id) {
        insertAsync(CLASS_ID_ALL_PRODUCTS, allProducts, null, null);
    }

    /**
     * Empties the lesson, course and category tables and every JSON row in one transaction, so a
     * failure leaves every table as it was. Runs on the calling thread.
     */
    public void clearAll() {
        database.runInTransaction(new Runnable() {
            public void run() {
                database.getLessonDao().deleteAll();
                database.getCourseDao().deleteAll();
                database.getCategoryDao().deleteAll();
                database.getJsonDao().deleteAll();
            }
        });
    }

    /**
     * Uses the fixed cookie id, not classId(AuthCookie.class).
     */
    public void deleteCookie() {
        new DeleteTask<AuthCookie>(database.getJsonDao(), CLASS_ID_AUTH_COOKIE).executeOnExecutor(executors.getDiskIO());
    }

    public void deleteCookieSync() {
        database.getJsonDao().deleteById(CLASS_ID_AUTH_COOKIE);
    }

    public <T> void deleteAsync(Class<T> clazz) {
        new DeleteTask<T>(database.getJsonDao(), clazz).executeOnExecutor(executors.getDiskIO());
    }

    public <T> void deleteByClass(Class<T> clazz) {
        int classId = classId(clazz);
        database.getJsonDao().deleteById(classId);
    }

    /**
     * A null index deletes the rows for the class id. Otherwise the id and index are passed to
     * updateByKey instead of deleting.
     */
    public <T> void deleteByClassAndIndex(Class<T> clazz, Integer objIndex) {
        int classId = classId(clazz);
        if (objIndex == null) {
            database.getJsonDao().deleteById(classId);
        } else {
            database.getJsonDao().updateByKey(classId, objIndex);
        }
    }

    /**
     * Reads, edits and rewrites the cookie inside one transaction. getCookie returns null for an
     * invalid cookie, so only a valid cookie that has a user gets ticket_in_review cleared and
     * saved back.
     */
    public void clearCookieUser() {
        database.runInTransaction(new Runnable() {
            public void run() {
                AuthCookie authCookie = getCookie();
                if (authCookie != null && authCookie.user != null) {
                    authCookie.user.ticket_in_review = null;
                    saveCookie(authCookie);
                }
            }
        });
    }

    /**
     * Emits only after the database is ready, and only a valid cookie or null.
     */
    public LiveData<AuthCookie> getCookieLiveData() {
        return cookieLiveData;
    }

    /**
     * Blocking read with the same validity rule as the LiveData: an invalid cookie comes back as
     * null.
     */
    public AuthCookie getCookie() {
        AuthCookie authCookie = loadValue(CLASS_ID_AUTH_COOKIE, AuthCookie.class);
        return authCookie != null && authCookie.isValid() ? authCookie : null;
    }

    public LiveData<WizardStepsProducts> getProducts() {
        return loadLiveData(CLASS_ID_ALL_PRODUCTS, WizardStepsProducts.class, null);
    }

    public LiveData<WizardStepsPlans> getPlans() {
        return loadLiveData(CLASS_ID_ALL_PLANS, WizardStepsPlans.class, null);
    }

    public WizardStepsPlans getPlansValue() {
        return loadValue(CLASS_ID_ALL_PLANS, WizardStepsPlans.class);
    }

    /**
     * Stores the whole category tree in one transaction. Each course gets its category's id in
     * typeId and each lesson gets its course's id in number, which links the rows.
     */
    public void saveCategorias(List<Categoria> categorias) {
        database.runInTransaction(new Runnable() {
            public void run() {
                for (Categoria categoria : categorias) {
                    CategoryEntity categoryEntity = CategoryConverters.toEntity(categoria);
                    database.getCategoryDao().insert(categoryEntity);
                    for (Curso curso : categoria.cursos) {
                        ItemEntity itemEntity = CourseConverters.toEntity(curso);
                        itemEntity.typeId = categoria.id_categoria;
                        database.getCourseDao().insert(itemEntity);
                        for (Leccion leccion : curso.lecciones) {
                            LessonEntity entity = LessonConverters.toEntity(leccion);
                            entity.number = curso.id_curso;
                            database.getLessonDao().insert(entity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keyed by the runtime class of obj. A subclass instance is therefore stored under a different
     * id than its declared type and must be read back with that same class.
     */
    public void insertAsync(Object obj) {
        insertAsync(classId(obj.getClass()), obj, null, null);
    }

    public void insertAsync(Object obj, Integer objIndex) {
        insertAsync(classId(obj.getClass()), obj, objIndex, null);
    }

    /**
     * Blocking write to the class-keyed row for obj's runtime class.
     */
    public void insertSync(Object obj) {
        insertSync(classId(obj.getClass()), obj);
    }

}
