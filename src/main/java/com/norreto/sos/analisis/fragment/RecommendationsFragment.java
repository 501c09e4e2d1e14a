/*
 * Shows the lessons whose ids come from a recommendations string, parsed with
 * StringUtils.splitToInts, in a RecomendacionesCompactView, and highlights whichever lesson the
 * activity-wide MainViewModel reports as selected. The string arrives either as the
 * "recomendaciones" argument, parsed in onViewCreated, or later through setRecommendations.
 * onActivityCreated, which runs after onViewCreated, obtains the view model and then calls
 * showLessons with the parsed ids. Because showLessons needs both the view model and the view,
 * setRecommendations only works once onActivityCreated has run.
 */
package com.norreto.sos.analisis.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.view.RecomendacionesCompactView;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.util.StringUtils;

import java.util.Collections;
import java.util.List;

public class RecommendationsFragment extends Fragment {

    /**
     * With no initial recommendations: the arguments hold no "recomendaciones".
     */
    public static RecommendationsFragment newInstance() {
        RecommendationsFragment fragment = new RecommendationsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    private RecomendacionesCompactView lessonsView;
    private MainViewModel lessonViewModel;
    public Callback<LessonEntity> compactViewAdapter;

    private List<Integer> lessonIds;
    private LiveData<List<LessonEntity>> lessonsLiveData;

    /**
     * Passes null, so the argument key exists but holds null; onViewCreated treats that the same
     * as having no recommendations.
     */
    public static RecommendationsFragment create() {
        return createWithRecommendations(null);
    }

    /**
     * Only the raw string is stored in the arguments. Parsing into ids waits until onViewCreated.
     */
    public static RecommendationsFragment createWithRecommendations(String recommendations) {
        LogUtils.logInfo("RecomendacionesFragment", "Recomendaciones: " + recommendations);
        Bundle arg = new Bundle();
        arg.putString("recomendaciones", recommendations);
        RecommendationsFragment fragment = new RecommendationsFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Removes the observers of the previous query first, so an older list of ids can no longer
     * overwrite the view after a new one is set. A null or empty id list clears the view instead
     * of running a query.
     */
    private void showLessons(List<Integer> lessonIds) {
        if (lessonsLiveData != null) {
            lessonsLiveData.removeObservers(getViewLifecycleOwner());
        }

        if (lessonIds != null && !lessonIds.isEmpty()) {
            // Every call with ids creates and observes a new LiveData, tied to the view lifecycle
            // so it stops when the view is destroyed.
            lessonsLiveData = lessonViewModel.getLessonsByIds(lessonIds);
            lessonsLiveData.observe(getViewLifecycleOwner(), new Observer<List<LessonEntity>>() {
                @Override
                public void onChanged(List<LessonEntity> lessons) {
                    lessonsView.setLessons(lessons);
                }
            });
        } else {
            lessonsView.setLessons(Collections.emptyList());
        }
    }

    /**
     * Needs lessonViewModel and lessonsView to be set, so the call must come after
     * onActivityCreated.
     */
    public void setRecommendations(String recommendations) {
        showLessons(StringUtils.splitToInts(recommendations));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        lessonViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        lessonViewModel.getSelectedLesson().observe(getViewLifecycleOwner(), new Observer<LessonEntity>() {
            @Override
            public void onChanged(LessonEntity lessonEntity) {
                if (lessonEntity == null) {
                    lessonsView.clearSelection();
                } else {
                    lessonsView.setCurrentLeccion(lessonEntity.id);
                }
            }
        });

        // lessonIds stays null when no usable argument was given, so this shows an empty list.
        showLessons(lessonIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_recomendaciones_compact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty string counts the same as a missing one. For example, "" leaves lessonIds
        // unset, and the view then starts empty.
        String initialRecommendations = getArguments().getString("recomendaciones");

        if (initialRecommendations != null && !initialRecommendations.equalsIgnoreCase("")) {
            lessonIds = StringUtils.splitToInts(initialRecommendations);
        }

        lessonsView = view.findViewById(ViewIds.recomendacionesCompactView);
        // The listener is copied once, when the view is created. Assigning compactViewAdapter
        // after this point does not reach the view.
        lessonsView.lessonListener = compactViewAdapter;
    }
}
