/*
 * Concrete application for this app: it supplies every SosConfig setting and replaces the chat
 * config. After the base startup it registers the analysis callbacks, sets the activity class used
 * by the upload services and applies the stored Vimeo token. The token is shared through the key
 * vimeo_token: the config listener saves it and initializes Tus when fetched content carries one,
 * and loadVimeoToken reuses it on later launches. The class also provides tap targets, ticket and
 * appointment tasks that call the ticket API, and helpers for video calls and transcoding that are
 * created on first use.
 */
package com.norreto.sswing;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norreto.sos.analisis.AnalisisFacade;
import com.norreto.sos.analisis.activity.CierresTicketsActivity;
import com.norreto.sos.analisis.vimeo.TusSetup;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.core.webservices.responsemodel.Contenido;
import com.norreto.sos.ticket.service.SubirAnalisisService;
import com.norreto.sos.ticket.service.SubirTicketSilabusService;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.custom.TarotFragmentFactory;
import com.norreto.sswing.tasks.PaymentTask2;
import com.braranex.www.chat.mvp.view.message.ProfileInfoViewHolder;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;
import com.jalsavex.conocete.R;

import app.ids.SosChat;
import app.sos.chat.config.FirebaseValidation;
import modules.app.main.BindingConstants;
import rendalia.ticket.ReadingTicketTask;
import rendalia.ticket.UpdateTicketReviewTask;
import app.ticket.api.TicketApiProvider;
import app.ticket.api.TicketResponse;
import retrofit2.Call;
import retrofit2.Response;
import app.media.ffmpeg.FfmpegVideoTranscoder;
import app.avatar.AvatarWidgetFactory;
import app.content.VideoCallProvider;
import app.network.Result;
import app.core.CoreApplication;
import app.core.AppNavigator;
import app.auth.result.AuthProvider;
import profile.manager.ProfileViewFactory;
import app.core.task.ResultTask;
import app.core.task.ResultCallback;
import app.navigation.NavigationEvent;
import app.navigation.NavigationEntry;
import app.videocall.VideoCallNavigator;
import app.util.CoreUtils;
import app.ui.placepicker.LocationPickerProvider;
import app.common.lib.subscription.TextValidators;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConoceteApp extends CommonSosApp {

    /**
     * Null until the first getSessionStore2 call creates it.
     */
    private VideoCallProvider helper;

    private void initServices() {
        AnalisisFacade.init(new AnalisisFacade.AnalisisDelegate() {
            @Override
            public Spanned buildSpannedText(Context context, Map<String, String> extra) {
                return ProfileInfoViewHolder.buildInfoText(context, SosChat.getConfig().toEntries(extra));
            }

            @Override
            public Fragment createTicketFragment(AuthCookie authCookie, View.OnTouchListener listener, Ticket ticket) {
                // The chat id joins first name, ticket id and diagnosis; ticket 12 gives
                // "<firstname>/ticket/12/<diagnostico>".
                final String userId = authCookie.user.firstname + "/ticket/" + ticket.id_ticket + "/" + ticket.getDiagnostico();
                final String countryForChat = ticket.getSupportChannel();
                final MessageChatFragment ticketChatFragment = MessageChatFragment.newIssueInstance(ticket.issue_id, userId, countryForChat, true, false);
                // The caller's touch listener is assigned straight onto the fragment's field.
                ticketChatFragment.inputTouchListener = listener;
                return ticketChatFragment;
            }

            @Override
            public ResultTask<Void, Void, Result<ChargeUser>> chargeUser(CoreApplication context, AuthCookie authCookie, String token, Product tipoProducto) {
                // The payment task is returned without being started.
                return new PaymentTask2(context, authCookie, token, tipoProducto);
            }
        });
        // These fields are static, so the assignments hold for the whole process.
        SubirTicketSilabusService.serviceClass = MainActivity.class;
        SubirAnalisisService.serviceClass = MainActivity.class;
    }

    private void loadVimeoToken() {
        final Preferences prefs = new Preferences(this);
        // An empty or missing value means the config listener has not saved a token yet, and Tus
        // is left alone until content supplies one.
        final String vimeoAccessToken = prefs.getString("vimeo_token");
        if(!CoreUtils.hasEmptyValue(vimeoAccessToken)){
            // Update from prefs
            TusSetup.initFromResource(this,vimeoAccessToken);
        }
    }

    @Override
    public int getVersionCode() {
        return R.drawable.ic_stat_onesignal_default;
    }

    @Override
    public ProfileViewFactory createDefaultConfig() {
        // Starts from the base factory and adds the location picker and avatar creators to it.
        final ProfileViewFactory factory = super.createDefaultConfig();
        factory.registerCreator(new LocationPickerProvider());
        factory.registerCreator(new AvatarWidgetFactory());
        return factory;
    }

    @Override
    public int getDefaultVersion() {
        return R.drawable.cabecera_login;
    }

    @Override
    public List<NavigationEntry> getTapTargets() {
        // A new list is built on every call, with two entries: ON_SHOW_MAIN under the name course
        // and ON_EXPAND_COURSE under the name lesson, each with a key and texts from resources.
        List<NavigationEntry> list = new ArrayList<>();
        list.add(new NavigationEntry(NavigationEvent.ON_SHOW_MAIN,
                        "course",
                        "tap_target_main_course",
                        getString(R.string.tip_course_know_how_title),
                        getString(R.string.tip_course_know_how_subtitle)
                ));
        list.add(new NavigationEntry(NavigationEvent.ON_EXPAND_COURSE,
                        "lesson",
                        "tap_target_expand_course",
                        getString(R.string.tip_first_know_how_lesson_title),
                        getString(R.string.tip_first_know_how_lesson_subtitle)
                ));
        return list;
    }

    @Override
    public int getNotificationId() {
        return 56;
    }

    @Override
    public String getApiBaseUrl() {
        return "1.56 No Limits";
    }

    @Override
    public VideoCallNavigator getSessionStore2() {
        if (helper == null) {
            // Checked again under the application's lock, so concurrent first calls create only
            // one provider.
            synchronized (this) {
                if (helper == null) {
                    helper = new VideoCallProvider();
                }
            }
        }
        return helper;
    }

    @Override
    public AuthProvider.ResultCallback getServiceClient() {
        // dataProvider is assigned when the instance is constructed, before onCreate runs.
        return dataProvider;
    }

    @Override
    public boolean isVersionCheckDisabled() {
        // Version checks stay on.
        return false;
    }

    @Override
    public ResultTask<Void, Void, Result<Ticket>> createTicketTask(Context context, int idDoc, String receptorName, String birthday) {
        return new UpdateTicketReviewTask(context, idDoc, receptorName, birthday);
    }

    @Override
    public ResultTask<Void, Void, Result<Ticket>> createTicketTaskWithDuration(Context context, int idDoc, String receptorName, String birthday,
                                                                                int questionCategory, long duration) {
        return new UpdateTicketReviewTask(context, idDoc, receptorName, birthday, questionCategory, duration);
    }


    @Override
    public ResultTask<Void, Void, Result<Ticket>> createTicketTaskFull(Context context, int idCategory, int ticketQualification, long duration,
                                                                 String ticketResource, int idDoc, String birthday) {
        return new ReadingTicketTask(context, idCategory, ticketQualification,
                duration, ticketResource, idDoc, birthday);
    }

    /** The client's chosen date for his tarot ticket in review (a date proposed in the chat). */
    @Override
    public ResultTask<Void, Void, Result<Ticket>> registerTarotAppointment(Context context, int clientId, String timeZone,
                                                                         String ticketType, int ticketId, long date) {
        // The anonymous subclass captures the arguments and supplies only the API call; cookie
        // lookup, execution and result mapping happen in AppointmentTask.compute.
        return new AppointmentTask(context) {
            @Override
            Call<TicketResponse> call(String cookie) {
                return TicketApiProvider.getTicketApi().updateTicketSchedule(cookie, clientId, timeZone, ticketType, ticketId, date);
            }
        };
    }

    /** The chosen date for the natal chart ticket in review, with the chart to be reviewed in it. */
    @Override
    public ResultTask<Void, Void, Result<Ticket>> registerRendaLiaAppointment(Context context, int clientId, int ticketIdToReview,
                                                                            long date, String timeZone, int ticketId, String ticketType) {
        return new AppointmentTask(context) {
            @Override
            Call<TicketResponse> call(String cookie) {
                // The argument order differs from the tarot call: ticketIdToReview goes last.
                return TicketApiProvider.getTicketApi().updateTicketData(cookie, ticketType, ticketId, date, timeZone, ticketIdToReview);
            }
        };
    }

    /** Sends one ticket update with the signed-in user's cookie; a note in the answer is the failure. */
    abstract static class AppointmentTask extends ResultTask<Void, Void, Result<Ticket>> {
        private final Context context;

        AppointmentTask(Context context) {
            // The string is the task name handed to ResultTask.
            super("RegisterAppointmentTask");
            this.context = context;
        }

        abstract Call<TicketResponse> call(String cookie);

        @Override
        protected Result<Ticket> compute(Void... params) {
            Result<Ticket> result = new Result<>();
            try {
                // The cookie is read from the repository on each run; any exception here or in the
                // call, including one from a missing cookie, becomes a throwable failure in the
                // catch below.
                String cookie = ((CoreApplication) context.getApplicationContext()).getRepository().getCookie().cookie;
                // execute runs the call synchronously on the thread running compute.
                Response<TicketResponse> response = call(cookie).execute();
                // A non-2xx status or a null body fails with a fixed message; a success with a
                // non-empty note fails with that note; only a success with an empty note succeeds
                // with the body.
                if (!response.isSuccessful() || response.body() == null) {
                    result.failWith("No se pudo registrar la cita");
                } else if (!CoreUtils.hasEmptyValue(response.body().note)) {
                    result.failWith(response.body().note);
                } else {
                    result.succeedWith(response.body());
                }
            } catch (Exception e) {
                result.failWithThrowable(e);
            }
            return result;
        }
    }

    AuthProvider.ResultCallback dataProvider = new AuthProvider.ResultCallback() {
        // Shared across calls: it is created on the first onResult and reused afterwards.
        FfmpegVideoTranscoder transcoder = null;

        @Override
        public void onResult(ResultCallback<AuthProvider> callback) {
            if (transcoder == null) {
                transcoder = new FfmpegVideoTranscoder();
            }
            final FfmpegVideoTranscoder value = transcoder;
            Result<AuthProvider> data = new Result<>();
            // Always reports success and calls back synchronously on the caller's thread.
            data.succeedWith(value);
            callback.onResult(data);
        }
    };

    @Override
    protected SosConfig.SosConfigBuilder configureBuilder(SosConfig.SosConfigBuilder builder) {
        FirebaseValidation validation = new FirebaseValidation(
                "https://YOUR_FIREBASE_PROJECT.firebaseio.com"
                , "YOUR_FIREBASE_PROJECT"
                , "YOUR_FIREBASE_PROJECT.appspot.com");
        builder.setAppClient(getString(R.string.app_client));
        builder.setEnvironment("production");
        builder.setConfigurationLink(getString(R.string.config_activity_scheme) + "://" + getString(R.string.config_activity_host));
        builder.setStripeRedirectScheme(getString(R.string.stripe_redirect_scheme));
        builder.setStripeRedirectHost(getString(R.string.stripe_redirect_host));
        builder.setMainTitle(getString(R.string.main_title));
        builder.setVersion(BindingConstants.defaultTag);
        builder.setGoogleAppId(getString(R.string.google_signin_api_id));
        // False makes the base setupLogging use LogLevel.NONE for WebServices.
        builder.setVerbose(false);
        // A sos.backend.url system property, when set, replaces the default base URL.
        builder.setWebServicesBaseUrl(System.getProperty("sos.backend.url", "https://backend.example/api/"));
        builder.setFirebaseValidation(validation);
        builder.setPrimaryColorResId(R.mipmap.ic_launcher);
        builder.setSecondaryColorResId(R.drawable.ic_admin_chat);
        builder.setAccentColorResId(R.drawable.background_splash);
        builder.setChatIconResId(R.drawable.logo_sos_circle_name);
        builder.setChatIconSmallResId(R.drawable.logo_sos_circle_name_background);
        builder.setAnalytics(new TarotFragmentFactory(this));
        builder.setListener(new SosConfig.ConfigListener() {
            @Override
            public void configure(Context context, Preferences prefs, Contenido contenido) {
                // Only a non-empty token is saved and applied, so a response without one keeps the
                // token from an earlier launch.
                if (!CoreUtils.hasEmptyValue(contenido.vimeo_access_token_for_android)) {
                    prefs.putString("vimeo_token", contenido.vimeo_access_token_for_android);
                    // Init Tus with the new token
                    TusSetup.initFromResource(context, contenido.vimeo_access_token_for_android);
                }
            }
        });
        return builder;
    }

    @Override
    protected void setupErrorHandling() {
        // Replaces the base SosChatConfig initialization; the base onCreate calls this after the
        // config is built.
        SosChat.init(new AnalysisChatConfig(this));
    }

    @Override
    public void onCreate() {
        // super.onCreate builds the config and runs the shared setup first, so the services
        // registered below find SosChat and the config ready.
        super.onCreate();
        initServices();
        loadVimeoToken();
    }

    @Override
    public Intent createHomeIntent() {
        return new Intent(this, CierresTicketsActivity.class);
    }

    @Override
    public AppNavigator getNavigator() {
        // A new TextValidators is created on every call.
        return new TextValidators();
    }
}
