/*
 * Shows a category's lesson list in a RecyclerView. The first row is a header with the selected
 * lesson's title and keywords, and the rows of ContentListAdapter follow it, shifted down by one.
 * onCreate reads the category id from the arguments, onCreateView inflates the binding, and
 * onViewCreated builds the adapter and wires up the list. onActivityCreated runs after them and
 * connects the activity-scoped MainViewModel's auth cookie, progress list, category and selected
 * lesson to the adapter. Tapping a row pushes that lesson into the view model, and whenever the
 * adapter reports a filter, the selected lesson's row is scrolled to the top.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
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
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.adapters.ContentListAdapter;
import com.norreto.sswing.viewholders.OnLessonSelectedListener;

import app.ui.fragments.BaseLayoutFragment;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.util.CoreUtils;
import app.ids.MiscResourceIds;
import app.main.android.Layouts;
import app.main.android.Strings;
import app.ui.binding2.RecyclerBindingBase;
import app.ui.binding2.LessonExpansionBinding;

import java.util.List;

public class LessonContentFragment extends BaseLayoutFragment {

    /**
     * Header row holder with its own data-binding layout. It is created only for view type 30,
     * which is what makes the cast in onBindViewHolder at position 0 hold.
     */
    private static class LessonDetailViewHolder extends RecyclerView.ViewHolder {

        static LessonDetailViewHolder create(ViewGroup parent) {

            // attachToRoot is false because RecyclerView adds the row view itself.
            LessonExpansionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    Layouts.view_holder_leccion_detail, parent, false);

            return new LessonDetailViewHolder(binding);
        }

        public LessonDetailViewHolder(LessonExpansionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private LessonExpansionBinding binding;

        /**
         * Both fields are passed through fromHtml, so markup in the title or keywords is rendered
         * as formatting rather than shown as text.
         */
        public void bind(LessonEntity leccion) {
            binding.titleView.setText(AndroidUtils.fromHtml(leccion.title));
            binding.commentsView.setText(AndroidUtils.fromHtml(leccion.keywords));
        }
    }

    /**
     * Counts every re-scroll made by the posted check below. Once it reaches 100 the retries stop
     * and an exception is logged instead.
     */
    int updateCalls = 0;
    /**
     * Scrolls the selected row to the top, then checks on a later message-queue pass that it
     * really is the first fully visible row, and calls itself again if not. It does nothing more
     * once positionScrolled is set, which happens when the check matches or when the fragment is
     * restored from saved state.
     */
    private void updateCurrentLessonPosition()
    {
        int currentLessonPosition = adapter.findSelectedPosition();

        LogUtils.logInfo("ContentLeccionFrag", "updateCurrentLessonPositionIfNeeded: { currentLessonPositionScrolled: "
                + positionScrolled + ", currentLessonPosition: " + currentLessonPosition + " }");

        // Once the selected row has been seen at the top, later filter callbacks leave the scroll
        // position alone.
        if(positionScrolled)
            return;

        // A negative result from findSelectedPosition is skipped. layoutManager is still null when
        // the layout had no recycler view.
        if(currentLessonPosition >= 0 && layoutManager != null ) {

            layoutManager.scrollToPositionWithOffset(currentLessonPosition, 0);
            LogUtils.logInfo("ContentLeccionFrag", "CompletelyVisibleItemPosition: " +
                    layoutManager.findFirstCompletelyVisibleItemPosition());

            final int position = currentLessonPosition;
            // scrollToPositionWithOffset only takes effect on the next layout, so the visible
            // position is read in a posted task rather than right away; the log just above still
            // shows the old layout.
            binding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int completelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    LogUtils.logInfo("ContentLeccionFrag", "Post.CompletelyVisibleItemPosition: " +
                            completelyVisibleItemPosition);

                    // The row can stay below the top, for example when the list is too short to
                    // scroll it further up. The retry cap keeps that case from looping forever.
                    if(completelyVisibleItemPosition != position) {
                        if(++updateCalls < 100)
                            updateCurrentLessonPosition();
                        else {
                            LogUtils.logExceptionMessage("ContentLeccionFrag",
                                    new RuntimeException("updateCurrentPositionCalls is: " + updateCalls));
                        }
                    }
                    else
                        positionScrolled = true;
                }
            });
        }
    }

    /**
     * Adds the detail header at position 0 and maps every other list position p to base position p
     * - 1.
     */
    private static class LessonAdapter  extends ContentListAdapter
    {
        private boolean singleColumn;

        public LessonAdapter(Context context) {
            super();

            boolean isTablet = context.getResources().getBoolean(MiscResourceIds.isTablet);
            int orientation = context.getResources().getConfiguration().orientation;

            // On a tablet in landscape only the header row is shown. Otherwise the list shows the
            // header plus all base rows.
            singleColumn = isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE;

        }

        @Override
        public int getItemCount() {
            // For example, with 7 base rows the list has 8 rows, and row 3 binds base row 2. In
            // tablet landscape the count is always 1.
            return singleColumn ? 1 : super.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // 30 is the header's view type. It must not equal any type the base adapter returns,
            // or onCreateViewHolder would build a header holder for that row.
            return position == 0 ? 30 : super.getItemViewType(position - 1);
        }

        @Override
        public int findSelectedPosition() {
            int position = super.findSelectedPosition();

            // Converts the base index to a list position, so base 4 becomes row 5. Negative
            // results pass through unchanged so callers can still test for them.
            return position >= 0 ? position + 1 : position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header shows the adapter's selectedItem, which the selected-lesson observer sets
            // through setSelectedItem.
            if(position == 0)
                ((LessonDetailViewHolder)holder).bind(selectedItem);
            else
                super.onBindViewHolder(holder, position - 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == 30 ? LessonDetailViewHolder.create(parent) : super.onCreateViewHolder(parent, viewType);
        }
    }

    private RecyclerBindingBase binding;
    private LessonAdapter adapter;

    private MainViewModel viewModel;

    public LessonContentFragment() {
        // Required empty public constructor
    }

    /**
     * The id is stored under "id_categoria", the key that onCreate reads back. Without arguments,
     * categoryId stays 0.
     */
    public static LessonContentFragment newInstance(int idCategoria) {
        Bundle args = new Bundle();
        args.putInt("id_categoria",idCategoria);
        LessonContentFragment fragment = new LessonContentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return Strings.lecciones;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so every fragment of the same activity that asks for
        // MainViewModel gets this same instance and selected lesson.
        viewModel = ViewModelProviders.of(getActivity())
                .get(MainViewModel.class);

        // A non-null saved state means the fragment is being recreated, so the automatic scroll to
        // the selected lesson is turned off.
        positionScrolled = savedInstanceState != null; // only on revive

        // The adapter exists only when the layout has a recycler view. Without it, only the
        // selected-lesson observer below is connected.
        if(this.adapter != null) {

            viewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
                @Override
                public void onChanged(@Nullable AuthCookie authCookie) {
                    adapter.setUser(User.get(authCookie));
                }
            });

            viewModel.getProgressList(categoryId).observe(this, new Observer<List<CourseWithLessons>>() {
                @Override
                public void onChanged(@Nullable List<CourseWithLessons> lessonGroups) {

                    // Difficulty levels are reread from preferences on every list change, so the
                    // adapter gets the current setting together with the new sections.
                    List<DifficultyLevel> levels = new Preferences(getContext()).getDifficultyLevels();
                    LogUtils.logInfo("ContentLeccionFrag", "displayCursoLecciones: " + lessonGroups.size());
                    adapter.setSectionsAndLevels(lessonGroups, levels);
                }
            });

            viewModel.getLesson(categoryId).observe(this,new Observer<CategoryEntity>() {
                @Override
                public void onChanged(@Nullable CategoryEntity category) {
                    adapter.setCourse(category);
                }
            });
        }

        // Registered whether or not an adapter exists. Each view this observer updates is checked
        // for presence first.
        viewModel.getSelectedLesson().observe(this, new Observer<LessonEntity>() {
            @Override
            public void onChanged(@Nullable  LessonEntity leccion) {
                if(LessonContentFragment.this.adapter != null)
                    adapter.setSelectedItem(leccion);

                // descriptionText may be absent from the binding. Empty keywords clear the text
                // instead of leaving the previous lesson's description.
                if(binding.descriptionText != null) {
                    if (CoreUtils.hasEmptyValue(leccion.keywords))
                        binding.descriptionText.setText("");
                    else
                        binding.descriptionText.setText(AndroidUtils.fromHtml(leccion.keywords));
                }
            }
        });
    }

    private int categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getInt("id_categoria");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, Layouts.fragment_content_leccion, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    private LinearLayoutManager layoutManager;
    private boolean positionScrolled = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        // Everything below, including layoutManager, is set up only when the inflated layout
        // contains the recycler view.
        if (binding.recyclerView != null) {

            adapter = new LessonAdapter(context);

            // Selection goes through the view model, so every observer of the selected lesson,
            // including the one in onActivityCreated, receives it. A null view model or a null
            // lesson is logged and otherwise ignored.
            adapter.setItemClickListener(new OnLessonSelectedListener() {
                @Override
                public void onLessonSelected(ItemEntity item, LessonEntity leccion) {
                    RuntimeException ex = null;
                    if(viewModel == null)
                        ex = new RuntimeException("formacionViewModel is null");
                    else if(leccion != null)
                        viewModel.setSelectedLesson(leccion);
                    else
                        ex = new RuntimeException("leccion is null");

                    if(ex != null) {
                        LogUtils.logExceptionMessage("ContentLeccionFrag", ex);
                        return;
                    }
                }
            });

            // The filter flag is ignored: any filter result triggers the scroll to the selected
            // lesson.
            adapter.filterCallback = new Callback<Boolean>() {
                @Override
                public void accept(Boolean isFiltrado) {

                    updateCurrentLessonPosition();
                }
            };

            // This observer and the listeners below only log; none of them changes list state.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    LogUtils.logInfo("ContentLeccionFrag", "dataObserver.onChanged");
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    LogUtils.logInfo("ContentLeccionFrag", "dataObserver.onItemRangeChanged");
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    LogUtils.logInfo("ContentLeccionFrag", "dataObserver.onItemRangeChanged");
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    LogUtils.logInfo("ContentLeccionFrag", "dataObserver.onItemRangeInserted");
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    LogUtils.logInfo("ContentLeccionFrag", "dataObserver.onItemRangeMoved");
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    LogUtils.logInfo("ContentLeccionFrag", "dataObserver.onItemRangeRemoved");
                }
            });

            layoutManager = new LinearLayoutManager(context);
            DividerItemDecoration decoration = new DividerItemDecoration(context, layoutManager.getOrientation());

            binding.recyclerView.addItemDecoration(decoration);
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    LogUtils.logInfo("ContentLeccionFrag", "onFling: " + velocityX + ", " + velocityY);
                    // Returning false leaves the fling to RecyclerView's default handling.
                    return false;
                }
            });

            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    LogUtils.logInfo("ContentLeccionFrag", "onScrolled: " + dx + ", " + dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    LogUtils.logInfo("ContentLeccionFrag", "onScrollStateChanged: "  + newState);
                }
            });

            binding.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    LogUtils.logInfo("ContentLeccionFrag", "onLayoutChange");
                }
            });

            binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LogUtils.logInfo("ContentLeccionFrag", "onGlobalLayout");
                }
            });

            // Set the adapter
            binding.recyclerView.setAdapter(adapter);
        }
    }
}
