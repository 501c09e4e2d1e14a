/*
 * Shows one lesson: it plays the lesson's video, lists the user's past readings, and shows either
 * a pay button or a "service paid" button depending on credits found in the auth cookie. onCreate
 * reads the category and lesson extras written by buildIntent and builds the views and video
 * player. It also starts the plans task early so BuyProductTask can later wait on its result, and
 * it observes course progress, which fills course and calls refreshContent. The pay path runs
 * BuyProductTask, which looks up a product and a credit-card pay option and opens TarjetaActivity.
 * The paid path asks the user to confirm profile data, runs CreateTarotTicketTask through
 * createRoom and opens the chat. Rotation moves the video view between two frames, so landscape
 * means fullscreen.
 */
package com.norreto.sswing.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TicketTarot;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.UserPayment;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.tasks.CreateTarotTicketTask;
import com.norreto.sswing.tasks.PlaybackIssueTask;
import com.norreto.sswing.tasks.SetLessonViewedTask;
import com.norreto.sswing.tasks.WizardStepsPlansTask;
import com.norreto.sswing.view.TicketTarotList;
import com.norreto.sswing.view.VideoContainerController;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;

import app.network.Result;
import app.core.CommonStrings;
import app.core.CoreApplication;
import app.activity.BaseSosActivity;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.KeyedValue;
import app.viewmodel.MainViewModel;
import app.util.CoreUtils;
import lib.main.app.ColorResources;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.ExpansionBinding;

/**
 * Acts as the click listener for the pay and service-paid buttons and dispatches on the view id in
 * onClick.
 */
public class LeccionCupoliaActivity extends BaseSosActivity implements View.OnClickListener {
    private static final String TAG = "LeccionCupoliaActivity";
    /**
     * Null until the progress LiveData first emits. While it is null, pay and confirm return early
     * and the about, rules and FAQ texts stay empty.
     */
    protected ItemEntity course;
    private ExpansionBinding binding;
    private Toolbar toolbar;
    private VideoContainerController videoPlayer;
    private TicketTarotList ticketsList;

