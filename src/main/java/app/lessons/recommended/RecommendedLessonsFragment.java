/*
 * Shows a selectable tree of lessons grouped by folder and course, and reports which lessons the
 * user selected. When the activity is created it takes the first auth cookie from the shared
 * MainViewModel and then runs the channel-loading task. That task's result fills the folder and
 * course lists, and buildRecommendations builds the tree once the cookie and both lists are
 * present, then marks lessons from the client's viewing history. The search menu item drives
 * LessonFilter, which filters the tree in place and schedules a delayed refresh through the shared
 * handler. Hosts read the selection with getLessonIds and may set lessonsProvider and
 * searchListener; lessonsProvider has to be set before the view is created.
 */
package app.lessons.recommended;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.LifecycleResultCallback;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.ViewedLessonsLoader;
import app.databinding.ViewIds;
import app.databinding.ViewIds2;
import app.databinding.ViewLayouts;
import app.network.Result;
import app.ticket.binding.LessonsTreeBinding;
import app.util.Callback;
import app.util.StringUtils;
import app.viewmodel.MainViewModel;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.android.db.room.relation.FolderWithCourses;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLesson;
import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;
import com.braranex.www.chat.mvp.view.recommend.tree.LessonTreeBuilder;
import com.braranex.www.chat.mvp.view.recommend.tree.LessonTreeUtils;
import com.braranex.www.chat.mvp.view.recommend.tree.NodeData;
import com.braranex.www.chat.mvp.view.recommend.tree.TreeViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.TreeView;

public class RecommendedLessonsFragment extends Fragment {
    private LessonsTreeBinding binding;
    private TreeView adapter;
    private LessonFilter filter;
    /**
     * Created with the fragment and used only to post filterRunnable after a delay, so that a
     * quick run of filter results leads to one tree refresh.
     */
    private Handler handler = new Handler();
    private AuthCookie authCookie;
    private String clientLanguage;
    private String clientEmail;
    /**
     * Set once the tree view has been added to the container, so a later call to
     * buildRecommendations cannot add a second tree.
     */
    private boolean built = false;
    /**
     * Created in onViewCreated and handed to the TreeView in buildRecommendations, which runs only
     * after the channel load that onActivityCreated starts.
     */
    private TreeViewHolderFactory presenter;
    public Callback<LessonEntity> lessonsProvider;
    /**
     * Root of the built tree; it stays null until buildRecommendations runs, and LessonFilter does
     * nothing while it is null.
     */
    private me.texy.treeview.TreeNode recommendationItems;
    /**
     * Holds one folder entity per loaded folder, while lessonGroups holds the courses of every
     * folder in one flat list; both are replaced on each successful load.
     */
    private List<CategoryEntity> lessons;
    private List<CourseWithLessons> lessonGroups;
    /**
     * Receives true when the search view opens and false when it closes or is detached from the
     * window.
     */
    public Callback<Boolean> searchListener;

    /**
     * Does nothing until the cookie and both lists are set, and after that does the work only
     * once. It builds the tree from the folders, the courses and the user's admin channels, makes
     * the tree view fill the container, and then requests the viewing history for clientEmail.
     */
    private void buildRecommendations() {
        if (built || authCookie == null) {
            return;
        }
        if (lessons == null || lessonGroups == null) {
            return;
        }
        Context context = binding.getRoot().getContext();
        recommendationItems = LessonTreeBuilder.build(lessons, lessonGroups, authCookie.user.adminChannels);
        adapter = new TreeView(recommendationItems, context, presenter);
        View c = adapter.getView();
        c.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.lessonsTreeContainer.addView(c);
        built = true;

        ViewedLessonsLoader.loadViewedLessons(context, clientEmail, new LifecycleResultCallback<ViewedLessonsResponse>(this) {
            @Override
            public void handleResult(Result<ViewedLessonsResponse> result) {
                // A failed history load changes nothing. A successful one updates the lesson
                // entities in lessonGroups in place and redraws every row, so the rows bind again
                // with the new flags.
                if (result.isSuccess()) {
                    applyViewedCounts(result.data);
                    ((RecyclerView) adapter.getView()).getAdapter().notifyDataSetChanged();
                }
            }

            private void applyViewedCounts(ViewedLessonsResponse viewes) {
                for (CourseWithLessons courseWithLessons : lessonGroups) {
                    for (LessonEntity lessonEntity : courseWithLessons.lessons) {
                        ViewedLesson.ViewedObj viewedObj = viewes.get(lessonEntity.id);
                        // Becomes true only when the history has an entry for this lesson id with
                        // a count above zero; a missing entry or a count of 0 sets it to false and
                        // replaces the loaded value.
                        lessonEntity.published = viewedObj != null && viewedObj.count > 0;
                    }
                }
            }
        });
    }

