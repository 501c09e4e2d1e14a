/*
 * Shows a ticket's video review: a video fragment, the ticket's title and comments, and a pager of
 * chat, recommended lessons and sometimes attachments. The ticket arrives as a serialized intent
 * extra. The pager is only built once MainViewModel delivers a valid auth cookie, which is kept in
 * authCookie and read later by the premium checks. One shared premiumDialog backs every "go
 * premium" prompt, whether from a lesson tap, the sharing menu or playback. The rest of the
 * screen's state is about layout: fullscreen follows landscape on phones, the back button unwinds
 * fullscreen, overlay and tab in that order, and touching the chat slides the video away.
 */
package com.norreto.sos.analisis.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.ui.dialogs.LoginInfoDialog;
import app.ui.fragments.RecommendationsFragment;
import app.common.util.AndroidUtils;
import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.resources.ConfigResources;

import com.norreto.sos.analisis.Anims;
import com.norreto.sos.analisis.AnalisisFacade;
import com.norreto.sos.analisis.AnalisisMenuIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.adapters.AnalysisPagerAdapter;
import com.norreto.sos.analisis.fragment.AttachmentsFragment;
import com.norreto.sos.analisis.fragment.VideoMasterFragment;
import com.norreto.sos.analisis.service.AnalisisIntentService;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.TareasDudasView;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import com.norreto.sswing.util.LessonOpener;
import com.norreto.sswing.lesson.VideoReproducibleFragment;

public class VideoActivity extends AppCompatActivity {

    /**
     * Read from the "as_tutor_review" extra in onCreate. When set, the screen needs a tutor
     * account, has no free-viewing limit, skips the half-time service call and hides the doubts
     * tab.
     */
    private boolean tutorReview;
    /**
     * Deserialized from the "video" extra in onCreate and used by nearly every method, so it must
     * be present in the launching intent.
     */
    private Ticket ticket;
    /**
     * Null until the MainViewModel observer first fires. initContent returns early while it is
     * null, and the premium and share checks read the user from it.
     */
    private AuthCookie authCookie;

    private View masterContainerView;
    private View videoContainerView;
    private VideoMasterFragment masterFragment;
    private VideoReproducibleFragment videoFragment;
    private View contentView;
    private View tasksDoubtsView;
    private ViewPager lessonPager;
    private Fragment chatFragment;
    private AnalysisPagerAdapter lessonAdapter;
    private TareasDudasView lessonPagerController;
    private TextView titleView;
    private TextView commentsView;

    /**
     * True while the video container is slid up and hidden so the pager fills the screen; changed
     * only through toggleOverlay.
     */
    boolean overlayVisible = false;
    // Orientacion forzada a vertical al salir de pantalla completa; se libera al girar el dispositivo
    private boolean restoreOrientationPending = false;

