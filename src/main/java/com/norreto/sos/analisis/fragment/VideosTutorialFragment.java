/*
 * Shows the lessons of one category in a horizontal UltraViewPager, with the current lesson's
 * title above it. onActivityCreated observes MainViewModel's progress list for the category,
 * flattens every course's lessons into one list and feeds it to VideoPagerAdapter. After data
 * arrives a one-time tap-target hint points at the pager and then hands over to the parent
 * AnalisisFragment's own hint. The view is hidden on tablets in landscape, both at creation and on
 * configuration changes.
 */
package com.norreto.sos.analisis.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.norreto.sos.analisis.AnalisisConfigIds;
import com.norreto.sos.analisis.ColorRes;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.adapters.VideoPagerAdapter;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.MainActivity;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerView;

import app.util.Callback;
import app.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideosTutorialFragment extends Fragment {
    private int categoryId;
    private UltraViewPager viewPager;
    private VideoPagerAdapter adapter;
    private TextView titleView;
    /**
     * Lessons in course order, rebuilt on every emission; it stays null until the first one, and
     * page changes index into it.
     */
    private List<LessonEntity> videos;
    /**
     * Guards against showing the hint twice in this instance; the preference flag guards across
     * launches.
     */
    private boolean tapTargetShown = false;

    /**
     * Returns a 20x20 box around the view's centre in window coordinates: a view at (100, 200)
     * sized 300x100 has centre (250, 250) and gives Rect(240, 240, 260, 260).
     */
    public static Rect centerRectOf(View target) {
        // Get the screen coordinates of the view
        int[] vloc = new int[2];
        target.getLocationInWindow(vloc);
        int vx = vloc[0], vy = vloc[1];
        // Get the dimensions of the view
        int width = target.getWidth();
        int height = target.getHeight();
        // Get the center coordinates of the view
        int centerX = vx + width / 2;
        int centerY = vy + height / 2;
        // Target radius|diameter of 20
        int radius = 10;
        Rect rectangle = new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        return rectangle;
    }

    private void setupViewPager() {
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        viewPager.setMultiScreen(0.75f);
        viewPager.setItemRatio(1.7777777910232544d);
        viewPager.setAutoMeasureHeight(true);
        viewPager.setPageTransformer(false, new com.tmall.ultraviewpager.transformer.UltraDepthScaleTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The title follows the selected page, the adapter learns the position, and all
                // videos are stopped so no page keeps playing after a swipe.
                LessonEntity lesson = videos.get(position);
                titleView.setText(lesson.title);
                adapter.setCurrentPosition(position);
                adapter.stopAllVideos();
            }
        });
    }

    public static VideosTutorialFragment newInstance(int categoria) {
        Bundle args = new Bundle();
        args.putInt("id_categoria", categoria);
        VideosTutorialFragment fragment = new VideosTutorialFragment();
        fragment.setArguments(args);
        return (fragment);
    }

    /**
     * Returns early when the hint was shown, the fragment is not visible or attached, or the
     * parent is not AnalisisFragment. If the preference is already set, only the parent's hint
     * runs; otherwise the preference is written before showing, so the hint appears at most once.
     * Cancelling or clicking it then chains to the parent's hint.
     */
    private void showTapTarget() {
        FragmentActivity activity = getActivity();
        if (tapTargetShown || isDetached() || !isVisible() || activity == null || !(getParentFragment() instanceof AnalisisFragment)) {
            return;
        }

        AnalisisFragment parent = (AnalisisFragment) getParentFragment();

        Preferences prefs = new Preferences(activity);
        if (prefs.getBoolean("tap_target_reproducir_video_tutorial", false)) {
            parent.showTapTarget();
            tapTargetShown = true;
        }
        else {
            prefs.putBoolean("tap_target_reproducir_video_tutorial", true);
            String title = getString(Strings.tap_target_video_tutorial_title);
            String msg = getString(Strings.tap_target_video_tutorial_msg);
            tapTargetShown = true;
            // The target bounds are the small centre box of the inner pager view, not its full
            // area.
            com.getkeepsafe.taptargetview.TapTarget tapTarget = com.getkeepsafe.taptargetview.TapTarget.forBounds(centerRectOf(viewPager.getViewPager()), title, msg);
            tapTarget.descriptionTextColor(ColorRes.rojo);
            tapTarget.cancelable(true);
            tapTarget.outerCircleColor(ColorRes.wizard_circle);
            tapTarget.drawShadow(true);
            tapTarget.dimColor(ColorRes.black);
            tapTarget.transparentTarget(true);
            tapTarget.targetRadius(100);
            com.getkeepsafe.taptargetview.TapTargetView.showFor(activity, tapTarget, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                @Override
                public void onTargetCancel(com.getkeepsafe.taptargetview.TapTargetView view) {
                    super.onTargetCancel(view);
                    parent.showTapTarget();
                }

                @Override
                public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                    super.onTargetClick(view);
                    parent.showTapTarget();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ViewModel is scoped to the activity, and the observer is tied to this fragment's
        // lifecycle.
        MainViewModel m = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        m.getProgressList(categoryId).observe(VideosTutorialFragment.this, new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(List<CourseWithLessons> progressList) {
                videos = new ArrayList<>();

                for (CourseWithLessons column : progressList) {
                    videos.addAll(column.lessons);
                }
                adapter.setLessons(videos);

                // The pager is refreshed after the adapter gets the new list so it redraws its
                // pages.
                viewPager.refresh();

                // An empty list sets no title and shows no hint.
                if (!videos.isEmpty()) {
                    // The current page index is used directly into the new list to pick the title.
                    int position = viewPager.getCurrentItem();
                    LessonEntity lesson = videos.get(position);
                    titleView.setText(lesson.title);
                    // The hint is posted 100 ms later on the pager; showTapTarget checks
                    // visibility again when it runs.
                    viewPager.getViewPager().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTapTarget();
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Context context = getContext();
        // Tablet in landscape hides this fragment's view; every other case shows it.
        if (context.getResources().getBoolean(AnalisisConfigIds.isTablet) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getView().setVisibility(View.GONE);
        }
        else {
            getView().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        categoryId = args.getInt("id_categoria");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_videos_tutorial_analisis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
        titleView = (TextView) view.findViewById(ViewIds.textView);
        viewPager = (UltraViewPager) view.findViewById(ViewIds.ultraViewPager);
        setupViewPager();

        adapter = new VideoPagerAdapter(true);

        adapter.setPositionListener(new Callback<Integer>() {
            @Override
            public void accept(Integer newPos) {
                // A step of exactly one page goes through viewPager.scrollNextPage(). Any other
                // target goes through setCurrentItem(newPos, true).
                if ((viewPager.getCurrentItem() + 1) == newPos) {
                    viewPager.scrollNextPage();
                }
                else {
                    // Any target other than the next page jumps with setCurrentItem on the inner
                    // pager, animated.
                    UltraViewPagerView pagerWidget = (UltraViewPagerView) viewPager.getViewPager();
                    pagerWidget.setCurrentItem(newPos, true);
                }
            }
        });
        adapter.setViewListener(new Callback<View>() {
            @Override
            public void accept(View parent) {
                // The host is cast to MainActivity and is given the adapter's view for full screen
                // only while attached.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.setRequiredForFullScreenView(parent);
                }
            }
        });
        viewPager.setAdapter(adapter);

        // Hides the view at creation for tablets in landscape, matching onConfigurationChanged.
        if (context.getResources().getBoolean(AnalisisConfigIds.isTablet) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setVisibility(View.GONE);
        }
    }
}
