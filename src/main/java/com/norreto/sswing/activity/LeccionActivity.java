package com.norreto.sswing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sswing.lesson.LessonFragment;

import app.activity.BaseSosActivity;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

/**
 * The lesson screen: hosts LessonFragment for the lesson (and category) of its intent in the
 * activity_leccion frame.
 */
public class LeccionActivity extends BaseSosActivity {
    public static final String EXTRA_LESSON_ID = "id_leccion";
    public static final String EXTRA_CATEGORY_ID = "id_categoria";
    public static final String EXTRA_FOR_RESULT = "for_result";
    public static final String EXTRA_OPEN_PROOF = "open_proof";

    private int lessonId;
    private int categoryId;

    public static Intent newIntent(Context context, int lessonId, boolean forResult) {
        Intent intent = new Intent(context, LeccionActivity.class);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_FOR_RESULT, forResult);
        return intent;
    }

    /**
     * Opens the category's lessons for a result (the caller picks one).
     */
    public static Intent newIntent(Context context, CategoryEntity category) {
        Intent intent = new Intent(context, LeccionActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, category.id);
        intent.putExtra(EXTRA_FOR_RESULT, true);
        return intent;
    }

    public static Intent buildIntent(Context context, LessonEntity lesson) {
        return newIntent(context, lesson.id, false);
    }

    public static Intent buildCategoryIntent(Context context, CategoryEntity category, LessonEntity lesson) {
        Intent intent = buildIntent(context, lesson);
        intent.putExtra(EXTRA_CATEGORY_ID, category.id);
        return intent;
    }

    /**
     * The analytics parameters of a lesson: its number, the category name when known, id and title.
     */
    public static Bundle buildBundle(int number, CategoryEntity category, LessonEntity lesson) {
        Bundle data = new Bundle();
        data.putInt("numero", number);
        if (category != null) {
            data.putString("categoria", category.name);
        }
        if (lesson != null) {
            data.putInt(EXTRA_LESSON_ID, lesson.id);
            data.putString("titulo", lesson.title);
        }
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.ViewGroup root = (android.view.ViewGroup) DataBindingUtil.setContentView(this, LayoutResources.activity_leccion).getRoot();
        if (getSupportActionBar() == null) {
            // The app theme has no action bar; LessonFragment shows and hides this screen's.
            androidx.appcompat.widget.Toolbar toolbar = new androidx.appcompat.widget.Toolbar(this);
            root.addView(toolbar, 0);
            setSupportActionBar(toolbar);
        }
        Intent intent = getIntent();
        lessonId = intent.getIntExtra(EXTRA_LESSON_ID, -1);
        categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, -1);
        if (savedInstanceState == null) {
            LessonFragment fragment = LessonFragment.newInstance(categoryId, lessonId,
                    intent.getBooleanExtra(EXTRA_FOR_RESULT, false),
                    intent.getBooleanExtra(EXTRA_OPEN_PROOF, false));
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIds.leccion_container, fragment)
                    .commit();
        }
    }

    @Override
    protected String getTag() {
        return "LeccionActivity";
    }

    @Override
    protected String getScreenName() {
        return "leccion";
    }

    /**
     * The "lección" of the tab fragments is the category (as in MainViewModel.getLesson): its
     * content tab lists the category's lessons, its doubts chat id joins the category id.
     */
    public int getLessonId() {
        return categoryId;
    }

    public int getLeccionId() {
        return categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
