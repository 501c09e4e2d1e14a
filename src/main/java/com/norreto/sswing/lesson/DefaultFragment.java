/*
 * Shows one category's courses as an expandable list of lessons, with an optional search box and a
 * guided tutorial overlay drawn over lesson rows. The category id and UI design arrive as
 * arguments from newInstance and are read in onCreate; onCreateView and onViewCreated prepare the
 * binding and list, and onActivityCreated then observes repository LiveData for the cookie, the
 * category and the course sections. Every course list, whether it comes from the repository or
 * from the search filter, goes through loadCourses, which either updates the adapter or builds a
 * new one. Expanding a group hands control to TutorialScroller, which scrolls and then calls
 * showTutorial; that method asks the application for a navigation entry and either highlights a
 * lesson title or defers to scrollToTutorialLesson. The adapter, binding, listState,
 * scrollListener and pendingTutorial fields are shared by these steps, so the binding must exist
 * before any observer fires.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.adapters.LessonsExpandableAdapter;
import com.norreto.sswing.filter.CourseSearchFilter;
import com.norreto.sswing.viewholders.ExpandableCursoViewHolder;
import com.norreto.sswing.viewholders.LessonViewHolder;
import com.norreto.sswing.viewholders.OnLessonSelectedListener;

import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.navigation.NavigationEvent;
import app.navigation.NavigationEntry;
import app.viewmodel.MainViewModel;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.ui.main.ResourceColors;
import app.resources.ResourceIds;
import app.ui.binding2.AuthRecyclerBinding;

import java.util.Collections;
import java.util.List;

/**
 * Adapter rows report taps through onLessonSelected, and the search menu filters through
 * getFilter.
 */
public class DefaultFragment extends LessonListFragment implements OnLessonSelectedListener, Filterable {
    /**
     * One instance is registered as both group click and group state listener on every new
     * adapter, so the click position it records is ready when the expand callback runs.
     */
    private final TutorialScroller tutorialScroller = new TutorialScroller();
    AuthRecyclerBinding binding;
    LinearLayoutManager layoutManager;
    /**
     * Filled by the category observer and null until the first delivery; it is used for opening
     * lessons and for the search hint.
     */
    public CategoryEntity category;
    private CourseSearchFilter filter;
    public int categoryId;
    public String uiDesign;
    /**
     * Last list delivered by the repository; the search filter works on adapter.lessons instead.
     */
    private List<CourseWithLessons> lessons;
    private LessonsExpandableAdapter adapter;
    /**
     * Layout manager state under STATE_LIST, set in onCreate or onViewStateRestored and applied
     * once in onResume, which then clears it.
     */
    private Parcelable listState;
    /**
     * Holds the single listener waiting for a tutorial scroll to settle, so a newer request can
     * remove the older one.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private MainViewModel viewModel;
    /**
     * Set by onActivityResult for request code 2 and consumed by the next onResume.
     */
    private boolean pendingTutorial = false;

