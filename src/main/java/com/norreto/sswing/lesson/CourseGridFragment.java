/*
 * Shows the courses of one category as a three-column grid and, when a course is tapped, opens its
 * first unfinished lesson. newInstance packs the category id and UI design into the arguments, and
 * onCreate reads the id back and builds the LessonAdapter with this fragment as its click
 * listener, so clicks land in accept. onActivityCreated subscribes to the activity-scoped
 * MainViewModel for the auth cookie, the course progress list and the category, feeding the
 * adapter and the category field. The grid's scroll position travels through savedListState: it is
 * saved under "list_state", read back in onCreate or onViewStateRestored, and applied once in
 * onResume. A result with request code 2 makes that onResume schedule a hint.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.adapters.LessonAdapter;
import app.navigation.NavigationEntry;
import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.resources.LayoutResources;
import app.ui.binding2.AuthRecyclerBinding;

import java.util.List;

/**
 * Extends LessonListFragment, reports itself as a category screen for categoryId, and serves as
 * the adapter's click callback.
 */
public class CourseGridFragment extends LessonListFragment implements Callback<CourseWithLessons> {

    private MainViewModel viewModel;
    AuthRecyclerBinding binding;
    /**
     * Filled from the "id_categoria" argument in onCreate and used as the key for the view model
     * queries; it stays 0 when the fragment has no arguments.
     */
    public int categoryId;
    private LessonAdapter adapter;
    public CategoryEntity category;
    LinearLayoutManager layoutManager;
    /** Saved state of the list's layout manager */
    private Parcelable savedListState;
    /**
     * Set when a result with request code 2 arrives and cleared by the next onResume, which then
     * shows the back-from-lesson hint.
     */
    private boolean reloadOnResume = false;

    /**
     * Only the id and uiDesign go into the arguments, so the fragment can be rebuilt from its
     * bundle; the full CategoryEntity arrives later from the view model.
     */
    public static CourseGridFragment newInstance(CategoryEntity category) {
        Bundle args = new Bundle();
        args.putInt("id_categoria", category.id);
        args.putString("ui_design", category.uiDesign);
        CourseGridFragment fragment = new CourseGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onViewStateRestored. When the bundle is null or lacks "list_state",
     * savedListState is left as it is, so a value already read in onCreate is kept.
     */
    private void restoreListState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("list_state")) {
            savedListState = savedInstanceState.getParcelable("list_state");
        }
    }

    @Override
    public boolean isCategoryScreen() {
        return true;
    }

    /**
     * Scans from position 0 and returns the holder of the first position that currently has a
     * bound view. For example, if positions 0 to 3 are scrolled off-screen, the holder for
     * position 4 is returned. Returns null when there is no adapter, no items or no bound holder.
     */
    @Override
    public RecyclerView.ViewHolder getLessonViewHolder() {
        if(adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(i);
                if(holder != null) {
                    return holder;
                }
            }
        }
        return null;
    }

    @Override
    public int getCategoryId() {
        return this.categoryId;
    }

    @Override
    public void scrollToTutorialLesson(NavigationEntry option) {

    }

    /**
     * Opens nothing when firstUnfinishedLesson() gives null. The host activity must be a MainActivity.
     * category is whatever getLesson last delivered and is still null before its first emission.
     */
    @Override
    public void accept(CourseWithLessons course) {
        LessonEntity lesson = course.firstUnfinishedLesson();
        if(lesson != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.openLesson(category, lesson);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("CursosGridFragment", "onActivityCreated: "+categoryId+", "+this);
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so fragments of the same activity share this MainViewModel
        // instance.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // actualizamos el usuario del adaptador cuando cambia
        viewModel.getAuthCookie().observe(getViewLifecycleOwner(), new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                adapter.setUser(User.get(authCookie));
            }
        });

        // Each emission replaces the adapter's whole course list for this category. Observers are
        // tied to the view lifecycle owner, so they are dropped when the view is destroyed.
        viewModel.getProgressList(categoryId).observe(getViewLifecycleOwner(), new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(final List<CourseWithLessons> partners) {
                adapter.setLessons(partners);
                viewModel.setLoading(true);
            }
        });

        viewModel.getLesson(categoryId).observe(getViewLifecycleOwner(), new Observer<CategoryEntity>() {
            @Override
            public void onChanged(final CategoryEntity category) {
                CourseGridFragment.this.category = category;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 marks a reload, and the flag is read by the next onResume. Other
        // results go to the superclass and are otherwise ignored.
        if(requestCode == 2) {
            reloadOnResume = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.d("CursosGridFragment", "onAttach: " + categoryId + ", " + this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no arguments were set, categoryId keeps its default value of 0.
        Bundle args = getArguments();
        if(args != null) {
            categoryId = args.getInt("id_categoria");

            args.getString("ui_design");
        }

        if(savedInstanceState != null) {
            //Restore the fragment's state here
            savedListState = savedInstanceState.getParcelable("list_state");
        }

        Log.d("CursosGridFragment", "onCreate: "+categoryId+", "+this);

        // The adapter is built before any view exists, so it survives view recreation and the
        // observers in onActivityCreated can call it. Its clicks come back to accept.
        adapter = new LessonAdapter();
        adapter.setClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("CursosGridFragment", "onCreateView: "+categoryId+", "+this);
        // Inflated without attaching to the container. The binding is kept because onViewCreated,
        // onResume and onSaveInstanceState all reach the RecyclerView through it.
        binding = (AuthRecyclerBinding) DataBindingUtil.inflate(inflater, LayoutResources.fragment_lecciones, container, false);
        // Lets LiveData expressions bound in the layout follow this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        Log.d("CursosGridFragment", "onResume: "+categoryId+", "+this);
        super.onResume();
        // savedListState is cleared after use, so a later resume keeps the current position.
        if(savedListState != null) {
            binding.recyclerView.getLayoutManager().onRestoreInstanceState(savedListState);
            savedListState = null;
        }
        if(reloadOnResume) {
            reloadOnResume = false;
            // Waits 500 ms before asking MainActivity to show the hint. The null check covers the
            // case where getMainActivity returns null by the time the delayed task runs.
            binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity mainActivity = getMainActivity();
                    if(mainActivity != null) {
                        mainActivity.showBackFromLessonHint();
                    }
                }
            }, 500);
        }
        else if(getUserVisibleHint()) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("CursosGridFragment", "onSaveInstanceState: "+categoryId+", "+this);
        super.onSaveInstanceState(outState);
        // Stores the layout manager's scroll state under the same "list_state" key that onCreate
        // and restoreListState read.
        outState.putParcelable("list_state", binding.recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("CursosGridFragment", "onViewCreated: "+categoryId+", "+this);
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
//        GRID VIEW
        layoutManager = new GridLayoutManager(context, 3);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        binding.recyclerView.addItemDecoration(itemDecoration);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter content changes do not change the RecyclerView's own
        // size.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreListState(savedInstanceState);
        Log.d("CursosGridFragment", "onViewStateRestored: "+categoryId+", "+this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            getMainActivity();
        }
    }
}
