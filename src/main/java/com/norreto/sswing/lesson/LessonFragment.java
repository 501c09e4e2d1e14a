/*
 * Shows one lesson: a child video fragment plays it, and a tutorials pager sits beside it, plus a
 * lesson list on layouts that have a master container. The activity-scoped MainViewModel drives
 * loading: the auth-cookie observer sets authReady, the selected-lesson observer caches the chosen
 * LessonEntity in the binding, and loadLesson then checks login and premium status before
 * openLesson resumes playback from the saved position. The playback position is written to
 * Preferences per user and lesson on pause, on a normal back press and when the lesson changes.
 * Video callbacks mark the lesson viewed at half time, show a one-time tap-target tutorial and
 * notify navigation at the end, while orientation changes rebuild the side panels or toggle
 * fullscreen.
 */
package com.norreto.sswing.lesson;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.core.CoreApplication;
import app.activity.BaseSosActivity;
import app.navigation.NavigationEvent;
import app.navigation.NavigationEntry;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.resources.ConfigResources;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.mobile.main.MiscResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.LessonBinding2;
import app.audio.player.EventBusProvider;
import app.audio.player.TextHelper;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Reproducible;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import com.norreto.sswing.util.LessonOpener;
import com.norreto.sswing.tasks.PlaybackIssueTask;
import com.norreto.sswing.tasks.SetLessonViewedTask;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.braranex.www.chat.mvp.view.activity.MainChatActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener only for the retry button id. The binding's cached record is the
 * lesson on screen and its cookie is the latest auth value, and nearly every method reads both, so
 * they assume onCreateView has already run.
 */
public class LessonFragment extends Fragment implements View.OnClickListener {

    private LessonBinding2 binding;
    /**
     * Found or added in setupVideoPlayer under the videoContainer id; it stays null until
     * onViewCreated has run, which is why callbacks check it.
     */
    private VideoReproducibleFragment videoFragment;

    /**
     * Read from the "id_leccion" argument (-1 when absent) and replaced by the saved lesson's id
     * on restore; the view model is only queried when it is greater than 0.
     */
    private int lessonId;
    private int categoryId;

    /**
     * The last mark-viewed task; markVideoSeen starts a new one only if none exists or the
     * previous one finished with a false result, so a successful mark is not repeated, and
     * openLesson nulls it so the next lesson can be marked.
     */
    private SetLessonViewedTask markSeenTask;

    /**
     * False until the first auth-cookie emission; loadLesson returns early before then, so a
     * lesson selected first is only cached and is loaded when the cookie observer calls
     * loadLesson(null).
     */
    private boolean authReady = false;
    /**
     * Set in onCreate and cleared in openLesson, so the "leccion" screen event is reported only
     * for the first video lesson this instance opens.
     */
    private boolean pendingOpenEvent = false;
    /**
     * Set when back leaves fullscreen and forces sensor portrait; restoreOrientation releases it
     * to full sensor once a portrait orientation is reported.
     */
    private boolean orientationLocked = false;
    /**
     * Nothing in this class resets it, so after the first end-of-video prompt, later onVideoEnded
     * calls on the same instance return early.
     */
    boolean chatPromptShown = false;
    /**
     * Current tablet video-container width state; the tutorials fragment is told of each change
     * through the event bus.
     */
    private boolean expanded = false;

    /**
     * Captured in onViewCreated before any fullscreen change; used to restore the container and as
     * the template for the fullscreen params.
     */
    private ViewGroup.LayoutParams originalVideoLayoutParams;

    /**
     * Orientation last laid out; on tablets, an unchanged orientation with the pager already
     * present skips the rebuild.
     */
    private int lastOrientation;
    private boolean forResult;
    /**
     * Passed once to the first tutorials fragment and then cleared, so fragments rebuilt after
     * rotation get false.
     */
    private boolean openProof;

    /**
     * Sets the tablet video container to 300dp when expanded, or MATCH_PARENT otherwise, stores
     * the flag and posts ToggleExpandEvent; layouts without that container leave the state and the
     * event untouched.
     */
    private void applyExpandedWidth(boolean expanded) {
        if (binding.tabletVideoContainer == null) return;

        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) binding.tabletVideoContainer.getLayoutParams();

        lp.width = expanded ? AndroidUtils.dpToPx(getContext(), 300) : LinearLayout.LayoutParams.MATCH_PARENT;

