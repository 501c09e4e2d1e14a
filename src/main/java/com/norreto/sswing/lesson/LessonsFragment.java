/*
 * Shows the courses of one category as a list and opens a course's first lesson on click. The
 * category id travels in the arguments and is read in onCreate. onActivityCreated uses that id to
 * make three repository LiveData subscriptions. The auth cookie goes into the data binding, and
 * the category entity is kept for launching lessons. The course sections feed showLessons, which
 * fills the adapter and keeps the grouped list that onCursoClick searches.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CoreApplication;
import app.navigation.NavigationEntry;
import app.resources.LayoutResources;
import app.ui.binding2.AuthRecyclerBinding;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import com.norreto.sswing.adapters.ListItemAdapter;
import com.norreto.sswing.viewholders.CompactCursoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LessonsFragment extends LessonListFragment implements CompactCursoViewHolder.OnCursoClickListener {
    private ListItemAdapter adapter;
    private AuthRecyclerBinding binding;
    private int categoryId;

    /**
     * Set only by showLessons; onCursoClick looks clicked items up here, so clicks rely on the
     * sections LiveData having delivered.
     */
    private List<CourseWithLessons> lessons;
    /**
     * Passed to the lesson intent; it may still be null if the category observer has not fired
     * yet.
     */
    private CategoryEntity category;

    private void showLessons(List<CourseWithLessons> lessons) {
        List<ItemEntity> items = new ArrayList<>();
        // Each group contributes only its course entity as a row; its lessons stay in the grouped
        // list.
        for (CourseWithLessons lecciones : lessons) {
            items.add(lecciones.course);
        }
        adapter.setItems(items);
        // Setting the adapter again makes the RecyclerView drop and rebind all rows for the new
        // items.
        binding.recyclerView.setAdapter(adapter);
        this.lessons = lessons;
    }

    public static LessonsFragment newInstance(int id) {
        Bundle args = new Bundle();
        // Stored as a boxed Integer; onCreate reads it back with getInt, which accepts that type.
        args.putSerializable("id_categoria", id);
        LessonsFragment fragment = new LessonsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void scrollToTutorialLesson(NavigationEntry tip) {
    }

    @Override
    public boolean isCategoryScreen() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder getLessonViewHolder() {
        if(binding != null && adapter != null) {
            // Only rows currently laid out have a holder. This returns the first visible
            // CompactCursoViewHolder, or null when none is on screen or the view is not created
            // yet.
            for(int i =0; i < adapter.getItemCount(); ++i) {
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(i);
                if(viewHolder instanceof CompactCursoViewHolder) {
                    return (CompactCursoViewHolder) viewHolder;
                }
            }
        }

        return null;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CoreApplication coreApplication = (CoreApplication) getActivity().getApplication();
        coreApplication.getRepository().getCookieLiveData().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie cookie) {
                // The binding holds the cookie; onCursoClick later reads the user's premium flag
                // from it.
                binding.setCookie(cookie);
            }
        });
        coreApplication.getRepository().getCategoria(categoryId).observe(this, new Observer<CategoryEntity>() {
            @Override
            public void onChanged(CategoryEntity category) {
                LessonsFragment.this.category = category;
            }
        });

        coreApplication.getRepository().getCourseSectionsById(categoryId).observe(this, new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(List<CourseWithLessons> lessons) {

                showLessons(lessons);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Expects the arguments bundle set by newInstance; a missing key would read as 0.
        categoryId = arguments.getInt("id_categoria");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_lecciones, container, false);
        binding.setFragment(this);

        return binding.getRoot();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        view.getContext();

        adapter = new ListItemAdapter();
        adapter.setListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCursoClick(ItemEntity item) {
        for (CourseWithLessons groupedLesson : lessons) {
            // Courses with no lessons are ignored, and the loop does not stop at a match.
            if (groupedLesson.course.equals(item) && groupedLesson.lessons.size() > 0) {

                LessonEntity entity = groupedLesson.lessons.get(0);
                Context context = getContext();
                CommonSosApp commonApp = (CommonSosApp) context.getApplicationContext();
                // A first lesson with hasVideo set opens for anyone. Otherwise only a premium user
                // gets the lesson screen (request code 2), and others are sent to the subscription
                // screen (request code 1). That premium check reads the cookie's user, so it needs
                // the cookie observer to have delivered a non-null cookie.
                if (entity.hasVideo || binding.getCookie().user.isPremium()) {
                    startActivityForResult(commonApp.getConfig().createLessonIntent(context, category, entity), 2);
                } else {
                    DossierSuscripcionActivity.startForResult(this, 1);
                }
            }
        }

    }
}
