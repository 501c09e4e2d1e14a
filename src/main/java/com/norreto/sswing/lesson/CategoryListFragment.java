/*
 * Shows one category's courses and lessons as a list, with a header that carries the first
 * course's title and image. newInstance stores only the category id in the arguments. onCreate
 * reads that id back and builds the adapter, and onCreateView and onViewCreated attach the adapter
 * to a fresh RecyclerView. onActivityCreated then observes activity-scoped MainViewModel data
 * keyed by that id and feeds the adapter and header. Scroll position is saved under "list_state"
 * and reapplied on the next resume. An activity result with request code 2 makes the next resume
 * show a hint after 500 ms.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.NavigationEntry;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.ui.binding2.CourseItemBinding;
import app.util.CoreUtils;
import app.viewmodel.MainViewModel;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.adapters.ContentListAdapter;
import com.norreto.sswing.viewholders.OnLessonSelectedListener;

import java.util.List;

public class CategoryListFragment extends LessonListFragment implements OnLessonSelectedListener {
    /**
     * Copied from the "id_categoria" argument in onCreate, and used as the key for every
     * view-model query. It stays 0 when the fragment has no arguments, because Bundle.getInt
     * defaults to 0.
     */
    public int categoryId;


    /**
     * Set by the getLesson observer and null until its first emission; onLessonSelected forwards
     * whatever value is here at tap time.
     */
    public CategoryEntity category;
    /**
     * Layout-manager state waiting to be applied; filled from the saved bundle and consumed, then
     * cleared, by onResume.
     */
    private Parcelable listState;
    /**
     * Set by onActivityResult and cleared in onResume, so the hint fires once per matching result.
     */
    private boolean resultPending = false;
    LinearLayoutManager layoutManager;
    CourseItemBinding binding;
    private ContentListAdapter adapter;
    private MainViewModel viewModel;

    /**
     * The ResourceIds.url tag remembers the last URL requested for this view, so repeated observer
     * emissions with the same URL skip a new Glide load. The tag is cleared on failure so the next
     * call with that URL tries again.
     */
    private static void loadImage(String url, final ImageView imageView) {
        url = CoreUtils.trimOrEmpty(url);
        if (url.equals(imageView.getTag(ResourceIds.url))) {
            return;
        }
        imageView.setTag(ResourceIds.url, url);
        GlideRequestManagers.getRequestManagerFromView(imageView)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setTag(ResourceIds.url, null);
                        // Returning false from both callbacks leaves Glide's normal handling in
                        // place, so the error drawable below is still shown on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .error(DrawableRes.default_image)
                .into(imageView);
    }

    public static CategoryListFragment newInstance(CategoryEntity category) {
        Bundle args = new Bundle();

        // Only the id travels in the arguments; the entity itself is fetched again through the
        // view model.
        args.putInt("id_categoria", category.id);

        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void restoreListState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("list_state")) {
                listState = savedInstanceState.getParcelable("list_state");
            }
        }
    }

    @Override
    public void onLessonSelected(ItemEntity item, LessonEntity lesson) {
        getMainActivity().openLesson(category, lesson);
    }

    @Override
    public boolean isCategoryScreen() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder getLessonViewHolder() {
        // Scans adapter positions from 0 and returns the first one that has a laid-out holder;
        // findViewHolderForAdapterPosition gives null for positions off screen. For example, with
        // positions 0–2 scrolled away, the holder at position 3 is returned. Returns null when the
        // adapter is missing or nothing is laid out.
        if (adapter != null) {
            for (int i = 0, n = adapter.getItemCount(); i < n; i++) {
                RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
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
    public void scrollToTutorialLesson(NavigationEntry config) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("TestOnlyFragment", "onActivityCreated: " + this.categoryId + ", " + this);
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this instance is shared with other fragments of the same
        // activity; the observers below are tied to the fragment's lifecycle, not its view's.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        viewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie cookie) {
                // The adapter already exists here because onCreate runs before onActivityCreated.
                adapter.setUser(User.get(cookie));
            }
        });
        viewModel.getProgressList(this.categoryId).observe(this, new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(List<CourseWithLessons> courseWithLessonsList) {
                // Difficulty levels are reread from preferences on every emission, so a changed
                // preference shows up on the next progress update.
                Preferences preferences = new Preferences(getContext());
                List<DifficultyLevel> difficultyLevels = preferences.getDifficultyLevels();
                adapter.setSectionsAndLevels(courseWithLessonsList, difficultyLevels);
                viewModel.setLoading(true);
                // Only the first course drives the header; a null or empty list updates the
                // adapter but leaves the header as it was.
                if (courseWithLessonsList != null
                        && courseWithLessonsList.size() > 0) {
                    CourseWithLessons courseWithLessons = courseWithLessonsList.get(0);
                    binding.courseNameText.setText(courseWithLessons.course.title);
                    // A blank course URL is replaced by the app's not-available text, which is
                    // then passed to loadImage in place of a URL.
                    String s = CoreUtils.isBlank(courseWithLessons.course.url) ?
                            CommonSosApp.getNotAvailableText(getContext())
                            : courseWithLessons.course.url;
                    loadImage(s, binding.imageView);
                }
            }
        });
        viewModel.getLesson(this.categoryId).observe(this, new Observer<CategoryEntity>() {
            @Override
            public void onChanged(CategoryEntity item) {
                adapter.setCourse(item);
                category = item;
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Show the back-from-lesson hint on the next resume
        if (requestCode == 2) {
            this.resultPending = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.d("TestOnlyFragment", "onAttach: " + this.categoryId + ", " + this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent.
            this.categoryId = args.getInt("id_categoria");

        }
        if (savedInstanceState != null) {
            // The same key is read again in onViewStateRestored, which simply overwrites this
            // value.
            this.listState = savedInstanceState.getParcelable("list_state");
        }

        Log.d("TestOnlyFragment", "onCreate: " + this.categoryId + ", " + this);
        // Created once per fragment instance, so it outlives view recreation. The fragment is its
        // click listener, which routes taps to onLessonSelected.
        this.adapter = new ContentListAdapter();
        this.adapter.setItemClickListener(this);
        this.adapter.setChapterCompact(true);
        this.adapter.setExerciseCompact(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TestOnlyFragment", "onCreateView: " + this.categoryId + ", " + this);
        // The binding is replaced each time the view is created; later callbacks always reach the
        // current view through it.
        this.binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_test_only_tablet, container, false);
        this.binding.setHandler(this);
        return this.binding.getRoot();
    }

    @Override
    public void onResume() {
        Log.d("TestOnlyFragment", "onResume: " + this.categoryId + ", " + this);
        super.onResume();
        // Runs after onViewCreated has set the layout manager and adapter; clearing the field
        // keeps later resumes from jumping back to the old position.
        if (this.listState != null) {
            this.binding.recyclerView.getLayoutManager().onRestoreInstanceState(this.listState);
            this.listState = null;
        }
        if (this.resultPending) {
            this.resultPending = false;

            // The 500 ms delay is posted on the list view; the parent may be gone by then, hence
            // the null check.
            this.binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity parent = CategoryListFragment.this.getMainActivity();
                    if (parent != null) {
                        parent.showBackFromLessonHint();
                    }
                }
            }, 500);
        } else {
            getUserVisibleHint();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("TestOnlyFragment", "onSaveInstanceState: " + this.categoryId + ", " + this);
        super.onSaveInstanceState(outState);
        // Stores the current layout-manager state under the key that onCreate and restoreListState
        // read back.
        outState.putParcelable("list_state", this.binding.recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("TestOnlyFragment", "onViewCreated: " + this.categoryId + ", " + this);
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        // A new layout manager is made for each view; the divider takes its orientation from it so
        // both match.
        this.layoutManager = new LinearLayoutManager(context);

        DividerItemDecoration divider = new DividerItemDecoration(context, this.layoutManager.getOrientation());
        this.binding.recyclerView.addItemDecoration(divider);
        this.binding.recyclerView.setLayoutManager(this.layoutManager);
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreListState(savedInstanceState);
        Log.d("TestOnlyFragment", "onViewStateRestored: " + this.categoryId + ", " + this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getMainActivity();
        }
    }

}
