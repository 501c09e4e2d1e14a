/*
 * Shows one Ticket from the arguments: it binds it, fills the diagnosis and comments texts, builds
 * a TareasDudasView in the tasks container and hosts a RecommendationsFragment child. Selections
 * in the widget and in the child fragment are forwarded to the two public callbacks, which the
 * host sets. A layout listener keeps the recommendations container as wide as the root view.
 */
package com.norreto.sos.analisis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.binding.TicketBinding;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.TareasDudasView;
import com.norreto.sos.core.model.ticket.Ticket;

import app.ui.fragments.RecommendationsFragment;
import app.util.Callback;

public class VideoMasterFragment extends Fragment {
    private TicketBinding binding;
    private TareasDudasView ratingWidget;
    private RecommendationsFragment recommendationsFragment;
    private boolean asTutorReview;

    /**
     * Both callbacks may be left null; each is checked before it is called, so events are then
     * dropped.
     */
    public Callback<LessonEntity> onRecommendationSelected;
    public Callback<Boolean> onReviewToggled;

    /**
     * The ticket goes in as a Serializable under "video"; as_tutor_review hides the doubts part of
     * the widget.
     */
    public static VideoMasterFragment newInstance(Ticket ticket, boolean asTutorReview) {
        Bundle args = new Bundle();
        args.putSerializable("video", ticket);
        args.putBoolean("as_tutor_review", asTutorReview);
        VideoMasterFragment fragment = new VideoMasterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       binding = DataBindingUtil.inflate(inflater, Layouts.fragment_video_master, container, false);
       return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the widget makes the next onViewCreated build a new one on the new view's tasks
        // container.
        ratingWidget = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                Log.d("VideoMasterFragment", "onLayoutChange: " + h);
                // Only a width change resizes the container; a height-only change just logs. For
                // example, a root going from 1080 to 1920 wide sets the container width to 1920.
                if ((oldRight - oldLeft) != w) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recommendationsContainer.getLayoutParams();
                          params.width = w;
                    binding.recommendationsContainer.setLayoutParams(params);
                    binding.recommendationsContainer.requestLayout();
                }
            }
        });

        Bundle args = getArguments();
        Ticket ticket = (Ticket) args.getSerializable("video");
        asTutorReview = args.getBoolean("as_tutor_review", false);

        binding.setTicket(ticket);
        binding.titleText.setText(ticket.getDiagnostico());
        binding.commentsText.setText(ticket.getComentarios());

        // Built once per view; a recreated view gets a new widget.
        if (ratingWidget == null) {
            ratingWidget = new TareasDudasView(binding.tasksContainer);
            ratingWidget.setSelectionListener(new Callback<Integer>() {
                @Override
                public void accept(Integer selection) {
                    if (onReviewToggled != null) {
                        // A selection of 1 reports true; any other value reports false.
                        onReviewToggled.accept(selection == 1);
                    }
                }
            });


            ratingWidget.setDudasVisible(!asTutorReview);

            ratingWidget.setAttachmentsVisible(false);
            ratingWidget.setEjercicioVisible(false);
        }

        // The child fragment manager may already hold a restored RecommendationsFragment, so it is
        // looked up first and a new one is added only when none exists.
        recommendationsFragment = (RecommendationsFragment) getChildFragmentManager().findFragmentById(ViewIds.recomendacionesContainer);
        if (recommendationsFragment == null) {
            recommendationsFragment = RecommendationsFragment.newInstance(binding.getTicket().getRecomendaciones());

            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.add(ViewIds.recomendacionesContainer, recommendationsFragment);
            t.commit();
        }
        // The lesson callback is set on every view creation, for a new or a restored child alike.
        recommendationsFragment.setLessons(new Callback<LessonEntity>() {
            @Override
            public void accept(LessonEntity lesson) {
                if (onRecommendationSelected != null) {
                    onRecommendationSelected.accept(lesson);
                }
            }
        });
    }
}
