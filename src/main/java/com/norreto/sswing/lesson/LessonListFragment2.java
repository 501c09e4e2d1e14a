/*
 * Lists a category's lessons in a RecyclerView through ContentListAdapter, with an optional
 * category filter bar. onCreate reads the category id and builds the adapter, onViewCreated wires
 * the list, and onActivityCreated observes the activity-scoped MainViewModel for login, category
 * data, progress and selected lesson, each feeding the adapter. Tapping a lesson writes it to the
 * view model, and the selected-lesson observer then marks it in the adapter. Scroll state is saved
 * under "list_state" and reapplied on resume; after a filter pass the list scrolls once to the
 * selected item unless saved state was used.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.CategoryFilterSetup;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.adapters.ContentListAdapter;
import com.norreto.sswing.view.categoryFilter.CategoryFilterView;
import com.norreto.sswing.view.categoryFilter.FilterItem;
import com.norreto.sswing.viewholders.OnLessonSelectedListener;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.resources.LayoutResources;
import app.ui.binding2.CategoryFilterBinding;

import java.util.List;

public class LessonListFragment2 extends Fragment implements OnLessonSelectedListener {

    CategoryFilterBinding binding;

    private Parcelable listState;

    private MainViewModel viewModel;

    public int categoryId;

    private ContentListAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * True once the list has scrolled to the selection or when the fragment was recreated from
     * saved state; either way restoreScrollPosition does nothing more.
     */
    boolean restored = false;

    public static LessonListFragment2 newInstance(int catId) {
        Bundle args = new Bundle();
        args.putInt("id_categoria",catId);
        LessonListFragment2 fragment = new LessonListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onViewStateRestored with the same key that onCreate and onSaveInstanceState use;
     * onResume consumes the result.
     */
    private void restoreListState(Bundle inState) {
        if (inState == null)
            return;

        if (inState.containsKey("list_state"))
            listState = inState.getParcelable("list_state");

    }

    //restore the scroll position
    private void restoreScrollPosition() {
        if (restored) return;

        // A negative position means the selected item is not in the current list; the flag stays
        // false so a later filter pass can retry.
        int position = adapter.findSelectedPosition();

        if (position >= 0) {
            // Offset 0 puts the selected lesson at the top of the list.
            layoutManager.scrollToPositionWithOffset(position, 0);
            restored = true;
        }

    }

    @Override
    public void onLessonSelected(final ItemEntity item, LessonEntity leccionEntity) {
        // A null lesson is only logged and the current selection stays unchanged.
        if (leccionEntity == null) {
            LogUtils.logExceptionMessage("LeccionesFragment", new RuntimeException("leccionEntity is null"));

        } else {

            viewModel.setSelectedLesson(leccionEntity);

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("LeccionesFragment", "onActivityCreated: " + categoryId + ", " + this);
        super.onActivityCreated(savedInstanceState);

        // A non-null bundle means the layout manager's saved state will position the list, so
        // auto-scrolling to the selection is suppressed.
        restored = savedInstanceState != null;

        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        //listen to login events
        viewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                binding.setCookie(authCookie);
                // The adapter gets the user derived from the cookie, so it can re-render lessons
                // on login or logout.
                adapter.setUser(User.get(authCookie));
            }
        });

        viewModel.getLesson(categoryId).observe(this, new Observer<CategoryEntity>() {
            @Override
            public void onChanged(CategoryEntity course) {
                //we got some info from the DB
                if (course != null) {
                    // A null category is ignored; the filter bar, hidden in onViewCreated, appears
                    // only when the category has a filter setup, and its listener is replaced on
                    // each emission.
                    adapter.setCourse(course);
                    CategoryFilterSetup setup = course.categoryFiltersSetup;
                    if (setup != null) {
                        binding.categoryFilter.setFilter(setup);
                        binding.categoryFilter.setVisibility(View.VISIBLE);
                        binding.categoryFilter.filterListener = new CategoryFilterView.OnFilterChangeListener() {
                            @Override
                            public void onFilterChanged(List<FilterItem> list, String query) {
                                // The query and chosen filter items go to the adapter's filter,
                                // whose callback then runs restoreScrollPosition.
                                adapter.getFilter().filterWithCategories(query, list);
                            }
                        };
                    }

                }

            }
        });

        viewModel.getProgressList(categoryId).observe(this, new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(List<CourseWithLessons> courseWithLessons) {

                // Difficulty levels are reread from preferences on every progress update, so
                // preference changes show up on the next emission.
                List<DifficultyLevel> levels = new Preferences(LessonListFragment2.this.getContext()).getDifficultyLevels();
                adapter.setSectionsAndLevels(courseWithLessons, levels);
                viewModel.setLoading(true);

            }
        });

        //listen changes in the selected leccion
        viewModel.getSelectedLesson().observe(this, new Observer<LessonEntity>() {
            @Override
            public void onChanged(LessonEntity lessonRecord) {
                adapter.setSelectedItem(lessonRecord);
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        Log.d("LeccionesFragment", "onAttach: " + categoryId + ", " + this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Without arguments categoryId stays 0.
        if (arguments != null)
            categoryId = arguments.getInt("id_categoria");

        if (savedInstanceState != null)
            listState = savedInstanceState.getParcelable("list_state");


        Log.d("LeccionesFragment", "onCreate: " + categoryId + ", " + this);


        adapter = new ContentListAdapter();

        adapter.setItemClickListener(this);
        // The Boolean result is ignored; every completed filter pass tries to scroll to the
        // selection.
        adapter.filterCallback = new Callback<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                restoreScrollPosition();
            }
        };
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        Log.d("LeccionesFragment", "onCreateView: " + categoryId + ", " + this);

        binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_lecciones_compact, container, false);
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        Log.d("LeccionesFragment", "onResume: " + categoryId + ", " + this);
        super.onResume();

        //restore the state of the list
        if (listState != null) {
            // Applied once and then cleared, so later resumes do not jump back to the old
            // position.
            binding.recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            listState = null;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("LeccionesFragment", "onSaveInstanceState: " + categoryId + ", " + this);
        super.onSaveInstanceState(outState);
        // With no view the pending listState is saved again, so a not-yet-applied position
        // survives another save.
        if (binding != null)
            outState.putParcelable("list_state", binding.recyclerView.getLayoutManager().onSaveInstanceState());
        else
            outState.putParcelable("list_state", listState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("LeccionesFragment", "onViewCreated: " + categoryId + ", " + this);
        super.onViewCreated(view, savedInstanceState);

        Context ctx = view.getContext();

        layoutManager = new LinearLayoutManager(ctx);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ctx,
                layoutManager.getOrientation());

        binding.recyclerView.addItemDecoration(dividerItemDecoration);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = layoutManager;
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setHasFixedSize(true);

        binding.recyclerView.setAdapter(adapter);

        // Stays hidden until a category with a filter setup arrives.
        binding.categoryFilter.setVisibility(View.GONE);


    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so listState may be replaced here before onResume applies it.
        restoreListState(savedInstanceState);
        Log.d("LeccionesFragment", "onViewStateRestored: " + categoryId + ", " + this);
    }
}