    /**
     * onCreate reads both keys from the fragment arguments, so the fragment has to be created with
     * arguments like the ones set here.
     */
    public static RecommendedLessonsFragment newInstance(String clientEmail, String clientLanguage) {
        Bundle args = new Bundle();
        args.putString("client_email", clientEmail);
        args.putString("client_language", clientLanguage);
        RecommendedLessonsFragment fragment = new RecommendedLessonsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needed so that onCreateOptionsMenu is called and the search item is added.
     */
    public RecommendedLessonsFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * Returns an empty list before the tree is built. A node value can be NodeData that wraps a
     * LessonEntity, or a bare LessonEntity. Any other value is logged and skipped, and a failed
     * cast is also logged and skipped, so the list can be shorter than the selection.
     */
    public List<Integer> getLessonIds() {
        List<Integer> result = new ArrayList<>();
        if (adapter == null) {
            return result;
        }
        for (me.texy.treeview.TreeNode treeNode : adapter.getSelectedNodes()) {
            try {
                if (treeNode.getValue() instanceof NodeData) {
                    NodeData nodeData = (NodeData) treeNode.getValue();
                    result.add(((LessonEntity) nodeData.getContent()).id);
                } else if (treeNode.getValue() instanceof LessonEntity) {
                    result.add(((LessonEntity) treeNode.getValue()).id);
                } else {
                    LogUtils.logException("LeccionesRecomendadasFr", new RuntimeException("not instance of LeccionEntity: " + treeNode.getValue()));
                }
            } catch (Exception e) {
                LogUtils.logExceptionMessage("LeccionesRecomendadasFr", e);
            }
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The view model is scoped to the activity, so this fragment reads the same auth cookie as
        // the rest of the screen.
        MainViewModel mainModel = ViewModelProviders.of(activity).get(MainViewModel.class);
        LiveData<AuthCookie> authCookieLiveData = mainModel.getAuthCookie();
        authCookieLiveData.observe(activity, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                // The first value is stored as it arrives; if it is null, buildRecommendations
                // returns early and no tree is built.
                RecommendedLessonsFragment.this.authCookie = authCookie;
                // The observer removes itself on its first call, so the channel load starts once
                // per observation even if the cookie changes later.
                authCookieLiveData.removeObserver(this);

                final CoreApplication applicationContext = (CoreApplication) activity.getApplicationContext();
                ResultTask<Void, Void, Result<List<FolderWithCourses>>> loadChannelsTask = applicationContext.loadChannelsTask(clientLanguage);
                loadChannelsTask.setResultListener(new ResultListener<Result<List<FolderWithCourses>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(Result<List<FolderWithCourses>> listResult) {
                        // A null context means the fragment is no longer attached, and the result
                        // is dropped without showing anything.
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        if (listResult.isSuccess()) {
                            // Folders go into lessons, and the courses of each folder are added to
                            // lessonGroups; for example, two folders with 3 and 2 courses give 2
                            // entries in lessons and 5 in lessonGroups.
                            RecommendedLessonsFragment.this.lessons = new ArrayList<>();
                            RecommendedLessonsFragment.this.lessonGroups = new ArrayList<>();
                            for (FolderWithCourses folderWithCourses : listResult.data) {
                                RecommendedLessonsFragment.this.lessons.add(folderWithCourses.folder);
                                RecommendedLessonsFragment.this.lessonGroups.addAll(folderWithCourses.courses);
                            }
                            buildRecommendations();
                        } else {
                            String errorKey = listResult.error;
                            // The "error_conexion" key shows the connection dialog; any other key
                            // is translated by the application and shown in an error dialog.
                            if ("error_conexion".equals(errorKey)) {
                                AndroidUtils.showConnectionDialog(context);
                            } else {
                                AndroidUtils.showErrorMessageDialog(context, applicationContext.translateKey(errorKey));
                            }
                        }
                    }
                });
                // The listener is attached before the task runs, so the result reaches onResult.
                loadChannelsTask.execute();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientEmail = getArguments().getString("client_email");
        clientLanguage = getArguments().getString("client_language");
        // Created here so that it exists before the search listeners in onCreateOptionsMenu can
        // call it.
        filter = new LessonFilter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(ViewIds2.menu_search, menu);
        MenuItem item = menu.findItem(ViewIds.search);
        final SearchView actionView = (SearchView) item.getActionView();
        actionView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is trimmed first. If empty, it clears the filter. If it has 1 or 2
                // characters, it is ignored and the tree keeps its previous filter. With 3 or more
                // characters, it filters. For example, " ab " is ignored and "abc" filters.
                String constraint = newText.trim();
                if (constraint.length() == 0) {
                    Log.d("LeccionesRecomendadasFr", "onQueryTextChange: " + newText + ", [ empty ] ");
                    RecommendedLessonsFragment.this.filter.filter("");
                } else if (constraint.length() < 3) {
                    Log.d("LeccionesRecomendadasFr", "onQueryTextChange: " + newText + ", [ ignored ]");
                } else {
                    Log.d("LeccionesRecomendadasFr", "onQueryTextChange: " + newText + ", constraint: " + constraint);
                    RecommendedLessonsFragment.this.filter.filter(constraint);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("LeccionesRecomendadasFr", "onQueryTextSubmit: " + query);
                // Returning false lets the SearchView handle a submit in its default way.
                return false;
            }
        });
        actionView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LeccionesRecomendadasFr", "onClick");
                // Opening the search box tells the host that search mode has started.
                if (searchListener != null) {
                    searchListener.accept(true);
                }
            }
        });
        actionView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.d("LeccionesRecomendadasFr", "onClose");
                if (searchListener != null) {
                    searchListener.accept(false);
                }
                // Closing the search box clears the filter so that the full tree comes back;
                // returning false lets the SearchView close normally.
                RecommendedLessonsFragment.this.filter.filter("");
                return false;
            }
        });
        actionView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                Log.d("LeccionesRecomendadasFr", "onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Detaching is handled like a close, so the tree is not left filtered after the
                // search view goes away.
                Log.d("LeccionesRecomendadasFr", "onViewDetachedFromWindow");
                if (searchListener != null) {
                    searchListener.accept(false);
                }
                RecommendedLessonsFragment.this.filter.filter("");
            }
        });
        // Both callbacks return true, so the item is always allowed to expand and collapse.
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                Log.d("LeccionesRecomendadasFr", "onMenuItemActionExpand");
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                Log.d("LeccionesRecomendadasFr", "onMenuItemActionExpand");
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept because buildRecommendations adds the tree view to its
        // lessonsTreeContainer.
        binding = DataBindingUtil
                .inflate(inflater, ViewLayouts.dialog_close_ticket_page_2, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new TreeViewHolderFactory();
        // lessonsProvider is copied at this point, so if the field is set again later, the
        // presenter does not receive the new value.
        presenter.lessonListener = lessonsProvider;
        presenter.nodeListener = new Callback<me.texy.treeview.TreeNode>() {
            @Override
            public void accept(me.texy.treeview.TreeNode treeItem) {
                // Only nodes where getLevel() is 2 and isItemClickEnable() is true become the
                // selection, and then the whole list is redrawn.
                if (treeItem.getLevel() == 2 && treeItem.isItemClickEnable()) {
                    presenter.selectedNode = treeItem;
                    // The redraw happens only after the tree is built and only when its view is a
                    // RecyclerView.
                    if (adapter != null && adapter.getView() instanceof RecyclerView) {
                        ((RecyclerView)adapter.getView()).getAdapter().notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * Runs 250 ms after the last filter result, and skips the refresh if the fragment is detached
     * or the tree is not built yet.
     */
    private Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDetached() && adapter != null) {
                adapter.refreshTreeView();
            }
        }
    };

    /**
     * In android.widget.Filter, performFiltering runs on a worker thread and publishResults runs
     * on the UI thread. Here performFiltering only counts the calls and returns empty results, and
     * all changes to the tree happen in publishResults.
     */
    public class LessonFilter extends Filter {
        /**
         * Holds the checked names taken from the tree at the first filter call after a reset. An
         * empty query puts them back and clears the field, so the next non-empty query takes a
         * fresh copy.
         */
        List<String> cachedIds = null;

        /**
         * Counts the filter requests for logging only.
         */
        int filterCount = 0;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            LogUtils.logInfo("LeccionesRecomendadasFr", "performFiltering: " + (++filterCount) + ", constraint: " + constraint);
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (recommendationItems == null) {
                return;
            }
            if (cachedIds == null) {
                cachedIds = LessonTreeUtils.collectCheckedNames(recommendationItems);
            }

            LogUtils.logInfo("LeccionesRecomendadasFr", "performFiltering.afterWhile: " + filterCount + ", constraint: " + constraint);

            // The query is lowercased before matching; for example, "Putt" becomes "putt".
            String constraint2 = constraint.toString().toLowerCase();
            LessonTreeBuilder.filter(recommendationItems, constraint2);
            // an empty query restores the names saved before filtering
            if (StringUtils.isEmptyChars(constraint)) {
                if (cachedIds != null) {
                    LessonTreeUtils.applyCheckedNames(recommendationItems, cachedIds);
                }
                cachedIds = null;
            }
            // Any pending refresh is removed before the new one is posted. For example, three
            // results arriving 100 ms apart cause one refresh, 250 ms after the last one.
            handler.removeCallbacks(filterRunnable);
            handler.postDelayed(filterRunnable, 250);
        }
    }
}
