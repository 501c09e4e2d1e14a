/*
 * Hosts a lesson's section pager and a tab controller (TareasDudasView), showing or hiding pages
 * according to the selected lesson and the login state. Once the activity exists it builds the
 * pager from the app config's provider. It then observes the activity-scoped MainViewModel's
 * cookie and selected lesson; each change is stored in the binding and followed by
 * refreshControls. Expand and collapse go through the event bus: clicks, landscape touches and tab
 * picks post ExpandEvent, and ToggleExpandEvent coming back sets paging and the action icon.
 * expandController is built in onViewCreated, which must run before onActivityCreated uses it.
 */
package com.norreto.sswing.lesson;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.TareasDudasView;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.SosConfig;
import com.norreto.sswing.activity.LeccionActivity;
import com.norreto.sswing.adapters.FilteredPagerAdapter;
import app.common.util.LogUtils;
import app.ui.fragments.BaseLayoutFragment;
import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.util.CoreUtils;
import app.audio.player.EventBusProvider;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.ui.binding2.LessonBinding3;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class LeccionTutoriasFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private LessonBinding3 binding;

    private boolean openProof;

    private TareasDudasView expandController;
    protected FilteredPagerAdapter pagerAdapter;
    private int lessonId;
    boolean expanded = false;
    /**
     * Returns early when the state is unchanged, so the controller's buttons are touched only on a
     * real transition; expanding hides them.
     */
    private void setExpanded(boolean expanded) {
        if (expanded == this.expanded) return;
        this.expanded = expanded;
        expandController.setButtonsHidden(expanded);
    }

    /**
     * The flag is read back in onCreate and makes onResume jump once to the last page.
     */
    public static LeccionTutoriasFragment newInstance(boolean openProof) {
        Bundle args = new Bundle();
        args.putBoolean("open_proof", openProof);
        LeccionTutoriasFragment fragment = new LeccionTutoriasFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //refresh UI elements
    private void refreshControls() {

        // Reads whatever the two observers last stored in the binding, so it works in either
        // arrival order; nothing happens until a lesson has been set.
        LessonEntity lesson = binding.getLessonRecord();
        AuthCookie authCookie = binding.getAuthCookie();

        if (lesson == null) return;

        // Lessons whose thumbnail is section, pdf or quiz (any case) leave the pager and buttons
        // exactly as they are.
        if ("section".equalsIgnoreCase(lesson.thumbnail)
                || "pdf".equalsIgnoreCase(lesson.thumbnail)
                || "quiz".equalsIgnoreCase(lesson.thumbnail)
        ) return;

        //filter private lessons
        boolean attachments_visible = false;
        boolean ejercicio_visible = false;
        // The doubts button depends only on the reviewed flag, whether or not the lesson is
        // unlocked.
        boolean dudas_visible = lesson.reviewed;
        // Content is unlocked by a video on the lesson or by a valid premium cookie; e.g. a lesson
        // without video and a null cookie takes the else branch and hides pages 2 and 3.
        if (lesson.hasVideo || (authCookie != null && authCookie.isValid() && authCookie.user.isPremium())) {

            binding.setLessonRecord(lesson);

            attachments_visible = !CoreUtils.isCollectionEmpty(lesson.attachments);
            ejercicio_visible = lesson.completed;

            // Index 2 follows whether attachments exist and index 3 follows the completed flag.
            pagerAdapter.setVisible(2, attachments_visible);

            pagerAdapter.setVisible(3, lesson.completed);

        } else {
            pagerAdapter.setVisible(2, false);
            pagerAdapter.setVisible(3, false);
        }

        expandController.setDudasVisible(dudas_visible);
        expandController.setAttachmentsVisible(attachments_visible);
        expandController.setEjercicioVisible(ejercicio_visible);
        // With no secondary button visible, the pager is pinned to page 0 and swiping is turned
        // off so hidden pages cannot be reached.
        if (!dudas_visible && !attachments_visible && !ejercicio_visible) {
            binding.lessonPager.setCurrentItem(0);
            binding.lessonPager.setPagingEnabled(false);
        } else {
            binding.lessonPager.setPagingEnabled(true);
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host is a LeccionActivity; any other host makes this cast throw
        // ClassCastException.
        LeccionActivity activity = (LeccionActivity) getActivity();
        SosConfig config = ((CommonSosApp) activity.getApplication()).getConfig();
        lessonId = activity.getLessonId();
        // The page fragments come from the configured provider for this lesson id, so the page set
        // depends on the app configuration.
        List<BaseLayoutFragment> sectionFragments =
                config.getProvider().createItems(lessonId);

        pagerAdapter = new FilteredPagerAdapter(activity, getChildFragmentManager(),sectionFragments);
        binding.lessonPager.setAdapter(pagerAdapter);

        // Titles are taken from the adapter, so the adapter must be created first.
        expandController.setTabTitles(pagerAdapter);

        // Scoped to the activity, so the cookie and selected lesson are shared with other
        // fragments of that activity.
        MainViewModel viewModel = ViewModelProviders.of(activity).get(MainViewModel.class);

        viewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                binding.setAuthCookie(authCookie);
                if (authCookie != null && authCookie.isValid()) {
                    // The counter shows the user's issues pack count only for a valid cookie,
                    // otherwise 0.
                    expandController.setCounter(authCookie.user.getIssuesPackCount());
                } else
                    expandController.setCounter(0);
                refreshControls();
            }
        });

        //listen changes in the selected leccion
        viewModel.getSelectedLesson().observe(this, new Observer<LessonEntity>() {
            @Override
            public void onChanged(LessonEntity lessonRecord) {
                binding.setLessonRecord(lessonRecord);

                //refresh the ui in function of current values
                refreshControls();
            }
        });


    }

    @Override
    public void onClick(View view) {
        LogUtils.logInfo("LeccionTutoriasPagerFrg", "onClick expand");

        //on the first tab, only toggle when the lesson has keywords
        if (expandController.viewPager.getCurrentItem() == 0) {
            if (binding.getLessonRecord() == null || CoreUtils.hasEmptyValue(binding.getLessonRecord().keywords))
                return; //dont toggle expand
            EventBusProvider.getBus().post(new ExpandEvent());
        }else
            EventBusProvider.getBus().post(new ExpandEvent());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; the flag defaults to false when the key is
        // absent.
        openProof = getArguments().getBoolean("open_proof", false);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_leccion_tutorias_pager, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated, so bus events stop once the views are gone.
        EventBusProvider.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the jump so later resumes keep the user's page; with 4 pages
        // the pager moves to index 3.
        if (openProof && pagerAdapter.getCount() > 0) {
            expandController.viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            expandController.ejercicioButton.setChecked(true);
            openProof = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false so the touch still reaches the view's own handling; it only posts
        // an expand, only in landscape and only for lessons with keywords.
        if (this.binding.getLessonRecord() == null || CoreUtils.hasEmptyValue(this.binding.getLessonRecord().keywords)) return false;
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            EventBusProvider.getBus().post(new ExpandEvent(true)); //expand on landscape
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expandController = new TareasDudasView(binding.tasksLayout);
        expandController.setViewPager(binding.lessonPager);
        expandController.setSelectionListener(new Callback<Integer>() {
            @Override
            public void accept(Integer page) {
                // Page 0 collapses the buttons and posts a collapse only when the lesson's
                // keywords are empty; page 1 requests expansion; other pages post nothing.
                if (page == 0) {
                    setExpanded(false);
                    if (binding.getLessonRecord() != null && CoreUtils.hasEmptyValue(binding.getLessonRecord().keywords))
                        EventBusProvider.getBus().post(new ExpandEvent(false));
                } else if (page == 1)
                    EventBusProvider.getBus().post(new ExpandEvent(true));
            }
        });

        //listen touch and click events on the optional views
        if(binding.rootContainer != null)
            binding.rootContainer.setOnTouchListener(this);
        // These binding fields can be null when the inflated layout variant lacks the view, hence
        // each check.
        if(binding.actionView != null)
            binding.actionView.setOnTouchListener(this);
        if(binding.actionImage != null)
            binding.actionImage.setOnClickListener(this);

        EventBusProvider.getBus().register(this);

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void toggleExpand(ToggleExpandEvent toggleEvent) {
        LogUtils.logInfo("LeccionTutoriasPagerFrg", "EventBus toggleExpand received");
        // Expanded re-enables paging and resyncs the buttons' checked state; collapsed disables
        // paging and unchecks them all, then each picks its own icon.
        if (toggleEvent.expanded) {
            binding.lessonPager.setPagingEnabled(true);
            expandController.syncCheckedState();
            if (binding.actionImage == null) return;
            binding.actionImage.setImageResource(DrawableRes.ic_fullscreen_black_24dp);
        } else {
            binding.lessonPager.setPagingEnabled(false);
            expandController.uncheckAll();
            if (binding.actionImage == null) return;
            binding.actionImage.setImageResource(DrawableRes.ic_fullscreen_exit_black_24dp);
        }

    }


    //received through the event bus to update the expanded state
    public static class ToggleExpandEvent {
        public final boolean expanded;

        public ToggleExpandEvent(boolean expanded) {
            this.expanded = expanded;
        }
    }


    //posted to request expanding; a null value means toggle
    public static class ExpandEvent{
        /**
         * Boxed so that null can mean toggle rather than a fixed state.
         */
        public final Boolean expand;

        public ExpandEvent() {
            this.expand = null;
        }

        public ExpandEvent(boolean expand) {
            this.expand = expand;
        }
    }

}
