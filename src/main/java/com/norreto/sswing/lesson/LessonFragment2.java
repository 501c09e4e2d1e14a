/*
 * Shows a video session's main video with its recommended lessons, and plays any recommendation
 * the user taps in the same player. onCreate reads the session, onCreateView inflates the binding,
 * and onViewCreated builds the VideoContainerController before arranging the layout for the
 * orientation. onActivityCreated then loads the session video and observes the selected lesson in
 * the activity-scoped MainViewModel. The binding's cached record holds the lesson now playing, and
 * the observer, the back handling and the options menu all depend on it. On tablets each
 * orientation change rebuilds the recommendations child fragment and reweights the panes; on
 * phones, landscape switches the video to fullscreen.
 */
package com.norreto.sswing.lesson;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.activity.BaseSosActivity;
import app.ui.fragments.RecommendationsFragment;
import app.common.util.AndroidUtils;
import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.util.CoreUtils;
import app.audio.player.TextHelper;
import app.ui.binding2.LessonBinding2;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.norreto.sswing.view.VideoContainerController;
import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.jalsavex.conocete.R;

/**
 * Vista previa de reproductor de video, y datos de la leccion
 */
public class LessonFragment2 extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private int orientation;
    private VideoCallSession session;
    private VideoContainerController videoController;
    private LessonBinding2 binding;
    private ViewGroup.LayoutParams savedLayoutParams;
    private MainViewModel lessonViewModel;

    /**
     * Returns only the arguments bundle, not a fragment; the caller must set it as the arguments
     * of a new LessonFragment2, because onCreate reads "extra_video_call_session" from them.
     */
    public static Bundle newInstance(VideoCallSession session) {
        Bundle extras = new Bundle();
        extras.putSerializable("extra_video_call_session", session);
        return extras;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("VideoCallSessionFrag", "onConfigurationChanged");
        // Android calls this only when the activity handles orientation changes itself; otherwise
        // the fragment is recreated and onViewCreated lays it out again.
        updateLayoutForOrientation(newConfig.orientation);
    }

    /**
     * Keeps the last width applied, so the tablet landscape path can apply it again after a
     * rebuild.
     */
    private boolean wideLayout = false;

    /**
     * Sets the video container to a fixed width of 300dp, or to match its parent
     *
     * @param wide true for the fixed 300dp width
     */
    private void setPanelWidth(boolean wide) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.videoContainer.getLayoutParams();
        // Turns 300dp into pixels for the current density through AndroidUtils.dpToPx.
        params.width = wide
                ? AndroidUtils.dpToPx(getContext(), 300)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        binding.videoContainer.setLayoutParams(params);
        wideLayout = wide;
    }

    /**
     * The argument is compared with the last handled orientation to decide on a rebuild, while
     * landscape versus portrait is read from the current resources configuration.
     */
    private void updateLayoutForOrientation(int orientation) {
        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);
        int currentOrientation = this.getResources().getConfiguration().orientation;
        boolean isLandscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isTablet) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment fr = childFragmentManager.findFragmentByTag("RecomendacionesFragment");
            // On a tablet the recommendations are rebuilt when none is attached or the orientation
            // differs from the one last handled. On the first call onCreate has already stored the
            // current orientation, so only a missing fragment causes the add.
            if (fr == null
                    || orientation != this.orientation) {

                if (fr != null) {
                    FragmentTransaction removeTransaction = childFragmentManager.beginTransaction();
                    removeTransaction.remove(fr);
                    removeTransaction.commit();
                    // Running the removal at once ensures the old fragment is gone before a new
                    // one with the same tag is added.
                    childFragmentManager.executePendingTransactions();
                }
                // This path reads session.finalComposition.recomendaciones directly, so it needs
                // finalComposition to be non-null.
                RecommendationsFragment fragment = RecommendationsFragment.newInstance(session.finalComposition.recomendaciones);
                fragment.setLessons(selectLesson);

                FragmentTransaction addTransaction = childFragmentManager.beginTransaction();
                addTransaction.add(binding.lessonPagerContainer.getId(), fragment, "RecomendacionesFragment");
                addTransaction.commit();
                FrameLayout master = binding.masterContainer;
                if (isLandscape) {
                    if (master != null) {
                        master.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams masterParams = (LinearLayout.LayoutParams) binding.masterContainer.getLayoutParams();
                        // LinearLayout shares spare space by weight ratio, so 0.33 and 0.77 give
                        // the master pane 0.33/1.10 = 30% and the detail pane 70%.
                        masterParams.weight = 0.33f;
                        binding.masterContainer.setLayoutParams(masterParams);

                        LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) binding.detailContainer.getLayoutParams();
                        detailParams.weight = 0.77f;
                        binding.detailContainer.setLayoutParams(detailParams);
                    }
                    setPanelWidth(wideLayout);
                } else {
                    if (master != null) {
                        master.setVisibility(View.GONE);

                        LinearLayout.LayoutParams masterParams = (LinearLayout.LayoutParams) binding.masterContainer.getLayoutParams();
                        // In portrait the master pane is hidden with zero weight, and the detail
                        // pane's weight of 1 takes all spare space.
                        masterParams.weight = 0f;
                        binding.masterContainer.setLayoutParams(masterParams);

                        LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) binding.detailContainer.getLayoutParams();
                        detailParams.weight = 1f;
                        binding.detailContainer.setLayoutParams(detailParams);
                    }
                    setPanelWidth(false);
                }
            }
        } else {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment fr = childFragmentManager.findFragmentByTag("RecomendacionesFragment");
            // On phones the recommendations are added once, and only when the session has them; a
            // rotation never removes or rebuilds them.
            if (fr == null
                    && session.finalComposition != null
                    && session.finalComposition.recomendaciones != null) {
                RecommendationsFragment recomendacionesFr = RecommendationsFragment.newInstance(session.finalComposition.recomendaciones);
                recomendacionesFr.setLessons(selectLesson);

                FragmentTransaction addTransaction = childFragmentManager.beginTransaction();
                addTransaction.add(binding.lessonPagerContainer.getId(), recomendacionesFr
                        , "RecomendacionesFragment");

                addTransaction.commit();
            }
            // setFullscreen uses videoController, so this needs setupVideoView to have run first.
            setFullscreen(orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        // Stored last, so the next call compares against the orientation that was actually laid
        // out.
        this.orientation = orientation;

    }

    /**
     * A tapped recommendation becomes the selected lesson, which the observer in onActivityCreated loads.
     */
    private final Callback<LessonEntity> selectLesson = new Callback<LessonEntity>() {
        @Override
        public void accept(LessonEntity lesson) {
            lessonViewModel.setSelectedLesson(lesson);
        }
    };

    /**
     * When a lesson is cached it returns true and changes nothing. Otherwise it clears the view
     * model's selection and returns false.
     */
    public boolean handleBack() {
        if (binding != null && binding.getCachedRecord() == null && lessonViewModel != null) {
            lessonViewModel.setSelectedLesson(null);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity act = getActivity();
        // The activity title becomes the session's diagnosis text, trimmed.
        act.setTitle(CoreUtils.trimOrEmpty(session.finalComposition.diagnostico));
        // The view model is scoped to the activity, so the selection is shared with the
        // recommendations fragment through selectLesson.
        lessonViewModel = ViewModelProviders.of(act).get(MainViewModel.class);
        lessonViewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                binding.setCookie(authCookie);

            }
        });

        // The session video is loaded first; a selected lesson replaces it only once the observer
        // below receives it.
        videoController.load(session);
        lessonViewModel.getSelectedLesson().observe(this, new Observer<LessonEntity>() {

            // On a recreated fragment the first value this observer receives is ignored, so the
            // session video loaded above keeps playing.
            boolean skipInitial = savedInstanceState != null;

            @Override
            public void onChanged(LessonEntity selection) {
                if (skipInitial) {
                    skipInitial = false;
                    return;
                }
                // A null selection with a lesson cached brings the session video back; the cached
                // record keeps its value.
                if (selection == null && binding.getCachedRecord() != null) { //if selection was cleared load main video
                    videoController.load(session);
                } else if (selection != null
                        && (binding.getCachedRecord() == null || selection.id != binding.getCachedRecord().id)) {
                    binding.setCachedRecord(selection);
                    // Rebuilding the options menu lets the share item follow the newly cached
                    // lesson.
                    act.invalidateOptionsMenu();
                    videoController.load(selection.asReproducible());
                }
            }
        });

    }

    /**
     * Set up video controls
     *
     * @param savedInstanceState from Fragment#onViewCreated
     */
    private void setupVideoView(@Nullable Bundle savedInstanceState) {

        VideoViewListener videoPlayerListener = new VideoViewListener() {
            @Override
            public void onPageLoaded() {
                videoController.hideProgress();
                // Posted on the container, so play runs on the main thread 500 ms after the
                // page-loaded callback.
                binding.videoContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoController.vimeoWebView.play();
                    }
                }, 500);
            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onHalfTimeReached() {

            }

            @Override
            public void onStopPositionReached() {

            }

            @Override
            public void onReady() {

            }

            @Override
            public void onError(String msg, boolean primary) {
                // Only errors flagged as primary are shown over the video; others are ignored.
                if (primary) {
                    videoController.showError(msg);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCustomViewShown(View view) {

            }

            @Override
            public void onCustomViewHidden() {

            }
        };
        // The controller must exist before updateLayoutForOrientation and onActivityCreated use
        // it, which is why onViewCreated calls this first.
        videoController = new VideoContainerController(getChildFragmentManager(), binding.videoContainer, videoPlayerListener);

        if (savedInstanceState != null) {
            // Restores the web player's state saved before the fragment was recreated.
            videoController.vimeoWebView.restoreState(savedInstanceState);
        }
        videoController.retryButton.setOnClickListener(this);
        // Captured here, so leaving fullscreen always has layout params to restore, even before
        // fullscreen was ever entered.
        savedLayoutParams = videoController.rootView.getLayoutParams();

    }

    /**
     * Needs the host to be a BaseSosActivity with a support action bar, and the video root's
     * parent to take LinearLayout params. Entering fullscreen saves the video root's params and
     * hides the bar and the recommendations; leaving it restores the saved params.
     */
    private void setFullscreen(boolean fullscreen) {
        BaseSosActivity actividad = (BaseSosActivity) getActivity();
        if (actividad == null) return;
        ViewGroup.LayoutParams params;
        View rootView;
        if (fullscreen) {
            actividad.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actividad.getSupportActionBar().hide();
            binding.lessonPagerContainer.setVisibility(View.GONE);
            videoController.setFullscreen(true);
            // The current params are saved before being replaced. The copy constructor below
            // builds new params, so the saved object keeps its margins and size.
            savedLayoutParams = (LinearLayout.LayoutParams) videoController.rootView.getLayoutParams();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(savedLayoutParams);
                fullParams.setMargins(0, 0, 0, 0);
                fullParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fullParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params = fullParams;
                rootView = videoController.rootView;
            } else {
                LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(savedLayoutParams);
                fullParams.setMargins(0, 0, 0, 0);
                fullParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fullParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params = fullParams;
                rootView = videoController.rootView;
            }
        } else {
            // setFlags changes only the bits in the mask, so this clears FLAG_FULLSCREEN; the
            // FORCE_NOT_FULLSCREEN bit lies outside the mask and is not set.
            actividad.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actividad.getSupportActionBar().show();
            binding.lessonPagerContainer.setVisibility(View.VISIBLE);

            videoController.setFullscreen(false);
            params = savedLayoutParams;
            rootView = videoController.rootView;
        }
        rootView.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        // Only the retry button of the error view is handled; it asks the controller to play
        // again.
        switch (v.getId()) {

            case R.id.act_leccion_btErrorReintentar: {
                videoController.play();
                break;
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Seeding this with the current orientation makes the first layout pass treat the
        // orientation as unchanged.
        orientation = getResources().getConfiguration().orientation;
        session = (VideoCallSession) getArguments().getSerializable("extra_video_call_session");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_leccion, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built only while a lesson is cached. The share item is removed for YouTube
        // providers and for lessons without video, and the chat item is always removed.
        if (binding != null && binding.getCachedRecord() != null) {
            final LessonEntity selectedLesson = binding.getCachedRecord();
            inflater.inflate(R.menu.menu_chat_share, menu);
            if (!TextHelper.anyBlank(selectedLesson.provider) && selectedLesson.provider.toLowerCase().contains("youtube")) {
                menu.removeItem(R.id.menu_item_share_custom);
            }
            if (!selectedLesson.hasVideo) {
                menu.removeItem(R.id.menu_item_share_custom);
            }
            menu.removeItem(R.id.chat_module);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share_custom) {
            // Reached only while a lesson is cached, since the share item exists only then; the
            // lesson's objectives fill the share message.
            String compartir = binding.getCachedRecord().objectives;
            String mensaje = this.getResources().getString(R.string.compartir_leccion, compartir);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            intent.putExtra(Intent.EXTRA_TEXT, mensaje);
            intent.setType("text/plain");
            startActivity(AndroidUtils.createChooser(getContext(), intent));

        } else if (item.getItemId() == R.id.chat_module) {

            MainChatActivity.startAsClientFromFragment(this);
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (binding.masterContainer != null) {
            FragmentManager fm = getChildFragmentManager();
            fm.findFragmentById(R.id.master_container);
        }
        setupVideoView(savedInstanceState);
        // Runs after setupVideoView because the phone path's setFullscreen needs videoController.
        updateLayoutForOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so it passes on to other handlers.
        return false;
    }
}