        binding.tabletVideoContainer.setLayoutParams(lp);
        this.expanded = expanded;

        // Posted after the field is stored, including when toggleExpandClicked triggered the
        // change, so the tutorials fragment always sees the applied value.
        EventBusProvider.getBus().post(new LeccionTutoriasFragment.ToggleExpandEvent(this.expanded));
    }

    /** Bundle con los datos del curso y de la lección para los eventos de analítica. */
    public static Bundle buildLessonArguments(int numero_curso, String nombre_curso, LessonEntity leccion) {
        Bundle bundle = new Bundle();
        // The name key is left out entirely when null, as openLesson does.
        if (nombre_curso != null) {
            bundle.putString("nombre_curso", nombre_curso);
        }
        bundle.putInt("id_curso", numero_curso);

        if (leccion != null) {
            // With a lesson present, "id_curso" is overwritten by leccion.number, so numero_curso
            // only remains when leccion is null.
            bundle.putInt("id_curso", leccion.number);
            bundle.putInt("id_leccion", leccion.id);
            bundle.putString("nombre_leccion", leccion.title);
        }

        return bundle;
    }

    /**
     * Reuses the child video fragment when the child FragmentManager already holds one, otherwise
     * adds a new one under the tag "VideoReproducibleFrag", which openLesson later looks up. The
     * listener is set on both paths, so a reused instance also reports to this fragment.
     */
    private void setupVideoPlayer(Bundle savedInstanceState) {
        FragmentManager childFrag = getChildFragmentManager();
        videoFragment = (VideoReproducibleFragment) childFrag.findFragmentById(ResourceIds.videoContainer);
        if (videoFragment == null) {
            videoFragment = VideoReproducibleFragment.newInstanceStopOnHalf(false);
            final FragmentTransaction transaction = childFrag.beginTransaction();
            transaction.add(ResourceIds.videoContainer, videoFragment, "VideoReproducibleFrag");
            transaction.commit();
        }

        VideoViewListener listener = new VideoViewListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onPlay() { /* LeccionFragment does not need this. */ }

            @Override
            public void onHalfTimeReached() {
                // Reaching half the video counts as viewed; markVideoSeen skips starting another
                // task while a previous one is still running or has succeeded.
                markVideoSeen();
            }
            @Override
            public void onStopPositionReached() {}

            @Override
            public void onCustomViewShown(View view) {/* LeccionFragment does not need this. */}
            @Override
            public void onCustomViewHidden() {/* LeccionFragment does not need this. */}

            @Override
            public void onFinished() {
                // Avisar a la activity (app:navigate). El dedupe evita doble disparo por reproducir partes del video.
                LessonFragment.this.onVideoEnded();
            }

            @Override
            public void onError(String msg, boolean errorIsFatal) {
                CoreApplication app = (CoreApplication) LessonFragment.this.getContext().getApplicationContext();
                // Every error is reported with the current lesson, and the message is passed
                // twice; only fatal errors are also shown in the player.
                new PlaybackIssueTask(app, binding.getCachedRecord(), msg, msg).execute();
                if (errorIsFatal) {
                    videoFragment.showError(msg);
                }
            }

            @Override
            public void onPageLoaded() {
                if (videoFragment == null || videoFragment.rootView == null) return;
                // Waits 500 ms, then shows the tutorial if it is due and otherwise autoplays; when
                // the tutorial is shown, its tap-target click starts playback instead.
                videoFragment.rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached()) return;     // defensivo: evita usar el fragment si se desprendió
                        if (!showTutorialOverlay()) {
                            if (videoFragment.videoView != null) {
                                videoFragment.videoView.play();
                            }
                        }
                    }
                }, 500);
            }
        };
        videoFragment.setVideoListener(listener);
    }

    /**
     * Logs, rather than throws, when the fragment is detached or has no context, so a late
     * half-time callback cannot crash the screen.
     */
    private void markVideoSeen() {
        RuntimeException ex;
        if (isDetached()) {
            ex = new RuntimeException("marcarVideoVisto on detached fragment");
        } else {
            Context ctx = getContext();
            if (ctx != null) {
                // Starts a task only when none exists, or the last one finished and returned false
                // (a failed mark is retried); a running or successful task blocks new ones.
                if (markSeenTask == null || (markSeenTask.getStatus() == AsyncTask.Status.FINISHED
                        && !markSeenTask.getLastResult())) {
                    Log.d("LeccionFragment", "marcarVideoVisto");
                    LessonEntity leccion = binding.getCachedRecord();
                    markSeenTask = new SetLessonViewedTask(ctx);
                    markSeenTask.execute(leccion);
                }
                return;
            }
            ex = new RuntimeException("context is null");
        }

        LogUtils.logExceptionMessage("LeccionFragment", ex);
    }

    /**
     * The four argument keys written here are the ones onCreate reads back.
     */
    public static LessonFragment newInstance(int idSeccion,
                                             int idlesson,
                                             boolean forResult, boolean openProof) {
        Bundle args = new Bundle();
        args.putInt("id_categoria", idSeccion);
        args.putInt("id_leccion", idlesson);
        args.putBoolean("for_result", forResult);
        args.putBoolean("open_proof", openProof);

        LessonFragment fragment = new LessonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses by thumbnail: "pdf" goes to LessonOpener, "quiz" launches the intent built by the
     * app config, and anything else plays in the embedded video fragment.
     */
    private void openLesson(LessonEntity leccion) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        markSeenTask = null;
        CommonSosApp app = (CommonSosApp) activity.getApplication();

        if ("pdf".equalsIgnoreCase(leccion.thumbnail)) {
            LessonOpener.openLesson(activity, leccion);
            return;
        }
        if ("quiz".equalsIgnoreCase(leccion.thumbnail)) {
            Intent intent = app.getConfig().createLessonIntent(activity, null, leccion);
            if (intent != null) {
                try {
                    // A missing handler for the quiz intent is logged and reported in a dialog
                    // instead of crashing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.logExceptionMessage("LeccionFragment", e);
                    AndroidUtils.showTitledDialog(activity, "Visor PDF", "Se necesita un visor pdf instalado en su dispositivo");
                }
            }
            return;
        }
        // Only the first video lesson of this instance reports the screen event; the flag is
        // cleared right after.
        if (pendingOpenEvent) {
            Bundle bundle = LessonFragment.buildLessonArguments(leccion.number, null, leccion);
            app.openScreen("leccion", bundle);
            pendingOpenEvent = false;
        }
        // Cached before the position lookup so saveProgress and the options menu refer to this
        // lesson from now on.
        binding.setCachedRecord(leccion);
        Integer lastLessonPosition = null;
        Preferences prefs = new Preferences(getContext());
        // Positions are keyed by user id, with 0 standing for no valid cookie, the same key that
        // saveProgress writes.
        if (binding.getCookie() == null || !binding.getCookie().isValid()) {
            lastLessonPosition = prefs.getLessonPosition(0, leccion.id);
        } else {
            lastLessonPosition = prefs.getLessonPosition(binding.getCookie().user.id, leccion.id);
            int lessonsViewed = binding.getCookie().user.viewed_lessons;
            // With more than 15 viewed lessons, the screen event is sent on each video lesson
            // opened, carrying the count.
            if (lessonsViewed > 15) {
                Bundle unBundle = new Bundle();
                unBundle.putInt("numberOfLessonViewed", lessonsViewed);
                app.openScreen("more_than_10_lessons_viewed", unBundle);
            }
        }
        // Found by the tag given in setupVideoPlayer, so the video fragment must already be added.
        VideoReproducibleFragment fragment =
                (VideoReproducibleFragment) getChildFragmentManager().findFragmentByTag("VideoReproducibleFrag");
        Reproducible rep = leccion.asReproducible();
        if (lastLessonPosition == null) {
            fragment.load(rep);
        } else {
            // Positions are stored in milliseconds and passed here as whole seconds, e.g. 95500 ms
            // resumes at 95 s; without a saved value, load starts from the beginning.
            fragment.loadReproducible(rep, lastLessonPosition / 1000);
        }
    }

    /**
     * Only a positive position is written, so a player that has not started does not overwrite an
     * earlier saved position with 0.
     */
    private void saveProgress() {
        if (binding.getCachedRecord() != null && videoFragment != null && videoFragment.videoView != null) {
            int pos = videoFragment.videoView.getCurrentPositionMs();
            if (pos > 0) {
                Preferences prefs = new Preferences(getContext());
                int userId = (binding.getCookie() == null || !binding.getCookie().isValid()) ? 0 : binding.getCookie().user.id;
                prefs.putLessonPosition(userId, binding.getCachedRecord().id, pos);
            }
        }
    }

    private void sendChatEvent() {
        Context context = getContext();
        Activity activity = getActivity();   // LessonFragment es Fragment

        if (activity == null) return;
        CommonSosApp app = (CommonSosApp) activity.getApplication();

        // Sends ON_LESSON_VIDEO_FINISHED with "chat_button" through the application's navigation.
        app.navigate(NavigationEvent.ON_LESSON_VIDEO_FINISHED, "chat_button");
    }

    /**
     * Turning fullscreen on sets the window flag, hides the action bar and detail panel, and makes
     * the video container fill the parent with no margins. It builds a copy of the original params
     * so they stay intact for the restore path.
     */
    private void setFullscreen(boolean on) {
        BaseSosActivity act = (BaseSosActivity) getActivity();
        if (act == null) return;
        if (videoFragment == null) return;

        if (on) {
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            act.getSupportActionBar().hide();
            if (binding.detailContainer != null) binding.detailContainer.setVisibility(View.GONE);
            videoFragment.setFullscreen(true);
            if (Build.VERSION.SDK_INT >= 19) {
                LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(originalVideoLayoutParams);
                pms.setMargins(0, 0, 0, 0);
                pms.height = ViewGroup.LayoutParams.MATCH_PARENT;
                pms.width = ViewGroup.LayoutParams.MATCH_PARENT;
                binding.videoContainer.setLayoutParams(pms);
            } else {
                LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(originalVideoLayoutParams);
                pms.setMargins(0, 0, 0, 0);
                pms.height = ViewGroup.LayoutParams.MATCH_PARENT;
                pms.width = ViewGroup.LayoutParams.MATCH_PARENT;
                binding.videoContainer.setLayoutParams(pms);
            }
        } else {
            // FLAG_FORCE_NOT_FULLSCREEN with FLAG_FULLSCREEN as the mask clears the fullscreen
            // bit, because the fullscreen flag is not included in the value.
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            act.getSupportActionBar().show();
            if (binding.detailContainer != null) binding.detailContainer.setVisibility(View.VISIBLE);
            videoFragment.setFullscreen(false);
            binding.videoContainer.setLayoutParams(originalVideoLayoutParams);
        }
    }

    /**
     * Returns until both the cookie and a cached lesson exist. A non-null argument replaces the
     * cache, and null reloads the cached one; "section" rows only refresh the binding and the
     * menu.
     */
    private void loadLesson(LessonEntity forceRecord) {
        if (!authReady) {
            return;
        }
        if (binding.getCachedRecord() == null) {
            return;
        }
        if (forceRecord == null) {
            forceRecord = binding.getCachedRecord();
        } else {
            binding.setCachedRecord(forceRecord);
        }
        // Bindings are flushed and the menu invalidated so onCreateOptionsMenu rebuilds against
        // the new cached lesson.
        binding.executePendingBindings();
        getActivity().invalidateOptionsMenu();
        if ("section".equalsIgnoreCase(forceRecord.thumbnail)) {
            return;
        }
        Context context = getContext();
        // Video lessons open for every user; other lessons need a valid cookie, otherwise the
        // child fragment manager is handed to the application, and a premium user, otherwise the
        // subscription screen opens.
        if (forceRecord.hasVideo) {
            //open
        } else {
            if (binding.getCookie() == null || !binding.getCookie().isValid()) {
                CoreApplication app = (CoreApplication) getActivity().getApplication();
                app.attachFragment(getChildFragmentManager());
                return;
            } else if (!binding.getCookie().user.isPremium()) {
                startActivity(DossierSuscripcionActivity.createIntent(context));
                return;
            }
        }
        openLesson(forceRecord);
    }

    /**
     * Returns true only when the tap target was shown, in which case the caller skips autoplay. It
     * requires a visible, attached fragment and a navigation entry for ON_SHOW_LESSON, and the
     * entry's key is stored in Preferences as the "already shown" flag.
     */
    private boolean showTutorialOverlay() {
        Context ctx = getContext();
        Activity activity = getActivity();   // LessonFragment es Fragment
        if (ctx == null || activity == null) return false;
        if (isDetached() || !isVisible() || !getUserVisibleHint()) return false;

        CommonSosApp app = (CommonSosApp) activity.getApplication();

        NavigationEntry tt = app.navigate(NavigationEvent.ON_SHOW_LESSON, "PLAY_BUTTON");
        if (tt != null) {

            // 1) Evitar repetir tutorial si ya se mostró
            Preferences prefs = new Preferences(ctx);
            if (prefs.getBoolean(tt.getKey(), false)) return false;


            // 2) Asegurar que el player está listo
            if (videoFragment == null || videoFragment.rootView == null) return false;


            // 3) Marcar como mostrado antes de mostrarlo
            prefs.putBoolean(tt.getKey(), true);

            // 4) Crear y mostrar el Tap Target
            Rect rect = null;
            try {
                // The flag is already set at this point, so a failed rect lookup returns false and
                // also keeps the tutorial from showing later.
                rect = videoFragment.getPlayButtonRect();
            } catch (NullPointerException npe) {
                return false;
            }
            TapTarget target = TapTarget.forBounds(rect, tt.title, tt.description);
            target.targetCircleColor(tt.color);
            target.transparentTarget(true);
            target.outerCircleColor(MiscResources.wizard_circle);
            target.drawShadow(true);
            target.dimColor(MiscResources.black);

            TapTargetView.showFor(activity, target, new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    Log.e("LeccionFragment", "onTargetClick");
                    videoFragment.videoView.play();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Tablets keep or rebuild the tutorials pager and resize the master and pager panels; phones
     * add the pager once and go fullscreen in landscape. The landscape check uses the current
     * resources configuration, not the argument.
     */
    private void updateLayoutForOrientation(int orientation) {
        boolean isTablet = getResources().getBoolean(ConfigResources.isTablet);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isTablet) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction;

            Fragment leccionTutoriasPagerFrg = fm.findFragmentByTag("LeccionTutoriasPagerFrg");

            if (leccionTutoriasPagerFrg != null && orientation == this.lastOrientation) {
                // ¡Ya existe y NO cambió la orientación! -> NADA que hacer
                return;
            }

            if (leccionTutoriasPagerFrg != null) {
                // Ya existe, pero la orientación cambió -> hay que rehacer el layout
                transaction = fm.beginTransaction();
                transaction.remove(leccionTutoriasPagerFrg);
                transaction.commit();
                // Runs the removal immediately, so the new fragment added under the same tag does
                // not coexist with the old one.
                fm.executePendingTransactions();
                leccionTutoriasPagerFrg = null;
            }

            if (leccionTutoriasPagerFrg == null) {
                // Crear fragmento y mostrar
                LeccionTutoriasFragment tab = LeccionTutoriasFragment.newInstance(openProof);
                openProof = false; // anula

                transaction = fm.beginTransaction();
                // Uses detailContainer when the layout has it, otherwise lessonPagerContainer.
                transaction.add((binding.detailContainer != null ? binding.detailContainer : binding.lessonPagerContainer).getId(), tab, "LeccionTutoriasPagerFrg");
                transaction.commit();

                if (isLandscape) {
                    // Landscape
                    // Forzar a que aparezca el master container
                    if (binding.masterContainer != null) {
                        binding.masterContainer.setVisibility(View.VISIBLE);

                        ViewGroup.LayoutParams params0 = binding.masterContainer.getLayoutParams();
                        ((LinearLayout.LayoutParams) params0).weight = 0.33F;
                        binding.masterContainer.setLayoutParams(params0);

                        ViewGroup.LayoutParams params1 = binding.lessonPagerContainer.getLayoutParams();
                        ((LinearLayout.LayoutParams) params1).weight = 0.77F;
                        binding.lessonPagerContainer.setLayoutParams(params1);
                    }
                    // Landscape keeps the current expanded state, while portrait forces the
                    // collapsed width and stores false.
                    applyExpandedWidth(expanded);
                } else {
                    // Portrait
                    // Ocultar el master container para que se vea mas grande
                    if (binding.masterContainer != null) {
                        binding.masterContainer.setVisibility(View.GONE);

                        ViewGroup.LayoutParams params0 = binding.masterContainer.getLayoutParams();
                        ((LinearLayout.LayoutParams) params0).weight = 0;
                        binding.masterContainer.setLayoutParams(params0);

                        ViewGroup.LayoutParams params1 = binding.lessonPagerContainer.getLayoutParams();
                        ((LinearLayout.LayoutParams) params1).weight = 1;
                        binding.lessonPagerContainer.setLayoutParams(params1);
                    }
                    applyExpandedWidth(false);
                }
            }

        } else {
            // Teléfono: lista de tabs sin master container
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction;

            Fragment leccionTutoriasPagerFrg = fm.findFragmentByTag("LeccionTutoriasPagerFrg");

            if (leccionTutoriasPagerFrg == null) {
                // Crear fragmento y mostrar
                LeccionTutoriasFragment tab = LeccionTutoriasFragment.newInstance(openProof);
                openProof = false; // anula

                transaction = fm.beginTransaction();
                transaction.add((binding.detailContainer != null ? binding.detailContainer : binding.lessonPagerContainer).getId(), tab, "LeccionTutoriasPagerFrg");
                transaction.commit();
            }

            // On phones, landscape always means fullscreen video and portrait leaves it.
            setFullscreen(orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        // Recorded after every path except the tablet early return, in which case the value was
        // already equal.
        this.lastOrientation = orientation;
    }

    /**
     * Returns true when it consumed back by leaving fullscreen and locking sensor portrait, so the
     * activity must not finish; otherwise it saves the position and lets the normal back proceed.
     */
    public boolean handleBackPressed() {
        if (videoFragment != null && videoFragment.isFullscreen()) {
            setFullscreen(false);
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            orientationLocked = true;
            return true; // ya lo manejamos
        }
        saveProgress();
        return false; // dejá que haga el back “normal”
    }

    /**
     * The flag is set before the root-view check, so if the player view is missing no chat event
     * is sent, and none will be later.
     */
    public void onVideoEnded() {
        if (isDetached()) return;

        // Evitar que salte 2 veces si viste el video 2 veces.
        if (chatPromptShown) return;
        chatPromptShown = true;

        // Esperar 500 ms y validar que el fragment sigue vivo.
        if (videoFragment == null || videoFragment.rootView == null) return;
        videoFragment.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetached()) return;
                sendChatEvent();
            }
        }, 500);
    }

    /**
     * Only a portrait or reverse-portrait value releases the lock; any other value keeps sensor
     * portrait in force.
     */
    public void restoreOrientation(int orientation) {
        if (orientationLocked) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                orientationLocked = false;
            }
        }
    }

    /**
     * Registers three observers on the activity's view model, tied to the view lifecycle: the auth
     * cookie, lookup by id, and the selected lesson, which is what actually triggers loading.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Every cookie emission re-runs loadLesson with the cached lesson, so logging in or out
        // re-applies the access checks.
        viewModel.getAuthCookie().observe(getViewLifecycleOwner(), new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                binding.setCookie(authCookie);
                authReady = true;
                loadLesson(null);
            }
        });

        // The id lookup only feeds setSelectedLesson; the observer removes itself after the first
        // non-null lesson, and a null result is logged and keeps it waiting.
        if (lessonId > 0) {
            final LiveData<LessonEntity> cdata = viewModel.getLessonById(lessonId);
            cdata.observe(getViewLifecycleOwner(), new Observer<LessonEntity>() {
                @Override
                public void onChanged(LessonEntity leccion) {
                    if (leccion == null) {
                        Exception ex = new RuntimeException("Leccion id " + lessonId + " not found");
                        LogUtils.logExceptionMessage("LeccionFragment", ex);
                    } else {
                        viewModel.setSelectedLesson(leccion);
                        cdata.removeObserver(this);
                    }
                }
            });
        }

        // Trigger loadLesson() when SelectedLesson changes or first non-null value is found
        viewModel.getSelectedLesson().observe(getViewLifecycleOwner(), new Observer<LessonEntity>() {
            // After recreation the first emission is the lesson restored from saved state, so it
            // is ignored instead of saving and reloading it.
            boolean skipFirst = savedInstanceState != null;

            @Override
            public void onChanged(LessonEntity leccion) {
                if (skipFirst) {
                    skipFirst = false;
                    return;
                }
                // Save previous lesson progress
                if (binding.getCachedRecord() != null) {
                    saveProgress();
                }
                // Update to new lesson:
                if (leccion != null) {
                    if (binding.getCachedRecord() == null) {
                        binding.setCachedRecord(leccion);
                    } else {
                        // Selecting the lesson already cached does nothing, which also absorbs
                        // repeated emissions of the same lesson.
                        if (leccion.id == binding.getCachedRecord().id) {
                            return;
                        }
                    }
                    loadLesson(leccion);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Retries playback only for the retry button and only once the video fragment exists.
        if (v.getId() == ResourceIds.act_leccion_btErrorReintentar && videoFragment != null) {
            videoFragment.playVideo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("LeccionFragment", "onConfigurationChanged");
        // Re-runs the layout with the new orientation, which on tablets rebuilds the pager and on
        // phones toggles fullscreen.
        updateLayoutForOrientation(newConfig.orientation);
    }

    /**
     * Requires the arguments set by newInstance. pendingOpenEvent and the starting orientation are
     * set here, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Log the lesson-open event when the first lesson is opened
        this.pendingOpenEvent = true;
        this.setHasOptionsMenu(true);
        this.lastOrientation = getResources().getConfiguration().orientation;

        final Bundle arguments = getArguments();
        lessonId = arguments.getInt("id_leccion", -1);
        categoryId = arguments.getInt("id_categoria", -1);
        forResult = arguments.getBoolean("for_result", false);
        openProof = arguments.getBoolean("open_proof", false);
        LogUtils.logInfo("LeccionFragment", "id_leccion: " + lessonId);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // No menu until a lesson is cached; loadLesson invalidates the menu so this runs again
        // once one is.
        if (binding == null || binding.getCachedRecord() == null) {
            return;
        }
        if (forResult) return;
        LessonEntity leccion = binding.getCachedRecord();
        inflater.inflate(IdResources.menu_chat_share, menu);

        // The share item is removed for providers containing "youtube" and for lessons without
        // video, and the chat item is always removed.
        if (!TextHelper.anyBlank(leccion.provider) && leccion.provider.toLowerCase().contains("youtube")) {
            menu.removeItem(ResourceIds.menu_item_share_custom);
        }
        if (!leccion.hasVideo) {
            menu.removeItem(ResourceIds.menu_item_share_custom);
        }
        menu.removeItem(ResourceIds.chat_module);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_leccion, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Matches the register call at the end of onViewCreated, so bus events are only received
        // while the view exists.
        EventBusProvider.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == ResourceIds.menu_item_share_custom) {
            // The lesson's objectives are inserted into the share string resource and sent as
            // plain text through a chooser.
            String texto = binding.getCachedRecord().objectives;
            texto = getResources().getString(StringResources.compartir_leccion, texto);

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            share.putExtra(Intent.EXTRA_TEXT, texto);
            share.setType("text/plain");
            share = AndroidUtils.createChooser(getContext(), share);
            startActivity(share);
        } else if (item.getItemId() == ResourceIds.chat_module) {
            MainChatActivity.startAsClientFromFragment(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Saves the position on every pause, so leaving the app keeps the resume point.
        saveProgress();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (binding != null && binding.getCachedRecord() != null) {
            // Stored under the key that onViewCreated reads to restore the cache and lessonId.
            outState.putParcelable("saved_leccion", binding.getCachedRecord());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The order matters: the cached lesson is restored first, then the list is added, the original
     * container params are captured before any fullscreen change, the player is set up before the
     * layout may toggle fullscreen, and the bus is registered last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            LessonEntity leccion = savedInstanceState.getParcelable("saved_leccion");
            if (leccion != null) {
                binding.setCachedRecord(leccion);
                lessonId = leccion.id;
            }
        }

        FragmentManager fm = getChildFragmentManager();

        // The lesson list is added only on layouts with a master container and only if the child
        // manager did not restore one already.
        if (binding.masterContainer != null && fm.findFragmentById(ResourceIds.master_container) == null) {
            LessonListFragment2 frg = LessonListFragment2.newInstance(categoryId);

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(ResourceIds.master_container, frg);
            transaction.commit();
        }

        // Keep local spare reference of the videoContainer layout params.
        this.originalVideoLayoutParams = binding.videoContainer.getLayoutParams();

        setupVideoPlayer(savedInstanceState);

        // Edge case rotated screen:
        int orientation = getResources().getConfiguration().orientation;
        updateLayoutForOrientation(orientation);
        EventBusProvider.getBus().register(this);
    }


    /**
     * Received through the bus between onViewCreated and onDestroyView; a given value sets the
     * state directly.
     */
    @Subscribe
    public void toggleExpandClicked(final LeccionTutoriasFragment.ExpandEvent ev) {
        // null de ev.expand = toggle
        boolean target = ev.expand != null ? ev.expand : !expanded;
        applyExpandedWidth(target);
    }
}