    /**
     * Holds refreshContent's last decision so that leaving fullscreen can restore the pay button,
     * which fullscreen always hides.
     */
    private boolean payButtonVisible;
    /**
     * Started in onCreate, so its result may already be cached by the time BuyProductTask waits on
     * it.
     */
    private WizardStepsPlansTask plansTask;
    private CategoryEntity category;
    protected LessonEntity lesson;
    /**
     * Kept so that a finished task's result can decide whether the lesson needs marking again.
     */
    private SetLessonViewedTask videoViewTask;
    /**
     * Shared by createRoom and BuyProductTask. Each of them dismisses it when its work ends.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so that repeated taps start a new purchase only after the previous one has finished.
     */
    private BuyProductTask buyTask;
    private CreateTarotTicketTask createRoomTask;
    /**
     * Registered at most once, in confirmPaidService, and removed in onDestroy.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_leccion_cupolia);
        toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // These keys must match buildIntent. The lesson is dereferenced right below, so a missing
        // extra fails in onCreate.
        category = intent.getParcelableExtra("categoria");
        lesson = intent.getParcelableExtra("leccion");

        // Must run before load because setupViews creates videoPlayer through setupVideoView.
        setupViews(intent);

        videoPlayer.load(lesson.asReproducible());

        plansTask = new WizardStepsPlansTask(this, true);
        // Only started here. BuyProductTask later blocks on waitForResult instead of loading the
        // plans again.
        plansTask.execute();

        // Progress is looked up by lesson.number. Every emission replaces course and redraws the
        // content, and the observer assumes a non-null value.
        LiveData<CourseWithLessons> viewModelLiveData = ViewModelProviders.of(this).get(MainViewModel.class).getProgress(lesson.number);
        viewModelLiveData.observe(this, new Observer<CourseWithLessons>() {
            @Override
            public void onChanged(CourseWithLessons progress) {
                course = progress.course;
                refreshContent();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenName() {
        return "LeccionCupolia";
    }

    @Override
    public void onAuthCookieChanged(AuthCookie oldCookie) {
        super.onAuthCookieChanged(oldCookie);
        // Stores the cookie passed in, and refreshContent reads it back from the binding.
        binding.setCookie(oldCookie);
        refreshContent();
    }

    /**
     * Muestra un mensaje cuando el usuario ya compró el servicio.
     */
    public void showPaidWizard() {
        // Highlights the transparent overlay above the paid button. Tapping the target forwards a
        // click to servicePaidButton, so the normal onClick path runs.
        com.getkeepsafe.taptargetview.TapTarget builder = com.getkeepsafe.taptargetview.TapTarget.forView(findViewById(ResourceIds.btServicePaidTransparent),
                "Ya puedes comenzar", "Solicita el inicio de tu lectura desde aquí");
        //Configurando opciones opcionales
        builder.cancelable(true);
        builder.transparentTarget(true);
        builder.outerCircleColor(ColorResources.wizard_circle);
        builder.drawShadow(true);
        builder.dimColor(ColorResources.black);

        com.getkeepsafe.taptargetview.TapTargetView.showFor(this, builder, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
            @Override
            public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTargetView) {
                super.onTargetClick(tapTargetView);
                Log.e(TAG, "onTargetClick");
                binding.servicePaidButton.performClick();
            }
        });
    }

    public void refreshContent() {
        // The title is always set, even when the cookie check below returns early.
        setTitle(lesson.title);

        AuthCookie cookie = binding.getCookie();
        // Without a valid cookie, the buttons, history and course texts keep whatever state they
        // had before.
        if (cookie == null || !cookie.isValid()) {
            return;
        }

        User user = cookie.user;
        String fullName = user.datos_perfil.get("nombre") + " " + user.datos_perfil.get("apellidos");
        ticketsList.populate(user.historial_tickets_tarot, fullName);
        // The history section is hidden when the user has no past tickets.
        if (CoreUtils.isCollectionEmpty(user.historial_tickets_tarot))
            binding.historyLayout.setVisibility(View.GONE);
        else
            binding.historyLayout.setVisibility(View.VISIBLE);

        // Credit is looked up by the lesson id as a string, for example id 42 becomes "42".
        UserPayment.ServiceCredit credit = User.findServiceCredit(cookie.user, Integer.toString(lesson.id));
        if (credit != null) {      // Se muestra el botón de confirmación
            binding.servicePaidButton.setVisibility(View.VISIBLE);
            binding.payButton.setVisibility(View.GONE);
            payButtonVisible = false;
            Preferences preferences = new Preferences(this);
            // The flag is written right after the first showing, so the guide appears once until
            // the preference is cleared.
            boolean wizardShown = preferences.getBoolean(
                    "tarot_wizard_visited", false);
            if (!wizardShown) {
                showPaidWizard();
                preferences.putBoolean("tarot_wizard_visited", true);
            }
        } else {
            UserPayment.ServiceCredit serviceCredit = null;
            // As a fallback, a course-level credit keyed by course.id counts as paid only when its
            // credit is above zero. A credit of 0 leads to the pay button.
            if (course != null && user.services_credits != null) {
                serviceCredit = user.services_credits.get(course.id);
            }
            if (serviceCredit != null && serviceCredit.credit > 0) {
                binding.servicePaidButton.setVisibility(View.VISIBLE);
                binding.payButton.setVisibility(View.GONE);
                payButtonVisible = false;
            } else {    // Se muestra el botón de pagar
                binding.servicePaidButton.setVisibility(View.GONE);
                binding.payButton.setVisibility(View.VISIBLE);
                payButtonVisible = true;
            }
        }

        // The course's tag, note and label fields are rendered as HTML into the about, rules and
        // FAQ views.
        if (course != null) {
            ((TextView) findViewById(ResourceIds.txAcerca)).setText(
                    AndroidUtils.fromHtml(course.tag));
            ((TextView) findViewById(ResourceIds.txReglas)).setText(
                    AndroidUtils.fromHtml(course.note));
            ((TextView) findViewById(ResourceIds.txFAQ)).setText(
                    AndroidUtils.fromHtml(course.label));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A pay tap is ignored until the course has loaded.
        if (id == ResourceIds.act_leccion_btPagar) {
            if (course != null)
                startBuyProduct();
        } else if (id == ResourceIds.btServicePaid) {
            confirmPaidService();
        }
    }

    private void startBuyProduct() {
        if (course == null) return;

        // A new task starts only when none exists or the last one finished, so a tap during a
        // running purchase does nothing.
        if (buyTask == null || buyTask.getStatus() == AsyncTask.Status.FINISHED) {
            buyTask = new BuyProductTask();
            buyTask.execute();
        }
    }

    private void confirmPaidService() {
        if (course == null) return;

        // The cookie must already be set. The dialog below appears only when no credit keyed by
        // the lesson id is found.
        User user = binding.getCookie().user;
        UserPayment.ServiceCredit credit = User.findServiceCredit(user, Integer.toString(lesson.id));
        if (credit == null) {
            final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

            if (authStateListener == null) {
                authStateListener = new FirebaseAuth.AuthStateListener() {
                    @Override
                    public void onAuthStateChanged(FirebaseAuth firebaseAuth) { }
                };
                FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
            }

            // Without a signed-in user, the error is recorded and shown, and no confirmation
            // dialog appears.
            if (firebaseUser == null) {
                RuntimeException e = new RuntimeException("Sin información del usuario Firebase");
                FirebaseCrashlytics.getInstance().recordException(e);
                AndroidUtils.showErrorResDialog(this, StringResources.error_aplicacion);
                return;
            }
            // getIdToken(true) forces a token refresh. The pending task is handed to
            // CreateTarotTicketTask, which consumes it later.
            final Task<GetTokenResult> getTokenTask = firebaseUser.getIdToken(true);


            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // "Modificar" opens the profile screen to edit the data. Accepting goes on to
                    // create the chat room.
                    if (i == DialogInterface.BUTTON_NEGATIVE) {
                        Intent intent = new Intent(LeccionCupoliaActivity.this, PerfilActivity.class);
                        startActivity(intent);
                    } else if (i == DialogInterface.BUTTON_POSITIVE) {
                        createRoom(getTokenTask);       // creando una sala
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final StringBuilder datos = new StringBuilder();
            // The message shows the full name and birth date exactly as they are stored in
            // datos_perfil.
            String fullName = user.datos_perfil.get("nombre") + " " + user.datos_perfil.get("apellidos");
            datos.append("Confirmanos que tus datos son correctos:\n\n");
            datos.append("Nombre:\n\t\t\t").append(fullName);
            datos.append("\nNacimiento:\n\t\t\t").append(user.datos_perfil.get("fechaNacimiento"));
            builder.setMessage(datos.toString());
            builder.setPositiveButton(CommonStrings.aceptar, listener);
            builder.setNegativeButton("Modificar", listener);
            builder.show();
        }
    }

    private void createRoom(Task<GetTokenResult> getTokenTask) {
        // This can be null when the lesson description has fewer than three dash-separated parts.
        final String chatId = parseRoomName(lesson);

        if (progressDialog != null) progressDialog.dismiss();
        // The dialog is indeterminate and not cancelable. It is dismissed only by onResult or by a
        // later dialog replacing it.
        progressDialog = ProgressDialog.show(this, null, "Creando sala...", true, false);

        // If a room task is still running, the dialog is shown but no second task starts. The
        // running task's listener dismisses it.
        if (createRoomTask == null || createRoomTask.getStatus() == AsyncTask.Status.FINISHED) {
            final CoreApplication app = (CoreApplication) getApplication();
            createRoomTask = new CreateTarotTicketTask(app, chatId,
                    lesson.number, lesson.title, getTokenTask);
            createRoomTask.setResultListener(new ResultListener<Result<KeyedValue<Issue>>>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Result<KeyedValue<Issue>> result) {
                    if (progressDialog != null) progressDialog.dismiss();

                    // On success, the new issue's key opens the chat. On failure, "error_conexion"
                    // gets the connection dialog and any other key is translated into a message.
                    if (result.isSuccess()) {
                        final KeyedValue<Issue> keyedIssue = result.data;
                        String issueKey = keyedIssue.key;

                        openChat(issueKey);
                    } else {
                        String errorMsgKey = result.error;
                        if ("error_conexion".equals(errorMsgKey))
                            AndroidUtils.showConnectionDialog(LeccionCupoliaActivity.this);
                        else
                            AndroidUtils.showErrorMessageDialog(LeccionCupoliaActivity.this,
                                    app.translateKey(errorMsgKey));
                    }
                }
            });
            createRoomTask.execute();
        }
    }

    private void openChat(String objectUuid) {
        String issueId = binding.getCookie().user.id + "/" + category.id +
                "/" + lesson.number + "/" + lesson.id;

        // The room name is derived again from the lesson, the same way createRoom does it.
        MessageChatActivity.startWithTapTarget(this, objectUuid, lesson.title,
                parseRoomName(lesson), false, true);
    }

    /**
     * Splits on '-' into at most three parts and keeps the third part whole. For example "a-b-c-d"
     * gives "c-d", while "a-b" or an empty description gives null.
     */
    public static String parseRoomName(LessonEntity lesson) {
        String chatId = null;

        if (!CoreUtils.hasEmptyValue(lesson.description)) {
            String[] token = lesson.description.split("-", 3);
            if (token.length > 2)
                chatId = token[2];
        }
        return chatId;
    }

    @Override
    protected void onDestroy() {
        if (authStateListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to fullscreen and any other orientation switches back to the embedded
        // layout.
        applyOrientation(newConfig.orientation);
    }

    /**
     * Counterpart of onCreate. The extras keys here and there must stay the same.
     */
    public static Intent buildIntent(Context context, CategoryEntity category,
                                     LessonEntity lesson) {
        Intent intent = new Intent(context, LeccionCupoliaActivity.class);
        intent.putExtra("categoria", category);
        intent.putExtra("leccion", lesson);

        return intent;
    }

    private void setupVideoView() {
        ConstraintLayout videoLayout = (ConstraintLayout) findViewById(ResourceIds.act_leccion_lyContenedorVideoView);

        VideoViewListener videoViewListener = new VideoViewListener() {
            @Override
            public void onCustomViewHidden() {

            }

            @Override
            public void onFinished() {
                // Reaching the end of the video is what marks the lesson as viewed.
                markVideoWatched();
            }

            @Override
            public void onCustomViewShown(View view) {

            }

            @Override
            public void onPageLoaded() {

            }

            @Override
            public void onReady() {
                // Playback starts automatically once the player reports it is ready, with the
                // spinner hidden first.
                videoPlayer.hideProgress();
                videoPlayer.videoView.play();
            }

            @Override
            public void onHalfTimeReached() {

            }

            @Override
            public void onError(String mediaUrl, boolean lastError) {
                // Every playback error is reported, but only the last one replaces the player with
                // the error view.
                CoreApplication myApp = getCoreApp();
                new PlaybackIssueTask(myApp, lesson, mediaUrl,
                        mediaUrl).execute();
                if (lastError) {
                    // Muestra error
                    videoPlayer.showError(mediaUrl);
                }
            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onStopPositionReached() {

            }
        };

        videoPlayer = new VideoContainerController(getSupportFragmentManager(), videoLayout, videoViewListener);
        // Retry clicks are routed to this activity's onClick.
        videoPlayer.retryButton.setOnClickListener(this);
    }

    private void setupViews(Intent intent) {
        setTitle(lesson.title);

        //  Se instancia el controlador del VideoView
        setupVideoView();

        // Crea la lista de tickets
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row's tag holds its TicketTarot, and the row opens the chat for that
                // ticket's issue_id.
                TicketTarot ticketTarot = (TicketTarot) view.getTag();
                String issueId = ticketTarot.issue_id;
                openChat(issueId);
            }
        };
        LinearLayout listLayout = (LinearLayout) findViewById(ResourceIds.lyTicketsTarot);
        ticketsList = new TicketTarotList(listLayout, onItemClickListener);

        binding.servicePaidButton.setOnClickListener(this);
        binding.payButton.setOnClickListener(this);

        // Applied once at start, so an activity created in landscape opens straight into
        // fullscreen.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    private void markVideoWatched() {
        // A new task runs only when none has run yet or the last one finished with a false result.
        // A successful mark is never repeated and a running one is never duplicated.
        if (videoViewTask == null || (videoViewTask.getStatus() == AsyncTask.Status.FINISHED
                && !videoViewTask.getLastResult())) {
            Log.d(TAG, "marcarVideoVisto");
            videoViewTask = new SetLessonViewedTask(this);
            videoViewTask.execute(lesson);
        }
    }

    private void setFullscreen(boolean fullscreen) {

        if (fullscreen) {
            ViewParent videoParent = videoPlayer.rootView.getParent();
            // Returning when the video is already in the target frame makes repeated calls do
            // nothing.
            if (videoParent == binding.fullscreenFrame) {
                return;
            }
            binding.scrollView.setVisibility(View.GONE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getSupportActionBar().hide();
            videoPlayer.setFullscreen(true);

            // The view must leave its current parent before addView, because Android rejects
            // adding a view that still has a parent.
            binding.videoFrame.removeView(videoPlayer.rootView);

            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoPlayer.rootView.getLayoutParams();
            videoParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            videoParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

            binding.fullscreenFrame.addView(videoPlayer.rootView, videoParams);

            // The pay button is always hidden in fullscreen, and payButtonVisible restores it
            // afterwards.
            binding.payButton.setVisibility(View.GONE);
        } else {
            ViewParent videoParent = videoPlayer.rootView.getParent();
            if (videoParent == binding.videoFrame) {
                return;
            }

            binding.scrollView.setVisibility(View.VISIBLE);

            // Because the mask is FLAG_FULLSCREEN only, this call just clears the fullscreen bit.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();

            videoPlayer.setFullscreen(false);

            binding.fullscreenFrame.removeView(videoPlayer.rootView);

            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoPlayer.rootView.getLayoutParams();


            // Ajusta las dimensiones del VideoView según la orientación.
            videoParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // In the embedded layout the player keeps full width but only the height its content
            // needs.
            videoParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            binding.videoFrame.addView(videoPlayer.rootView, videoParams);

            binding.payButton.setVisibility(payButtonVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void applyOrientation(int orientation) {
        // ORIENTATION_LANDSCAPE is the only value that selects fullscreen.
        boolean fullscreen = orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullscreen(fullscreen);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * This is an inner class, so it reads the activity's course, plansTask and progressDialog
     * directly.
     */
    public class BuyProductTask extends AsyncTask<Void, Void, Product> {
        /**
         * Set on the background thread and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        private PayOption payOption;

        @Override
        protected void onPreExecute() {
            // Para mostrar el progreso, verificamos si el resultado está en caché
            if (!plansTask.isResultAvailable()) {
                // The loading dialog appears only when plans still have to arrive and no other
                // dialog is showing.
                if (progressDialog == null || !progressDialog.isShowing())
                    progressDialog = ProgressDialog.show(LeccionCupoliaActivity.this, null,
                            getString(StringResources.loading_plans), true, false);
            }
        }

        @Override
        protected Product doInBackground(Void... voids) {
            Result<WizardStepsPlans> result;
            WizardStepsPlans plans;
            Product product = null;
            try {
                // Blocks the background thread until plansTask completes. A failure or an
                // interruption leaves plans null, which yields a null product.
                result = plansTask.waitForResult();
                if (result != null && result.isSuccess())
                    plans = result.data;
                else
                    plans = null;
            } catch (InterruptedException e) {
                Log.e(TAG, "ComprarProductoTask", e);
                plans = null;
            }
            if (plans != null) {
                // The product is matched by the course id as a string. The pay option is always
                // the credit-card type.
                product = plans.findProductByCourseId(Integer.toString(course.id));
                payOption = plans.findPayOptionByType("credit_card");
            }
            return product;
        }

        @Override
        protected void onPostExecute(Product product) {
            if (progressDialog != null) progressDialog.dismiss();
            // The pay option is checked first, so when plans fail entirely the user sees the
            // payment-method error rather than the product error.
            if (payOption == null) {
                AndroidUtils.showErrorMessageDialog(LeccionCupoliaActivity.this,
                        getString(StringResources.cant_get_paimnet_method));
            } else if (product != null) {
                Intent intent = TarjetaActivity.createProductIntent(LeccionCupoliaActivity.this,
                        payOption, product);
                startActivityForResult(intent, 1);
            } else {
                AndroidUtils.showErrorMessageDialog(LeccionCupoliaActivity.this,
                        getString(StringResources.cant_get_asosited_product));
            }
        }
    }


}