    private void setupSearchView(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // This callback runs the filter once the adapter exists and reports the event as
                // handled; the other callback returns false and triggers no filtering.
                if (adapter != null) {
                    getFilter().filter(s);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });
    }

    /**
     * Reads the difficulty levels from Preferences and first tries to update the current adapter
     * in place. Only when that is impossible does it build a new adapter, wire the listeners and
     * attach it, and then one of two click calls runs. The repository path passes
     * noDuplicatedContent false, while the filter path passes true with a null bundle.
     */
    private void loadCourses(List<CourseWithLessons> lessons, Bundle savedInstanceState, boolean noDuplicatedContent) {
        LogUtils.logInfo(TAG, "loadCursosInAdapter: " + lessons.size());
        final List<DifficultyLevel> difficultyLevels = new Preferences(getContext()).getDifficultyLevels();
        // The short-circuit means updateLessons is never called while adapter is null, so the
        // first delivery always builds an adapter.
        boolean adapterUpdated = adapter != null && adapter.updateLessons(lessons, difficultyLevels);

        if (adapterUpdated) {
            // The bundle is null on the filter path and on every repository delivery after the
            // first, so only the first list can restore saved adapter state.
            adapter.onRestoreInstanceState(savedInstanceState);
            return;
        } else {
            // The user comes from whatever cookie the cookie observer last set on the binding.
            adapter = LessonsExpandableAdapter.create(lessons, uiDesign, User.get(binding.getCookie()));
        }
        // A rebuilt adapter carries none of the old listeners, so each one is attached again here.
        adapter.setListener(this);
        adapter.setGroupStateListener(tutorialScroller);
        adapter.setOnGroupClickListener(tutorialScroller);
        binding.recyclerView.setAdapter(adapter);

        // The design is compared ignoring case. For example, filtered results or a design of
        // "Test-Only" take clickUnchecked, while a repository delivery for any other design takes
        // clickRequired.
        if (noDuplicatedContent || ("test-only".equalsIgnoreCase(uiDesign))) {
            adapter.clickUnchecked(binding.recyclerView);
        } else {
            adapter.clickRequired(binding.recyclerView);
        }
    }

    public DefaultFragment() {
    }

    /**
     * The "id_categoria" and "ui_design" keys must match the ones onCreate reads. An empty design
     * is only logged, and the fragment is still created.
     */
    public static DefaultFragment newInstance(CategoryEntity category) {
        Bundle args = new Bundle();
        if (StringUtils.isEmpty2(category.uiDesign)) {
            LogUtils.logExceptionMessage(TAG, new RuntimeException("ui_design is empty for category: " + category.id + " - " + category.name));
        }
        args.putInt("id_categoria", category.id);
        args.putString("ui_design", category.uiDesign);
        DefaultFragment fragment = new DefaultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves listState unchanged when there is no bundle or no STATE_LIST entry, so a value read
     * in onCreate survives.
     */
    private void restoreListState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        if (!savedInstanceState.containsKey(STATE_LIST)) {
            return;
        }

        listState = savedInstanceState.getParcelable(STATE_LIST);
    }

    /**
     * Returns early without an activity. It first asks for the "lesson" entry, which needs a bound
     * lesson row, and highlights that row's title. A tap waits 500 ms, then opens the lesson when
     * the entry has an empty lessonCode and openLesson is set, or calls showTutorial again for the
     * next entry when lessonCode is present. Without a "lesson" entry it tries "do_lesson_scroll"
     * and hands that to scrollToTutorialLesson.
     */
    final void showTutorial() {
        final MainActivity activity = getMainActivity();

        if (activity == null) {
            return;
        }

        CoreApplication application = (CommonSosApp) activity.getApplication();
        // navigate returns null when no entry applies to this event and key, which selects the
        // scroll branch below.
        NavigationEntry wizard = application.navigate(NavigationEvent.ON_EXPAND_COURSE, "lesson");

        Preferences preferences = new Preferences(activity);

        if (wizard != null) {
            final LessonViewHolder holder = findFirstLessonViewHolder();
            // findFirstLessonViewHolder sees only rows that are laid out, so an off-screen or
            // collapsed list ends here without storing the preference.
            if (holder == null || holder.itemView == null) {
                return;
            }

            // The entry's preference key is stored as true only once the overlay is about to be
            // shown.
            preferences.putBoolean(wizard.getPreferenceKey(), true);

            com.getkeepsafe.taptargetview.TapTarget tapTarget = com.getkeepsafe.taptargetview.TapTarget.forView(holder.itemView.findViewById(ResourceIds.list_item_leccion_txTitulo),
                    wizard.title,
                    wizard.description);
            tapTarget.cancelable(false);
            tapTarget.transparentTarget(true);
            tapTarget.targetRadius(100);
            tapTarget.outerCircleColor(ResourceColors.wizard_circle);
            tapTarget.drawShadow(true);
            tapTarget.dimColor(ResourceColors.black);

            // wizard is reassigned in the else branch, so it is not effectively final and the
            // anonymous listener needs this copy.
            final NavigationEntry step = wizard;

            com.getkeepsafe.taptargetview.TapTargetView.showFor(activity, tapTarget, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                @Override
                public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                    super.onTargetClick(view);
                    Log.e(TAG, "onTargetClick");
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An empty lessonCode ends the chain, optionally opening the tapped
                            // lesson; any other value continues with another showTutorial pass.
                            if(CoreUtils.hasEmptyValue(step.lessonCode)) {
                                if (step.openLesson) {
                                    onLessonSelected(holder.silabus, holder.lesson);
                                }
                            } else {
                                showTutorial();
                            }
                        }
                    }, 500);
                }
            });
        } else {
            // check for scroll tutorial
            wizard = application.navigate(NavigationEvent.ON_EXPAND_COURSE, "do_lesson_scroll");

            if (wizard != null) {
                scrollToTutorialLesson(wizard);
            }
        }
    }

    /**
     * Forwards the lesson and the current category, which may still be null, to
     * MainActivity.openLesson; the item argument is not passed on.
     */
    @Override
    public void onLessonSelected(ItemEntity itemEntity, LessonEntity lessonEntity) {
        ((MainActivity)getActivity()).openLesson(category, lessonEntity);
    }

    @Override
    public boolean isCategoryScreen() {
        // True while there is no adapter, or while the adapter reports no pending click for the
        // list.
        return (adapter == null || (!adapter.clickPending(binding.recyclerView)));
    }

    @Override
    public RecyclerView.ViewHolder getLessonViewHolder() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder itemHolder =
                        binding.recyclerView.findViewHolderForAdapterPosition(i);
                if (itemHolder instanceof ExpandableCursoViewHolder) {
                    ExpandableCursoViewHolder cursoHolder = (ExpandableCursoViewHolder) itemHolder;
                    return cursoHolder;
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
    public void scrollToTutorialLesson(NavigationEntry wizard) {
        final MainActivity activity = getMainActivity();

        if (activity == null) {
            return;
        }

        final Preferences preferences = new Preferences(activity);

        int position = adapter.findPositionOfSubItem(wizard.lessonTitle);

        if (position < 0) {
            return;
        }

        // Removing the old listener keeps an earlier request from also showing an overlay when
        // this scroll settles.
        if (scrollListener != null) {
            binding.recyclerView.removeOnScrollListener(scrollListener);
        }

        final NavigationEntry scrollStep = wizard;
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Removing itself at the first idle state means later scrolls by the user do
                    // not show the overlay again.
                    recyclerView.removeOnScrollListener(this);

                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LessonViewHolder holder = findLessonViewHolderByTitle(scrollStep.lessonTitle);

                            // The row may have been recycled or never laid out during the delay;
                            // in that case nothing is shown or stored.
                            if (holder == null || holder.itemView == null) {
                                return;
                            }

                            preferences.putBoolean(scrollStep.getPreferenceKey(), true);

                            com.getkeepsafe.taptargetview.TapTarget tapTarget = com.getkeepsafe.taptargetview.TapTarget.forView(
                                    holder.itemView.findViewById(ResourceIds.list_item_leccion_txTitulo),
                                    scrollStep.title,
                                    scrollStep.description);
                            tapTarget.cancelable(false);
                            tapTarget.transparentTarget(true);
                            tapTarget.targetRadius(100);
                            tapTarget.outerCircleColor(ResourceColors.wizard_circle);
                            tapTarget.drawShadow(true);
                            tapTarget.dimColor(app.ui.main.ResourceColors.black);

                            com.getkeepsafe.taptargetview.TapTargetView.showFor(activity, tapTarget, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                                @Override
                                public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                                    super.onTargetClick(view);
                                    Log.e(TAG, "onTargetClick");
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(CoreUtils.hasEmptyValue(scrollStep.lessonCode)) {
                                                if (scrollStep.openLesson) {
                                                    onLessonSelected(holder.silabus, holder.lesson);
                                                }
                                            } else {
                                                showTutorial();
                                            }
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }, 500);
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);

        // Targets the row after the lesson, capped at the last index. For example, position 4 of
        // 10 items scrolls to 5, and position 9 of 10 scrolls to min(10, 9) = 9.
        binding.recyclerView.smoothScrollToPosition(Math.min(1 + position, adapter.getItemCount() - 1));
    }

    @Override
    public CourseSearchFilter getFilter() {
        if(filter == null) {
            filter = new CourseSearchFilter(adapter.lessons) {
                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    List<CourseWithLessons> filteredResult = results.values instanceof List ? ((List<CourseWithLessons>)results.values) : Collections.<CourseWithLessons>emptyList();
                    loadCourses(filteredResult, null, true);
                }
            };
        }

        return filter;
    }

    private static final String TAG = "LeccionesFragment";
    private static final String STATE_LIST = "list_state";

    public LessonViewHolder findFirstLessonViewHolder() {
        // Scans positions from 0 and returns the first bound lesson row, or null when none is laid
        // out.
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder itemHolder =
                        binding.recyclerView.findViewHolderForAdapterPosition(i);
                if (itemHolder instanceof LessonViewHolder) {
                    LessonViewHolder viewHolder = (LessonViewHolder) itemHolder;
                    return viewHolder;
                }
            }
        }

        return null;
    }

    public LessonViewHolder findLessonViewHolderByTitle(String title) {
        // A row matches when its lesson's thumbnail equals the given title ignoring case; only
        // laid-out rows are checked.
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder itemHolder =
                        binding.recyclerView.findViewHolderForAdapterPosition(i);
                if (itemHolder instanceof LessonViewHolder) {
                    LessonViewHolder viewHolder = (LessonViewHolder) itemHolder;
                    if (viewHolder.lesson.thumbnail.equalsIgnoreCase(title))
                        return viewHolder;
                }
            }
        }

        return null;
    }

    /**
     * onGroupClick records the clicked flat position and returns false. onGroupExpanded then posts
     * run onto the list, so it executes after the expansion is queued. run scrolls one row past
     * the clicked group when needed and, 500 ms later, calls showTutorial if the fragment's
     * visible hint is set.
     */
    private final class TutorialScroller implements app.widget.expandable.listener.GroupStateListener, app.widget.expandable.listener.GroupClickListener, Runnable {
        private int lastVisiblePosition;

        @Override
        public void onGroupExpanded(app.widget.expandable.model.ExpandableGroup group) {
            binding.recyclerView.post(this);
        }
        @Override
        public void onGroupCollapsed(app.widget.expandable.model.ExpandableGroup group) {

        }

        @Override
        public boolean onGroupClick(int flatPos) {
            this.lastVisiblePosition = flatPos;
            return false;
        }

        @Override
        public void run() {
            // The cast relies on onViewCreated having installed a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            // For example, with a click at 3 and last fully visible item 3, it scrolls to 4; with
            // last fully visible item 7 it does not scroll. A result of -1, when no item is fully
            // visible, also scrolls.
            if (lastVisibleItem <= lastVisiblePosition) {
                binding.recyclerView.smoothScrollToPosition(lastVisiblePosition + 1);
            }

            binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getUserVisibleHint()) {
                        DefaultFragment.this.showTutorial();
                    }
                }
            }, 500L);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: " + categoryId + ", " + this);
        super.onActivityCreated(savedInstanceState);
        // start listening
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        CoreApplication application = (CoreApplication) getActivity().getApplication();
        // Keeps the binding's cookie and the adapter's user in step; an adapter built later reads
        // the cookie from the binding.
        application.getRepository().getCookieLiveData().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                binding.setCookie(authCookie);
                if (adapter != null) {
                    adapter.setUser(User.get(authCookie));
                }
            }
        });

        application.getRepository().getCategoria(categoryId).observe(this, new Observer<CategoryEntity>() {
            @Override
            public void onChanged(CategoryEntity categoryEntity) {
                category = categoryEntity;
            }
        });

        application.getRepository().getCourseSectionsById(categoryId).observe(this, new Observer<List<CourseWithLessons>>() {
            // The saved bundle is kept only for the first course delivery and cleared afterwards,
            // so later updates do not restore stale adapter state.
            Bundle pendingState = savedInstanceState;
            @Override
            public void onChanged(List<CourseWithLessons> availableLessons) {
                lessons = availableLessons;
                loadCourses(lessons, pendingState, false);
                pendingState = null;
                viewModel.setLoading(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 arms the hint that onResume shows.
        if(requestCode == 2) {
            pendingTutorial = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach: " + categoryId + ", " + this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            categoryId = b.getInt("id_categoria");
            uiDesign = b.getString("ui_design");
        }

        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable(STATE_LIST);
        }

        Log.d(TAG, "onCreate: " + categoryId + ", " + this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        Preferences pref = new Preferences(getContext());
        boolean enabled = pref.getBoolean("category_search_facility", false);

        if (!enabled) {
            return;
        }

        menuInflater.inflate(IdResources.menu_search, menu);

        MenuItem searchMenu = menu.findItem(ResourceIds.search);
        searchMenu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                LogUtils.logInfo(TAG, "searchMenu.onMenuItemActionExpand");
                ((MainActivity) getActivity()).setCollapsed(true);
                return true; // accept expand.
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                LogUtils.logInfo(TAG, "searchMenu.onMenuItemActionCollapse");
                ((MainActivity) getActivity()).setCollapsed(false);
                return true;  // accept collapse
            }
        });

        SearchView searchView = (SearchView) searchMenu.getActionView();
        setupSearchView(searchView);

        // The hint uses the category name only if the category had been delivered when the menu
        // was built.
        searchView.setQueryHint(category == null ?
                "Buscar..." :
                "Buscar en " + category.name);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(TAG, "searchView.onSearchClickListener");
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                LogUtils.logInfo(TAG, "searchView.onClose");
                return false; // default: close
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + categoryId + ", " + this);
        binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_lecciones, container, false);
        // Setting the lifecycle owner lets the binding follow LiveData values such as the cookie.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: " + categoryId + ", " + this);
        super.onResume();
        if (listState != null) {
            binding.recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            listState = null;
        }

        if(pendingTutorial) {
            pendingTutorial = false;
            binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = getMainActivity();
                    if (activity != null) {
                        activity.showBackFromLessonHint();
                    }
                }
            }, 500);
        } else {
            getUserVisibleHint();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: " + categoryId + ", " + this);
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_LIST, binding.recyclerView.getLayoutManager().onSaveInstanceState());

        // The local copy typed as ExpandableRecyclerAdapter is the one whose onSaveInstanceState
        // is called.
        final app.expandable.ExpandableRecyclerAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: " + categoryId + ", " + this);

        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        // A new layout manager is created for each view, and TutorialScroller and
        // onSaveInstanceState read it back from the list.
        layoutManager = new LinearLayoutManager(getActivity()) ;
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Picks up list state that was saved after onCreate had already run.
        restoreListState(savedInstanceState);
        Log.d(TAG, "onViewStateRestored: " + categoryId + ", " + this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            getMainActivity();
        }
    }
}