    /**
     * The most recent premium prompt. The lesson listener dismisses it before showing a new one,
     * and the other prompts skip showing while it is still visible, so prompts do not stack.
     */
    private Dialog premiumDialog;
    /**
     * Runs when a recommended lesson is tapped, from the recommendations tab or the master
     * fragment. Premium users get the lesson itself: one whose thumbnail is "pdf" goes to
     * LessonOpener, any other goes to the lesson intent from the app config. Every other user,
     * including one with no cookie yet, gets the premium prompt.
     */
    private Callback<LessonEntity> lessonClickListener = new Callback<LessonEntity>() {
        @Override
        public void accept(LessonEntity value) {
            Activity ctx = VideoActivity.this;
            CommonSosApp app = (CommonSosApp) getApplication();

            boolean userIsPremiumOrDemo = authCookie != null
                    && authCookie.isValid()
                    && authCookie.user.isPremium();

            if (userIsPremiumOrDemo) {
                Intent intent = null;

                if (value.hasVideo) {
                    if ("pdf".equalsIgnoreCase(value.thumbnail)) {
                        LessonOpener.openLesson(VideoActivity.this, value);
                        return;
                    }
                    intent = app.getConfig().createLessonIntent(ctx, null, value);
                }
                else if (!authCookie.user.isPremium()) {
                    intent = DossierSuscripcionActivity.createIntent(ctx);
                }
                else {
                    if ("pdf".equalsIgnoreCase(value.thumbnail)) {
                        LessonOpener.openLesson(VideoActivity.this, value);
                        return;
                    }
                    intent = app.getConfig().createLessonIntent(ctx, null, value);
                }
                startActivity(intent);
            }
            else {

                // Dismisses any earlier prompt so a second tap replaces it instead of stacking a
                // dialog.
                if (premiumDialog != null) {
                    premiumDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(Strings.video_completo_hazte_premium_lesson_titulo);
                builder.setMessage(Strings.video_completo_hazte_premium_msg);
                builder.setPositiveButton(Strings.video_completo_hazte_premium_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DossierSuscripcionActivity.launch(VideoActivity.this);
                    }
                });
                builder.setNegativeButton(Strings.video_completo_hazte_premium_button_cancelar, null);
                premiumDialog = builder.show();
            }
        }
    };


    /**
     * The video container's layout params exactly as inflated, captured in onCreate before any
     * fullscreen change. setFullscreen builds copies from it, so this object stays the one to
     * restore when leaving fullscreen.
     */
    private ConstraintLayout.LayoutParams defaultLayoutParams;

    @SuppressLint("InlinedApi")
    private void setImmersiveMode(boolean immersive) {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(
                immersive ?
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                // Set the content to appear under the system bars so that the
                                // content doesn't resize when the system bars hide and show.
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                // Hide the nav bar and status bar
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                // Keep the bars hidden until the user swipes from the edge
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }

    /**
     * Carries the same extras as createIntent plus "as_tutor_review" set to true, which onCreate
     * reads into tutorReview.
     */
    public static Intent createTutorReviewIntent(Context context, Ticket ticket) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("video", ticket);
        intent.putExtra("tipo_video", 3);
        intent.putExtra("as_tutor_review", true);
        return intent;
    }

    boolean contentInitialized = false;
    /**
     * Builds the tabbed content once the user is known. The chat fragment, the tab controller and
     * the adapter are each created only while still null, so a later cookie change does not
     * rebuild them. It needs ticket, and it needs the views found in onCreate, because the tab
     * block is skipped when either the tab bar or the pager is absent from the layout.
     */
    private void initContent() {
        if (authCookie == null) return;
        if (contentInitialized) return;

        // Tutor reviews get no chat fragment from the facade. Touching the chat slides the video
        // away through toggleOverlay(true), and returning false lets the touch still reach the
        // chat's own views.
        if (!tutorReview && chatFragment == null) {
            @SuppressLint("ClickableViewAccessibility")
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    toggleOverlay(true);
                    return false;
                }
            };
            AnalisisFacade analisisFacade = AnalisisFacade.getInstance();
            chatFragment = analisisFacade.delegate.createTicketFragment(authCookie, onTouchListener, ticket);
        }

        if (tasksDoubtsView != null && lessonPager!=null) {

            //
            // Pestanas Tareas/dudas
            //
            if (lessonPagerController == null) {
                lessonPagerController = new TareasDudasView(tasksDoubtsView);
                lessonPagerController.setViewPager(lessonPager);
                lessonPagerController.setSelectionListener(new Callback<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        // Selecting the first tab, the chat, brings the video back into view.
                        if (position == 0) {
                            // Posicion del chat
                            toggleOverlay(false);
                        }
                    }
                });
                lessonPagerController.setDudasVisible(!tutorReview);
                lessonPagerController.setAttachmentsVisible(false);
                lessonPagerController.setEjercicioVisible(false);
            }

            if (lessonAdapter == null) {
                RecommendationsFragment recommendationsFragment = RecommendationsFragment.newInstance(ticket.getRecomendaciones());
                recommendationsFragment.setLessons(lessonClickListener);
                AttachmentsFragment attachmentsFragment = null;
                // The attachments tab appears only for natal_chart tickets with grace credit that
                // have chart files. The cast relies on that ticket type being a TicketRendaLia.
                if ("natal_chart".equalsIgnoreCase(ticket.ticket_type) && "grace".equalsIgnoreCase(ticket.credit)) {
                    // Attachments come only from a natal_chart ticket with grace credit. If its
                    // chart files list is empty, the fragment stays null and the tab stays hidden,
                    // as set just above.
                    TicketRendaLia chart = (TicketRendaLia) ticket;
                    if (chart.hasChartsFiles()) {
                        attachmentsFragment = AttachmentsFragment.newInstance(chart);
                        lessonPagerController.setAttachmentsVisible(true);
                    }
                }

                // The attachments fragment may be null here. The adapter receives the same chat
                // fragment instance that showChat and hideChat later move in and out of the chat
                // container.
                lessonAdapter = new AnalysisPagerAdapter(this, getSupportFragmentManager(), chatFragment, recommendationsFragment, attachmentsFragment);

                lessonPager.setAdapter(lessonAdapter);
                lessonPagerController.setTabTitles(lessonAdapter);
            }
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A shared-content intent is only logged; it does not change what is shown.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Log.d("VideoActivity", intent.toString());
        }

        // Every run of initContent leaves the pager on the chat tab, at position 0.
        if (lessonPagerController != null && lessonPagerController.viewPager != null) {
            lessonPagerController.viewPager.setCurrentItem(0);
        }
    }


    /**
     * Slides the video container away (true) or back (false), hiding the title and comments while
     * it is away. A call that matches the current state, or one made before the tab controller
     * exists, does nothing, so repeated touches start no new animation. Example: with a container
     * 400 px tall, showing the overlay moves it from translationY 0 to -400 while fading alpha
     * from 1 to 0, then marks it GONE when the animation ends.
     */
    private void toggleOverlay(boolean newvalue) {
        if (newvalue == overlayVisible) return;

        if (lessonPagerController == null) return;

        overlayVisible = newvalue;
        // The tab buttons are hidden exactly while the overlay is visible.
        lessonPagerController.setButtonsHidden(overlayVisible);

        ViewPropertyAnimator animator;
        if (overlayVisible) {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (commentsView != null) {
                commentsView.setVisibility(View.GONE);
            }

            videoContainerView.setVisibility(View.VISIBLE);
            videoContainerView.setAlpha(1);
            animator = videoContainerView.animate()
                    .translationY(-videoContainerView.getHeight())
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            videoContainerView.setVisibility(View.GONE);
                        }
                    });
        }
        else {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
            if (commentsView != null) {
                commentsView.setVisibility(View.VISIBLE);
            }
            // The container is made visible and moved to the hidden start pose (alpha 0, fully
            // above) before animating back, so the reverse slide starts from where the hide ended,
            // even if that end listener had already set it GONE.
            videoContainerView.setVisibility(View.VISIBLE);
            videoContainerView.setAlpha(0);
            videoContainerView.setTranslationY(-videoContainerView.getHeight());
            animator = videoContainerView.animate()
                    .translationY(0)
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
        }
    }


    /**
     * Removes the chat fragment from the chat container with a slide-out. Flushing pending
     * transactions first ensures a fragment added earlier in an async commit is already attached
     * before it is looked up or removed.
     */
    private void hideChat() {
        FragmentManager fragMan = this.getSupportFragmentManager();
        fragMan.executePendingTransactions();

        FragmentTransaction trans = fragMan.beginTransaction();
        trans.setCustomAnimations(Anims.enter_from_right, Anims.exit_to_right);
        if (chatFragment == null) {
            // Falls back to whatever fragment sits in the chat container when the field was never
            // set.
            chatFragment = this.getSupportFragmentManager().findFragmentById(ViewIds.chatContainer);
        }

        if (chatFragment != null) {
            trans.remove(chatFragment);
            // commitNow applies the removal at once instead of queueing it.
            trans.commitNow();
        }
    }

    /**
     * Switches between the fullscreen video layout and the normal layout. Immersive flags, window
     * flags, the action bar and the content panel change first. Then the container gets
     * match_parent params in fullscreen or the saved defaults otherwise, and the video fragment is
     * told of the change.
     */
    private void setFullscreen(boolean fullscreen) {

        setImmersiveMode(fullscreen);

        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            if (contentView != null) contentView.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Builds a copy of the saved params with margins removed and both sizes set to
                // MATCH_PARENT, leaving the saved defaults untouched for the later restore.
                ConstraintLayout.LayoutParams clmParams = new ConstraintLayout.LayoutParams(defaultLayoutParams);
                clmParams.setMargins(0, 0, 0, 0);
                clmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                clmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                videoContainerView.setLayoutParams(clmParams);
            } else {
                // Same as above, but the copy is built through the ViewGroup.LayoutParams
                // constructor of ConstraintLayout.LayoutParams.
                ConstraintLayout.LayoutParams clmParams = new ConstraintLayout.LayoutParams((ViewGroup.LayoutParams) defaultLayoutParams);
                clmParams.setMargins(0, 0, 0, 0);
                clmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                clmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                videoContainerView.setLayoutParams(clmParams);
            }

        } else {
            // With FLAG_FULLSCREEN as the mask and a value that lacks that bit, this clears the
            // fullscreen flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            if (contentView != null) contentView.setVisibility(View.VISIBLE);

            videoContainerView.setLayoutParams(defaultLayoutParams);
        }

        if (videoFragment != null && videoFragment.getView() != null) {
            View videoFrame = videoFragment.getView();
            videoFragment.setFullscreen(fullscreen);

            if (fullscreen) {
                // Assumes the fragment's root view sits in a FrameLayout parent; any other parent
                // type makes this cast throw.
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
                flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoFrame.setLayoutParams(flp);
                videoFrame.requestLayout();
            }
        }

        videoContainerView.requestLayout();
    }

    /**
     * Pauses playback and places the chat fragment in the chat container. This uses videoFragment
     * without a null check, which holds once onCreate has run. It does nothing when the current
     * layout has no chat container.
     */
    private void showChat(boolean animated) {
        if (videoFragment.videoView != null) {
            videoFragment.videoView.pause();
        }
        FragmentManager fragMan = this.getSupportFragmentManager();
        fragMan.executePendingTransactions();

        FragmentTransaction trans = fragMan.beginTransaction();
        View chatContainerView = (View) this.findViewById(ViewIds.chatContainer);
        if (animated) {
            trans.setCustomAnimations(Anims.enter_from_right, Anims.exit_to_right);
        }

        if (chatContainerView != null) {
            // replace swaps out whatever the container holds, and commitNow makes the chat visible
            // before the method returns.
            trans.replace(ViewIds.chatContainer, chatFragment);
            trans.commitNow();
        }
    }

    /**
     * The extras of launch, as an Intent.
     */
    public static Intent createIntent(Context context, Ticket ticket) {
        // Carries the ticket and the "tipo_video" extra; it starts nothing, so callers can add
        // flags or use it for a result.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("video", ticket);
        intent.putExtra("tipo_video", 3);
        return intent;
    }

    /**
     * Same extras as createIntent, started straight away from the given context.
     */
    public static void launch(Context from, Ticket ticket) {
        Intent intent = new Intent(from, VideoActivity.class);
        intent.putExtra("video", ticket);
        intent.putExtra("tipo_video", 3);
        from.startActivity(intent);
    }

    /**
     * Back unwinds one layer per press: fullscreen first, then the overlay, then a non-chat tab
     * back to the chat tab. Only when none apply does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (videoFragment != null && videoFragment.isFullscreen()) {
            setFullscreen(false);
            // Portrait is forced so leaving fullscreen does not bounce right back into landscape.
            // The pending flag lets the orientation listener hand control back to the sensor
            // later.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            restoreOrientationPending = true;
        } else if (overlayVisible) {
            toggleOverlay(false);
        } else if (lessonPagerController != null && lessonPagerController.viewPager != null && lessonPagerController.viewPager.getCurrentItem() != 0) {
            lessonPagerController.viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleOrientation(newConfig.orientation);
    }

    /**
     * Reads the current orientation from the resources' configuration. On a non-tablet it goes
     * fullscreen in landscape and leaves fullscreen in portrait; tablets keep the normal layout in
     * both.
     */
    private void handleOrientation(int orientation) {
        boolean isTablet = getResources().getBoolean(ConfigResources.isTablet);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isTablet) setFullscreen(isLandscape);
    }

    /**
     * Created in onCreate. It is enabled in onStart and disabled in onStop, so sensor events only
     * arrive while the activity is visible.
     */
    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_video);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // A missing or non-Ticket extra leaves ticket null or throws here, and the later ticket
        // calls in onCreate depend on it.
        ticket = (Ticket) intent.getSerializableExtra("video");
        this.tutorReview =  intent.getBooleanExtra("as_tutor_review", false);

        masterContainerView = findViewById(ViewIds.masterContainer);

        masterFragment = (VideoMasterFragment) getSupportFragmentManager().findFragmentById(ViewIds.masterContainer);

        // Only some layouts include a master container. Without one, a master fragment restored
        // from saved state is removed. With one, a fragment is created only if none was restored.
        if (masterContainerView == null) {
            if (masterFragment != null) {
                FragmentManager fragMan = getSupportFragmentManager();
                FragmentTransaction trans = fragMan.beginTransaction();
                trans.remove(masterFragment);
                trans.commit();
            }
        } else {
            if (masterFragment == null) {
                masterFragment = VideoMasterFragment.newInstance(ticket, tutorReview);

                FragmentManager fragMan = getSupportFragmentManager();
                FragmentTransaction trans = fragMan.beginTransaction();
                trans.add(ViewIds.masterContainer, masterFragment);
                trans.commit();
                // The master fragment's review toggle shows the chat when true and hides it
                // otherwise. Its lesson taps go through the same premium-gated listener as the
                // recommendations tab.
                masterFragment.onReviewToggled = new Callback<Boolean>() {
                    @Override
                    public void accept(Boolean showReview) {
                        if (showReview) {
                            showChat(true);
                        } else {
                            hideChat();
                        }
                    }
                };
                masterFragment.onRecommendationSelected = lessonClickListener;
            }
        }

        titleView = (TextView) findViewById(ViewIds.act_video_txTitulo);
        commentsView = (TextView) findViewById(ViewIds.act_video_txComentarios);

        videoContainerView = findViewById(ViewIds.videoContainer);
        // Captured here, before handleOrientation below can switch to fullscreen, so the saved
        // params are the inflated ones.
        defaultLayoutParams = (ConstraintLayout.LayoutParams) videoContainerView.getLayoutParams();
        FragmentManager fragMan = getSupportFragmentManager();
        videoFragment = (VideoReproducibleFragment) fragMan.findFragmentById(ViewIds.videoContainer);

        // A video fragment restored by the fragment manager is reused. Otherwise a new one is
        // added with the viewing limit computed below.
        if (videoFragment == null) {
            // Cuota de visionado gratuito en milisegundos; -1 si es revision de tutor o no hay cuota
            int timeout = -1;
            if (!tutorReview) {
                int testViewingCuota = new Preferences(this).getInt("free_viewing_cuota", -1);
                // The preference holds seconds. For example 30 gives 30000 ms, 0 gives 0, and any
                // negative value falls back to -1.
                timeout = testViewingCuota>=0 ?testViewingCuota*1000 : -1;
            }
            videoFragment = VideoReproducibleFragment.newInstanceAtPosition(ticket.asReproducible(), timeout, false);

            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction trans = mgr.beginTransaction();
            trans.add(ViewIds.videoContainer, videoFragment);
            trans.commit();
        }

        VideoViewListener viewListener = new VideoViewListener() {

            // Belongs to this listener instance, so the service starts at most once per activity
            // instance, even when the half-time callback fires again.
            boolean intentLaunched = false;

            @Override
            public void onPageLoaded() {
            }

            // Premium users are never prompted. The video stops before the check for an open
            // dialog, so playback halts even when a prompt is already showing.
            private void showPremiumPrompt() {
                if (authCookie!=null && authCookie.user.isPremium()) return;
                if (videoFragment!=null) {
                    videoFragment.stopVideo();
                }

                if (premiumDialog != null && premiumDialog.isShowing()) return;

                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                builder.setTitle(Strings.video_completo_hazte_premium_titulo);
                builder.setMessage(Strings.video_completo_hazte_premium_msg);
                builder.setPositiveButton(Strings.video_completo_hazte_premium_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DossierSuscripcionActivity.launch(VideoActivity.this);
                    }
                });
                builder.setNegativeButton(Strings.video_completo_hazte_premium_button_cancelar, null);
                premiumDialog = builder.show();
            }

            @Override
            public void onStopPositionReached() {
                showPremiumPrompt();
            }

            @Override
            public void onHalfTimeReached() {
                // Tutor reviews neither notify the service nor show the prompt.
                if (tutorReview) return;

                // Solo se lanza una vez
                if (!intentLaunched) {
                    AnalisisIntentService.start(VideoActivity.this, ticket);
                    intentLaunched=true;
                }

                if (ticket.requiresPremium()) {
                    showPremiumPrompt();
                }
            }

            @Override
            public void onError(String errorString, boolean fatal) {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCustomViewShown(View customView) {
            }

            @Override
            public void onCustomViewHidden() {
            }
        };
        videoFragment.setVideoListener(viewListener);

        contentView = findViewById(ViewIds.lyContenido);
        tasksDoubtsView = findViewById(ViewIds.act_video_lyTareasDudas);
        lessonPager = (ViewPager) findViewById(ViewIds.lessonViewPager);

        if (titleView != null) {
            titleView.setText(ticket.getDiagnostico());
        }

        if (commentsView != null) {
            commentsView.setText(ticket.getComentarios());
        }

        // The cookie is stored before any checks, so the premium logic sees the latest value,
        // including null. A missing or invalid cookie opens the login dialog instead of building
        // content.
        MainViewModel model = ViewModelProviders.of(this).get(MainViewModel.class);
        model.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(@Nullable AuthCookie authCookie) {
                VideoActivity.this.authCookie = authCookie;
                if (authCookie!=null && authCookie.isValid()) {
                    // In tutor-review mode a non-tutor account only gets an error dialog whose
                    // button closes the activity, and initContent never runs.
                    if (tutorReview) {
                        // Si es vista de tutor solo los tutores pueden utilizarla
                        if (!authCookie.user.isTutor()) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(VideoActivity.this);
                            dialog.setTitle(Strings.error);
                            dialog.setMessage("El usuario actual no es tutor");
                            dialog.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                            return;
                        }
                    }
                    initContent();
                } else {
                    LoginInfoDialog.show(getSupportFragmentManager(), true);
                }
            }
        });

        Configuration orientation = getResources().getConfiguration();
        Log.d("VideoActivity", "ORIENTATION: " + getResources().getConfiguration().orientation);
        // Applies fullscreen for the starting orientation right away; later rotations arrive
        // through onConfigurationChanged.
        handleOrientation(orientation.orientation);

        // Sorts the sensor angle (0 to 359 degrees, or -1 when unknown) into coarse states, with
        // gaps between bands so small wobbles do not flip the state. Angles within 35 degrees of 0
        // give state 1, 146–214 give 3, 56–124 give 4 and 236–304 give 2. An angle in a gap keeps
        // the previous state. Example: with lastState 1, an angle of 90 gives 4, while 130 leaves
        // it at 1.
        orientationListener = new OrientationEventListener(this) {

            private int lastState = 0;

            @Override
            public void onOrientationChanged(int orientation) {
                int oldstate = lastState;
                if ((orientation >= 35 && orientation <= 325) || lastState == 1) {
                    if (orientation > 145 && orientation < 215 && lastState != 3) {
                        lastState = 3;
                    } else if (orientation > 55 && orientation < 125 && lastState != 4) {
                        lastState = 4;
                    } else if (orientation > 235 && orientation < 305 && lastState != 2) {
                        lastState = 2;
                    }

                } else {
                    lastState = 1;
                }
                if (oldstate != lastState) {
                    // Only on a state change while a forced portrait is pending does it check the
                    // raw angle. When that angle equals 1 or 9, control goes back to the full
                    // sensor and the pending flag clears.
                    if (restoreOrientationPending) {
                        if (orientation == 1 || orientation == 9) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                            restoreOrientationPending = false;
                        }
                    }
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is inflated only for a completed ticket whose video review is streamed by
        // Vimeo. Returning true shows the menu even when nothing was inflated.
        boolean compartirVisible = ticket.isCompleted()
                && ticket.hasVideoReview()
                && "vimeo".equalsIgnoreCase(ticket.getVideoReview().getStreamingProvider());

        if (compartirVisible) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(AnalisisMenuIds.compartir_ticket, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow uses the same step-by-step back handling as the hardware button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == ViewIds.menu_item_share_custom) {
            // Sharing needs a premium user. Otherwise the share-specific premium prompt is shown,
            // unless a prompt is already visible.
            boolean canShare = (!ticket.requiresPremium() || (authCookie != null && authCookie.isValid()))
                    && authCookie.user.isPremium();

            if (canShare) {
                // The shared text is the ticket's share message, then a space, then its link, sent
                // as plain text through a chooser.
                String link = ticket.share_link_message + " " + ticket.share_link;

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
                sharingIntent.setType("text/plain");
                startActivity(AndroidUtils.createChooser(VideoActivity.this, sharingIntent));
            } else {
                if (premiumDialog == null || !premiumDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(Strings.video_completo_hazte_premium_share_titulo);
                    builder.setMessage(Strings.video_completo_hazte_premium_msg);
                    builder.setPositiveButton(Strings.video_completo_hazte_premium_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DossierSuscripcionActivity.launch(VideoActivity.this);
                        }
                    });
                    builder.setNegativeButton(Strings.video_completo_hazte_premium_button_cancelar, null);
                    premiumDialog = builder.show();
                }
            }
        }
        // The share branch still falls through to the default handling after acting.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with disable in onStop, so the sensor listener is only registered while the
        // activity is started.
        orientationListener.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationListener.disable();
    }
}
