/*
 * Shows the user's analysis tickets and one upload button whose behaviour depends on a computed
 * UiState. Three activity-scoped LiveData sources (plans, auth cookie and pending upload ticket)
 * and the bound upload service each supply data or set a readiness flag. loadHistorial only runs
 * once the cookie, the pending upload and the service binding have all arrived. It then picks the
 * state, fills the ticket adapter and adds or removes a tutorial child fragment. A button tap goes
 * through performUploadAction to login, the send activity, settings, payment or a service retry,
 * and debug builds add menu items that run test tasks or force a state.
 */
package com.norreto.sos.analisis.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norreto.sos.analisis.AnalisisFacade;
import com.norreto.sos.analisis.AnalisisMenuIds;
import com.norreto.sos.analisis.ColorRes;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.activity.CierresTicketsActivity;
import com.norreto.sos.analisis.activity.EnviarAnalisisActivity;
import com.norreto.sos.analisis.activity.VideoActivity;
import com.norreto.sos.analisis.adapters.VideosAdapter;
import com.norreto.sos.analisis.binding.BaseAnalysisListBinding;
import com.norreto.sos.analisis.service.CloseAnalisisService;
import com.norreto.sos.analisis.tasks.AnalysisResetter;
import com.norreto.sos.analisis.tasks.DeleteAnalysisTask;
import com.norreto.sos.analisis.tasks.ResetAnalysisTask;
import com.norreto.sos.analisis.tasks.SimulationTask;
import com.norreto.sos.analisis.utils.TicketUtils;
import com.norreto.sos.analisis.viewmodel.AnalysisViewModel;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.ticket.service.SubirAnalisisService;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import app.kit.video.common.BuildConfig;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.LifecycleResultCallback;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.viewmodel.WizardViewModel;
import app.util.Callback;
import app.util.CoreUtils;
import app.upload.ticket.AnalysisUploadTicket;
import app.upload.ticket.UploadTicket;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.ArrayList;
import java.util.List;

public class AnalisisFragment extends Fragment implements View.OnClickListener {

    /**
     * Callback registered on UploadServiceConnection; it receives true after the service connects
     * and false after it disconnects. The connection's loops do not read the returned value.
     */
    public interface ServiceStateListener {
        boolean onConnectionChanged(boolean connected);
    }

    /**
     * Modes of the upload area. setState hides the panel and list only for LOGIN and
     * SUBIR_PRIMER_VIDEO. In performUploadAction, NO_SINCRONIZADO, SUBIR_VIDEO_PAGADO and SUBIENDO
     * have no branch, so a tap in those states does nothing.
     */
    public enum UiState {
        LOGIN,
        NO_SINCRONIZADO,
        SUBIR_PRIMER_VIDEO,
        SUBIR_SIGUIENTE_VIDEO,
        SUBIR_VIDEO_PAGADO,
        ESPERAR_PARA_SUBIR,
        HAZTE_PREMIUM,
        PENDIENTE_REVISION,
        SUBIENDO,
        ERROR_SUBIDA
    }

    /**
     * Non-static inner class, so it writes the enclosing fragment's serviceBound field and calls
     * its loadHistorial directly. It stores the binder, refreshes the screen, then notifies each
     * registered listener in order.
     */
    public class UploadServiceConnection implements ServiceConnection {

        /**
         * Kept in registration order; addListener skips a listener that is already present by
         * equals, so repeated registration gives one notification per event.
         */
        private List<ServiceStateListener> listeners = new ArrayList<>();

        private SubirAnalisisService.AnalysisBinder serviceBinder;

        public void addListener(ServiceStateListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        /**
         * True only while a binder is held and it reports an active upload. A bound but idle
         * service counts as not connected, so updateStateFromAnalysis will not pick SUBIENDO for
         * it.
         */
        public boolean isConnected() {
            return serviceBinder != null && serviceBinder.isUploading();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The flag is set before loadHistorial because loadHistorial returns early while
            // serviceBound is false. Any exception, including a ClassCastException from an
            // unexpected binder type, is logged and swallowed so the callback never throws.
            try {
                LogUtils.logInfo("AnalisisFragment", "onServiceConnected");
                serviceBinder = (SubirAnalisisService.AnalysisBinder) service;
                serviceBound = true;

                loadHistorial(false);
                for (ServiceStateListener l : listeners) {
                    l.onConnectionChanged(true);
                }
            } catch (Exception e) {
                LogUtils.logExceptionMessage("AnalisisFragment", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                LogUtils.logInfo("AnalisisFragment", "onServiceDisconnected");
                // The binder is cleared before the refresh so the loadHistorial call below sees
                // isConnected() as false.
                serviceBinder = null;

                serviceBound = true;
                loadHistorial(false);
                for (ServiceStateListener l : listeners) {
                    l.onConnectionChanged(false);
                }
            } catch (Exception e) {
                LogUtils.logExceptionMessage("AnalisisFragment", e);
            }
        }
    }

    /**
     * Latest value from MainViewModel. A null cookie or a null user sends loadHistorial to the
     * LOGIN state.
     */
    private AuthCookie authCookie;

    private ProgressDialog progressDialog;

    private SimulationTask simulationTask;

    private Dialog pendingDialog;

    private Dialog creditCardDialog;

    /**
     * A single instance for the fragment's whole life; the same object must be passed to
     * unbindService in onDestroy.
     */
    private final UploadServiceConnection uploadConnection = new UploadServiceConnection();

    /**
     * Held so onDestroy can detach its listener when the fragment goes away before the charge
     * finishes.
     */
    private ResultTask<Void, Void, Result<ChargeUser>> chargeTask;

    private ResetAnalysisTask resetTask;

    /**
     * Supplied by WizardViewModel; it is the source of the "credit_card" PayOption and of
     * defaultProduct used by payWithCreditCard.
     */
    private WizardStepsPlans wizardSteps;

    private Dialog payDialog;

    /**
     * One of the three gates checked at the top of loadHistorial.
     */
    private boolean serviceBound;

    private Dialog premiumDialog;

    private DeleteAnalysisTask deleteTask;

    private VideosAdapter ticketAdapter;

    /**
     * History taken from the cookie's user, passed through TicketUtils.removeDeletedAndSort when
     * the cookie arrives.
     */
    private List<Ticket> ticketHistory;

    /**
     * Set after the AnalysisViewModel observer has fired at least once, even with a null value.
     */
    private boolean subirReady;

    /**
     * Set after the auth cookie observer has fired at least once, even with a null cookie.
     */
    private boolean historyLoaded;

    /**
     * Null until the first setState. Read by showTapTarget and performUploadAction to decide what
     * a tap does.
     */
    private UiState uiState;

    /**
     * Pending upload from the local repository; null when there is none or when a completed one
     * has been discarded by the observer.
     */
    private AnalysisUploadTicket uploadAnalysis;

    private BaseAnalysisListBinding binding;

    /**
     * Looked up again by container id in onViewCreated so a recreated view does not add a second
     * panel.
     */
    private SuperiorAnalysisPanelFragment panelFragment;

    private Product defaultProduct;

    /**
     * Kept so onSaveInstanceState can store its scroll state.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Read from the "id_categoria" argument in onCreate and passed to the tutorial fragment. A
     * missing key yields 0.
     */
    private int categoryId;

    /**
     * Tracked so the tutorial is added at most once and removed once there are tickets to list.
     */
    private VideosTutorialFragment containerFragment;

    public AnalisisFragment() {
        // Receiver for ticket-viewed broadcasts; it is never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.norreto.sswing.action.STATE_MARK_TICKET_VIEWED".equals(intent.getAction())) {
                    loadHistorial(false);
                }
            }
        };
    }

    /**
     * Shows the upper panel and the list, and clears the history text binding so the first-video
     * prompt disappears.
     */
    private void showUploadForm() {
        binding.panelSuperiorContainer.setVisibility(View.VISIBLE);
        binding.setHistory(null);
        binding.analisisLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only LOGIN and SUBIR_PRIMER_VIDEO hide the panel and list and show the first-video prompt;
     * every other state shows the upload form. binding must already exist, so this must not run
     * before onCreateView.
     */
    private void setState(UiState uiState) {
        this.uiState = uiState;
        if (uiState != UiState.LOGIN && uiState != UiState.SUBIR_PRIMER_VIDEO) {
            showUploadForm();
        } else {
            binding.panelSuperiorContainer.setVisibility(View.GONE);
            binding.setHistory(getString(Strings.analisis_enviar_primer_video));
            binding.analisisLayout.setVisibility(View.GONE);
        }
    }

    /**
     * SUBIENDO wins when the service reports an upload, the ticket has no error and progress is
     * above zero. For example, connected with progress 35 and an empty error gives SUBIENDO, while
     * progress 0 or any error text falls back to the panel fragment's uploadStateFor.
     */
    private void updateStateFromAnalysis(UploadTicket analysis, boolean connected) {
        uiState = connected && CoreUtils.hasEmptyValue(analysis.error) && analysis.currentProgress > 0 ?
                UiState.SUBIENDO :
                SuperiorAnalysisPanelFragment.uploadStateFor(analysis, connected);
        setState(uiState);
    }


    /**
     * The tutorial is shown only when there is nothing to list: no history, no ticket in review
     * and no pending upload. The null check prevents stacking a second tutorial. Nulling the field
     * after removal lets it be added again later.
     */
    private void updateChildFragments(List<Ticket> history, Ticket ticket) {
        FragmentManager fm = getChildFragmentManager();
        boolean hasTickets = (history != null && !history.isEmpty()) || ticket != null
                || uploadAnalysis != null;

        if (!hasTickets) {
            if (containerFragment == null) {
                containerFragment = VideosTutorialFragment.newInstance(categoryId);
                FragmentTransaction trans = fm.beginTransaction();
                trans.add(ViewIds.fragment_container, containerFragment);
                trans.commit();
            }
        } else {
            if (containerFragment != null) {
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(containerFragment);
                trans.commit();
                containerFragment = null;
            }
        }
        // Forces a relayout of the container after the child transaction has been committed.
        binding.fragmentContainer.requestLayout();
    }

    /**
     * Each flag is set by a different asynchronous source, so the first real render happens when
     * the last of the three arrives. Until then the screen is not drawn from partial data.
     */
    private void loadHistorial(boolean newUpload) {
        if (!historyLoaded || !subirReady || !serviceBound) {
            return;
        }

        // A missing user is treated like no cookie: the screen shows the login state, and the
        // tutorial is shown because no tickets are passed.
        final AuthCookie authCookie = this.authCookie;
        if (authCookie == null || authCookie.user == null) {
            setState(UiState.LOGIN);
            updateChildFragments(null, null);
            return;
        }

        List<Ticket> history = ticketHistory;
        Ticket ticketRevision = this.authCookie.user.ticket_in_review;
        LogUtils.logInfo("AnalisisFragment", "cargarHistorial: historial: " + history + ", ticketInReview:" + ticketRevision + ", analisisSubir: " + uploadAnalysis);

        // The upload state depends on the binder at this moment, so each service connect or
        // disconnect triggers a fresh call through the connection callbacks.
        updateUi(ticketRevision, authCookie.user, history, uploadConnection.isConnected());
        updateChildFragments(history, ticketRevision);
    }

    /**
     * Users with extra_analysis above zero go straight to the send activity under request code 5,
     * whose RESULT_OK reloads the screen. Otherwise a dialog offers payment, and only its positive
     * button leads to payWithCreditCard. Assumes authCookie and its user are non-null.
     */
    private void startAnalysisUpload() {
        Context context = getContext();
        if (authCookie.user.extra_analysis > 0) {
            startActivityForResult(EnviarAnalisisActivity.createIntent(context), 5);
            return;
        }

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(Strings.analisis_pagar_analisis_mensaje);
        b.setPositiveButton(Strings.analisis_pagar_analisis_boton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payWithCreditCard();
            }
        });
        payDialog = b.show();
    }

    /**
     * Asks for confirmation first. "Yes" delegates to the panel fragment's deleteAnalysis; "No"
     * only closes the dialog.
     */
    private void confirmCancelAnalysis() {
        Context context = getContext();
        AlertDialog.Builder ob = new AlertDialog.Builder(context);
        ob.setMessage(Strings.analisis_cancelar_analisis_mensaje);
        ob.setTitle(Strings.analisis_cancelar_analisis_titulo);
        ob.setNegativeButton(Strings.no, null);
        ob.setPositiveButton(Strings.si, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                panelFragment.deleteAnalysis();
            }
        });
        ob.show();
    }

    /**
     * Needs a "credit_card" PayOption from the wizard plans. Without plans or that option, it logs
     * and shows an error dialog and stops. With a stored card the user chooses between that card
     * and another one; without one it goes straight to the application's purchase flow.
     */
    private void payWithCreditCard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        PayOption payOption = wizardSteps == null ? null : wizardSteps.findPayOptionByType("credit_card");
        if (payOption == null) {
            LogUtils.logExceptionMessage("AnalisisFragment", new RuntimeException("payOption not found"));
            AndroidUtils.showErrorMessageDialog(activity, "Opción de pago no encontrada");
            return;
        }
        // One listener serves both buttons and branches on which. The activity is fetched again
        // because the fragment may have been detached while the dialog was open.
        DialogInterface.OnClickListener res = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_NEGATIVE)   // Usar otra tarjeta
                {
                    // Hands off to the same purchase flow used when no card is stored, with the
                    // same option and product.
                    CoreApplication coreApp = (CoreApplication) activity.getApplication();
                    coreApp.purchaseProduct(activity, payOption, defaultProduct);
                } else if (which == DialogInterface.BUTTON_POSITIVE)  // Usar la tarjeta actual
                {
                    final CoreApplication coreApp = (CoreApplication) activity.getApplication();
                    // Charges the stored card id through the facade's delegate. The task is kept
                    // in chargeTask so onDestroy can clear its listener.
                    String cardId = authCookie.user.stripe_data.pay_card.id;
                    chargeTask = AnalisisFacade.getInstance().delegate.chargeUser(coreApp,
                            authCookie, cardId, defaultProduct);
                    chargeTask.setResultListener(new ResultListener<Result<ChargeUser>>() {
                        @Override
                        public void onStart() {
                            // Any earlier progress dialog is dismissed first so only one shows at
                            // a time.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = ProgressDialog.show(activity,
                                    "Procesando pago", "Espere por favor...");
                        }

                        @Override
                        public void onResult(Result<ChargeUser> result) {
                            // The progress dialog is closed before the activity check so it does
                            // not stay up when the fragment has been detached.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            if (result.isSuccess()) {
                                AndroidUtils.showMessageDialog(activity, "Pago completado con éxito");
                            } else {
                                String key = result.error;
                                // The "error_conexion" key gets the dedicated connection dialog;
                                // any other key is translated by the application before it is
                                // shown.
                                if ("error_conexion".equals(key)) {
                                    AndroidUtils.showConnectionDialog(activity);
                                } else {
                                    AndroidUtils.showErrorMessageDialog(activity, coreApp.translateKey(key));
                                }
                            }
                        }
                    });
                    chargeTask.execute();
                }
            }
        };
        // The message shows the stored card's last digits after three masked groups.
        if (authCookie.user.existsPayCard()) {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setMessage(getString(Strings.want_to_use_actual_credit_card) +

                    "\n\n**** **** **** " + authCookie.user.stripe_data.pay_card.ultimas_cifras + "\n\n" + getString(Strings.analisis_pagar_analisis_boton));
            b.setNegativeButton(getString(Strings.use_diferent_credit_card), res);
            b.setPositiveButton(getString(Strings.use_same_credit_card), res);
            creditCardDialog = b.show();
        } else {
            CoreApplication coreApp = (CoreApplication) activity.getApplication();
            coreApp.purchaseProduct(activity, payOption, defaultProduct);
        }
    }

    /**
     * The checks run in priority order: pending upload, then ticket in review, then empty history,
     * then non-premium, then the premium allowance. For example, a premium user with history, no
     * pending upload, nothing in review and allow_new_analysis false ends in ESPERAR_PARA_SUBIR.
     * The list is refreshed in every case.
     */
    private void updateUi(Ticket ticketInReview, User user, List<Ticket> history, boolean connected) {
        if (uploadAnalysis != null) {
            updateStateFromAnalysis(uploadAnalysis, connected);
        } else if (ticketInReview != null) {
            setState(UiState.PENDIENTE_REVISION);
        } else if (history == null || history.isEmpty()) {
            setState(UiState.SUBIR_PRIMER_VIDEO);
        } else if (!user.isPremium()) {
            setState(UiState.HAZTE_PREMIUM);
        } else if (user.premium_analysis.allow_new_analysis) {
            setState(UiState.SUBIR_SIGUIENTE_VIDEO);
        } else {
            // Premium user not allowed to upload a new analysis yet
            setState(UiState.ESPERAR_PARA_SUBIR);
        }

        updateTicketList(history, ticketInReview);
    }

    /**
     * Builds a new list so the history list is not changed, and puts the ticket in review at index
     * 0. The header is shown only when exactly one ticket is listed. For example, empty history
     * plus a review ticket gives size 1 and a header; two history tickets give none.
     */
    private void updateTicketList(List<Ticket> history, Ticket ticketInReview) {
        ArrayList<Ticket> listReports = new ArrayList<>();
        if (history != null) {
            listReports.addAll(history);
        }
        if (ticketInReview != null) {
            listReports.add(0, ticketInReview);
        }
        ticketAdapter.setTickets(listReports);
        ticketAdapter.setHasHeader(listReports.size() == 1);
    }

    /**
     * Runs only while the fragment is attached and visible, and only in the first-video or login
     * states.
     */
    public void showTapTarget() {
        Activity activity = getActivity();
        if (isDetached() || !isVisible() || activity == null) {
            return;
        }
        if (uiState != UiState.SUBIR_PRIMER_VIDEO && uiState != UiState.LOGIN) {
            return;
        }

        Preferences prefs = new Preferences(activity);
        // The preference flag limits the hint to a single showing per preferences store.
        if (prefs.getBoolean("tap_target_enviar_primer_analisis", false)) {
            return;
        }

        // The flag is written before the view is shown, so an interrupted or dismissed hint is not
        // repeated.
        prefs.putBoolean("tap_target_enviar_primer_analisis", true);

        String title = getString(Strings.tap_target_envia_video_title);
        String text = getString(Strings.tap_target_envia_video_msg);
        TapTarget t = TapTarget.forView(binding.uploadButton, title, text);
        t.outerCircleColor(ColorRes.rojo);
        t.drawShadow(true);
        t.targetCircleColor(ColorRes.wizard_circle);
        t.cancelable(true);
        t.textColor(ColorRes.black);
        t.targetRadius(100);

        TapTargetView.showFor(activity, t, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view models are scoped to the activity, so their data is shared with other
        // components of that activity. The observers use the view lifecycle, so they stop when the
        // view is destroyed and get the current values again after it is recreated.
        ViewModelProvider vmp = ViewModelProviders.of(getActivity());

        WizardViewModel wvp = vmp.get(WizardViewModel.class);
        wvp.getPlans().observe(getViewLifecycleOwner(), new Observer<WizardStepsPlans>() {
            @Override
            public void onChanged(WizardStepsPlans wizardStepsPlans) {
                wizardSteps = wizardStepsPlans;
                // When plans become null, defaultProduct keeps its previous value.
                if (wizardSteps != null) {
                    defaultProduct = wizardSteps.getDefaultProduct();
                }
            }
        });

        MainViewModel mvp = vmp.get(MainViewModel.class);
        mvp.getAuthCookie().observe(getViewLifecycleOwner(), new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                AnalisisFragment.this.authCookie = authCookie;
                List<Ticket> history = null;
                if (authCookie != null && authCookie.user != null) {
                    history = authCookie.user.historial_de_tickets;
                }
                ticketHistory = history;
                if (ticketHistory != null) {
                    TicketUtils.removeDeletedAndSort(ticketHistory);
                }
                // Set even for a null cookie so the logged-out state can still render once the
                // other gates open.
                historyLoaded = true;
                loadHistorial(false);
            }
        });

        AnalysisViewModel avp = vmp.get(AnalysisViewModel.class);
        avp.getAnalysis().observe(getViewLifecycleOwner(), new Observer<AnalysisUploadTicket>() {
            @Override
            public void onChanged(AnalysisUploadTicket analysis) {
                // A completed upload is discarded and removed from storage
                if (analysis != null && analysis.uploadState == 4) {
                    LogUtils.logExceptionMessage("AnalisisFragment", new RuntimeException("Analisis Subir completado"));
                    // Storing null makes loadHistorial treat the user as having no pending upload,
                    // while the stored ticket is deleted asynchronously.
                    analysis = null;

                    ((CoreApplication) getContext().getApplicationContext()).getRepository()
                            .deleteAsync(AnalysisUploadTicket.class);
                }
                uploadAnalysis = analysis;
                // Set for a null value too, so having no pending upload still counts as ready.
                subirReady = true;
                loadHistorial(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("AnalisisFragment", "onActivityResult: request: " + requestCode + ", result: " + resultCode);
        // Only request code 5, used for the send-analysis activity launches, refreshes the screen,
        // and only on RESULT_OK. Code 4 is logged and nothing else.
        switch (requestCode) {
            case 4: {
                Log.d("AnalisisFragment", "RequestCodeNotificacion");
                break;
            }
            case 5: {
                if (resultCode == Activity.RESULT_OK) {
                    loadHistorial(false);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the subirBT id acts; onViewCreated registers this fragment as the upload button's
        // listener.
        if (view.getId() == ViewIds.subirBT) {
            performUploadAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, otherwise this line throws.
        categoryId = getArguments().getInt("id_categoria");

        Context context = getContext();
        CoreApplication coreApplication = (CoreApplication) context.getApplicationContext();
        // Binding starts in onCreate and uses the application context; onDestroy unbinds on that
        // same context with the same connection object.
        coreApplication.bindService(new Intent(context, SubirAnalisisService.class),
                uploadConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Debug builds inflate the larger debug menu. The closing-tickets item stays only for a
        // valid cookie whose user is a tutor, judged by the cookie held when the menu is created.
        int menuId = BuildConfig.DEBUG ? AnalisisMenuIds.analisis_debug :
                AnalisisMenuIds.analisis;
        inflater.inflate(menuId, menu);
        if (authCookie == null || !authCookie.isValid() || !authCookie.user.isTutor()) {
            menu.removeItem(ViewIds.action_cierresTickets);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept because setState, updateChildFragments and the adapter setup all
        // read its views.
        binding = DataBindingUtil.inflate(inflater,
                Layouts.fragment_analisis, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        Context context = getContext();
        CoreApplication coreApplication = (CoreApplication) context.getApplicationContext();
        // Unbinding uses the exact connection instance that was bound in onCreate.
        coreApplication.unbindService(uploadConnection);

        // Clearing the listeners of the charge and simulation tasks stops their callbacks from
        // reaching the fragment after it is destroyed.
        if (chargeTask != null) {
            chargeTask.clearResultListener();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (simulationTask != null) {
            simulationTask.clearResultListener();
        }
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // This item opens its activity in every build but does not return here. In release builds
        // the next check returns false; in debug builds the chain below runs.
        if (itemId == ViewIds.action_cierresTickets) {
            Intent intent = new Intent(getContext(), CierresTicketsActivity.class);
            startActivity(intent);
        }

        // In release builds every item reaches this return, so none of the debug actions below can
        // run.
        if (!BuildConfig.DEBUG) {
            return false;
        }
        // Both simulation items share one task and differ only in the type string sent.
        if (itemId == ViewIds.action_simulacionAnalisis ||
                itemId == ViewIds.action_simulacionSilabus) {
            String type = itemId == ViewIds.action_simulacionAnalisis ?
                    "analysis" : "silabus";
            CoreApplication coreApp = (CoreApplication) getActivity().getApplication();
            simulationTask = new SimulationTask(coreApp, type);

            simulationTask.setResultListener(new ResultListener<Result<String>>() {

                @Override
                public void onStart() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // This progress dialog cannot be cancelled by the user; it closes only when
                    // the result arrives.
                    progressDialog = ProgressDialog.show(getContext(), null, "Conectando...", true, false);
                }

                @Override
                public void onResult(Result<String> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Context context = getContext();
                    if (result.isSuccess()) {
                        AndroidUtils.showScrollDialog(context, "Simulacion Analisis Completado", CoreUtils.prettyPrintJson(result.data));

                        // After a successful simulation a UserInfoTask is started. A failure to
                        // start it is only logged.
                        try {
                            UserInfoTask task = new UserInfoTask(coreApp);
                            task.execute();
                        } catch (Exception ex) {
                            LogUtils.logExceptionMessage("AnalisisFragment", ex);
                        }
                    } else {
                        CoreApplication baseApp = (CoreApplication) context.getApplicationContext();
                        String key = result.error;
                        if ("error_conexion".equals(key)) {
                            AndroidUtils.showConnectionDialog(context);
                        } else {
                            AndroidUtils.showErrorMessageDialog(context, baseApp.translateKey(key));
                        }
                    }
                }
            });
            simulationTask.execute();
            return true;
        }

        // Starts CloseAnalisisService with the intent built by that service.
        if (itemId == ViewIds.action_startCloseAnalisisService) {
            Activity activity = getActivity();
            Intent intent = CloseAnalisisService.createIntent(activity);
            activity.startService(intent);
            return true;
        }

        // Same flow as the simulation, with ResetAnalysisTask of type "analysis": progress dialog,
        // a result dialog with pretty-printed JSON, then a user-info refresh.
        if (itemId == ViewIds.action_resetAnalisis) {
            CoreApplication coreApp = (CoreApplication) getActivity().getApplication();
            resetTask = new ResetAnalysisTask(coreApp, "analysis");

            resetTask.setResultListener(new ResultListener<Result<String>>() {

                @Override
                public void onStart() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = ProgressDialog.show(getContext(), null, getString(Strings.connecting_server), true, false);
                }

                @Override
                public void onResult(Result<String> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Context context = getContext();
                    if (result.isSuccess()) {
                        String json = CoreUtils.prettyPrintJson(result.data);
                        AndroidUtils.showScrollDialog(context, "Reset ticket: " + "analysis", json);

                        try {
                            UserInfoTask task = new UserInfoTask(coreApp);
                            task.execute();
                        } catch (Exception ex) {
                            LogUtils.logExceptionMessage("AnalisisFragment", ex);
                        }
                    } else {
                        String key = result.error;
                        if ("error_conexion".equals(key)) {
                            AndroidUtils.showConnectionDialog(context);
                        } else {
                            AndroidUtils.showErrorMessageDialog(context, coreApp.translateKey(key));
                        }
                    }
                }
            });
            resetTask.execute();
            return true;
        }

        // Same flow as the reset above, with the "silabus" type.
        if (itemId == ViewIds.action_resetSilabus) {
            CoreApplication coreApp = (CoreApplication) getActivity().getApplication();
            resetTask = new ResetAnalysisTask(coreApp, "silabus");

            resetTask.setResultListener(new ResultListener<Result<String>>() {

                @Override
                public void onStart() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = ProgressDialog.show(getContext(), null, getString(Strings.connecting_server), true, false);
                }

                @Override
                public void onResult(Result<String> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Context context = getContext();
                    if (result.isSuccess()) {
                        String json = CoreUtils.prettyPrintJson(result.data);
                        AndroidUtils.showScrollDialog(context,
                                "Reset ticket: " + "silabus", json);

                        try {
                            UserInfoTask task = new UserInfoTask(coreApp);
                            task.execute();
                        } catch (Exception ex) {
                            LogUtils.logExceptionMessage("AnalisisFragment", ex);
                        }
                    } else {
                        String key = result.error;
                        if ("error_conexion".equals(key)) {
                            AndroidUtils.showConnectionDialog(context);
                        } else {
                            AndroidUtils.showErrorMessageDialog(context,
                                    coreApp.translateKey(key));
                        }
                    }
                }
            });
            resetTask.execute();
            return true;
        }

        // The LifecycleResultCallback is tied to this fragment, so no task reference is stored.
        // There is no return, so control continues to the checks below and ends at the super call.
        if (item.getItemId() == ViewIds.action_byPass) {
            CoreApplication coreApp = (CoreApplication) getActivity().getApplication();

            AnalysisResetter.reset(coreApp, new LifecycleResultCallback<String>(this) {
                @Override
                public void handleResult(Result<String> result) {
                    Context context = getContext();
                    if (result.isSuccess()) {
                        AndroidUtils.showScrollDialog(context, "ByPass 14 Days", CoreUtils.prettyPrintJson(result.data));
                    } else {
                        String key = result.error;
                        if ("error_conexion".equals(key)) {
                            AndroidUtils.showConnectionDialog(context);
                        } else {
                            AndroidUtils.showErrorMessageDialog(context, coreApp.translateKey(key));
                        }
                    }
                }
            });
        }

        CoreApplication application = (CoreApplication) getActivity().getApplication();
        // Starts a DeleteAnalysisTask; its reference is kept in deleteTask without a result
        // listener.
        if (item.getItemId() == ViewIds.action_deleteTicketAnalysis) {
            deleteTask = new DeleteAnalysisTask(application);
            deleteTask.execute();
            return true;
        }

        // Inserts a sample upload ticket with fixed category and comment into the repository.
        // There is no return, so control ends at the super call.
        if (item.getItemId() == ViewIds.action_newAnalisisSubir) {
            AnalysisUploadTicket analysis = new AnalysisUploadTicket();
            analysis.category = "palo";
            analysis.comment = "comentario";
            application.getRepository().insertAsync(analysis);
        }

        // Deletes the stored upload ticket through the same repository call the AnalysisViewModel
        // observer uses for completed uploads.
        if (item.getItemId() == ViewIds.action_remAnalisisSubir) {
            application.getRepository().deleteAsync(AnalysisUploadTicket.class);
        }

        // These two items report the event as handled without doing anything.
        if (item.getItemId() == ViewIds.action_newTicketAnalysis) {
            return true;
        }
        if (item.getItemId() == ViewIds.action_newTicketSyllabus) {
            return true;
        }

        // The items below force a state to inspect the layout. The next loadHistorial run computes
        // the state again and replaces it.
        if (item.getItemId() == ViewIds.action_subirPrimerVideo) {
            setState(UiState.SUBIR_PRIMER_VIDEO);
            return true;
        }

        if (item.getItemId() == ViewIds.action_subirSiguienteVideo) {
            setState(UiState.SUBIR_SIGUIENTE_VIDEO);
            return true;
        }

        if (item.getItemId() == ViewIds.action_esperarParaSubir) {
            setState(UiState.ESPERAR_PARA_SUBIR);
            return true;
        }
        if (item.getItemId() == ViewIds.action_haztePremium) {
            setState(UiState.HAZTE_PREMIUM);
            return true;
        }
        if (item.getItemId() == ViewIds.action_pendienteRevision) {
            setState(UiState.PENDIENTE_REVISION);
            return true;
        }
        if (item.getItemId() == ViewIds.action_subiendo) {
            setState(UiState.SUBIENDO);
            return true;
        }

        if (item.getItemId() == ViewIds.action_errorSubida) {
            setState(UiState.ERROR_SUBIDA);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The filter uses the same action string the constructor's receiver checks.
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("com.norreto.sswing.action.STATE_MARK_TICKET_VIEWED");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the scroll position under the key that onViewCreated reads back.
        if (layoutManager != null) {
            outState.putParcelable("saved_state_layout_manager", layoutManager.onSaveInstanceState());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Dismisses the dialogs that may still be showing so none outlives a stopped screen. The
        // progress dialog is dismissed in onDestroy.
        if (payDialog != null) {
            payDialog.dismiss();
        }
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        if (creditCardDialog != null) {
            creditCardDialog.dismiss();
        }
        if (premiumDialog != null) {
            premiumDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        final Context context = view.getContext();

        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager already holds the panel fragment, so it is reused; a
        // new one is added only when none is found.
        Fragment frag = fm.findFragmentById(ViewIds.panelSuperiorContainer);
        if (frag != null && frag instanceof SuperiorAnalysisPanelFragment) {
            panelFragment = (SuperiorAnalysisPanelFragment) frag;
        } else {
            panelFragment = new SuperiorAnalysisPanelFragment();
            FragmentTransaction trans = fm.beginTransaction();
            trans.add(ViewIds.panelSuperiorContainer, panelFragment);
            trans.commit();
        }
        // Re-read so updateChildFragments knows about a tutorial restored by the child manager and
        // does not add a second one.
        containerFragment = (VideosTutorialFragment) fm.findFragmentById(ViewIds.fragment_container);
        ticketAdapter = new VideosAdapter();
        ticketAdapter.setCanPreview(true);
        ticketAdapter.setCanShare(true);
        // The preview builds the application's playable intent from the ticket's video.
        ticketAdapter.previewListener = new Callback<Ticket>() {
            @Override
            public void accept(Ticket analysis) {
                CoreApplication coreApplication = (CoreApplication) getActivity().getApplication();
                Intent intent = coreApplication.createReproducibleIntent(analysis.getVideoTicket());
                startActivity(intent);
            }
        };

        // The ticket argument is ignored; confirmCancelAnalysis takes no ticket and deletes
        // through the panel fragment.
        ticketAdapter.deleteListener = new Callback() {
            @Override
            public void accept(Object ticket) {
                confirmCancelAnalysis();
            }
        };

        ticketAdapter.clickListener = new Callback<Ticket>() {

            @Override
            public void accept(Ticket ticket) {
                // Tickets in stand-by only show the pending-review toast.
                if (ticket.isStandBy()) {
                    Toast.makeText(context, getString(Strings.analisis_mensaje_pendiente_revision), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The default is -1, so only an explicitly stored 0 opens the premium dialog. Any
                // other value, including an unset preference, opens VideoActivity.
                if (new Preferences(context).getInt("free_viewing_cuota", -1) == 0) {
                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                    b.setTitle(Strings.video_completo_hazte_premium_titulo);
                    b.setMessage(Strings.video_completo_hazte_premium_msg);
                    b.setPositiveButton(Strings.video_completo_hazte_premium_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DossierSuscripcionActivity.start(getActivity());
                        }
                    });
                    b.setNegativeButton(Strings.video_completo_hazte_premium_button_cancelar, null);
                    premiumDialog = b.show();
                } else {
                    VideoActivity.launch(context, ticket);
                }
            }
        };
        ticketAdapter.headerListener = new Callback<Void>() {
            @Override
            public void accept(Void unused) {
                // The context is checked because the header can be tapped while the fragment is
                // being detached.
                Context context = getContext();
                if (context != null) {
                    Intent intent = ((CoreApplication) context.getApplicationContext())
                            .createStartIntent(context);
                    startActivity(intent);
                }
            }
        };
        layoutManager = new LinearLayoutManager(view.getContext());
        // The saved scroll state is restored into the manager before it is attached to the
        // RecyclerView.
        if (savedState != null) {
            Parcelable layoutManagerState = savedState.getParcelable("saved_state_layout_manager");
            layoutManager.onRestoreInstanceState(layoutManagerState);
        }
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.recyclerView.setAdapter(ticketAdapter);
        binding.uploadButton.setOnClickListener(this);
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
        Log.d("AnalisisFragment", "setHasOptionsMenu: " + hasMenu);
    }

    public void performUploadAction() {
        // A completed upload is only logged here; the action below still runs.
        if (uploadAnalysis != null && uploadAnalysis.uploadState == 4) {
            LogUtils.logExceptionMessage("AnalisisFragment", new RuntimeException("Analisis Subir completado"));
        }
        Activity activity = getActivity();
        CoreApplication coreApp = (CoreApplication) getActivity().getApplication();

        // Login is handled by the application attaching its fragment to this fragment's manager.
        if (uiState == UiState.LOGIN) {
            coreApp.attachFragment(getFragmentManager());
            return;
        }

        Intent intent = null;
        // Premium users, or any user without the "triger_payment_wizard" preference, go to the
        // send activity under code 5. Only a non-premium user with that flag set is sent to
        // settings. A null cookie skips the premium check and falls to the preference test.
        if (uiState == UiState.SUBIR_PRIMER_VIDEO) {
            if (authCookie != null && authCookie.user.isPremium()) {
                startActivityForResult(new Intent(activity, EnviarAnalisisActivity.class), 5);
            } else if (new Preferences(activity).getBoolean("triger_payment_wizard", false)) {
                intent = coreApp.createSettingsIntent();
            } else {
                startActivityForResult(new Intent(activity, EnviarAnalisisActivity.class), 5);
            }
        } else if (uiState == UiState.SUBIR_SIGUIENTE_VIDEO) {
            startActivityForResult(new Intent(activity, EnviarAnalisisActivity.class), 5);
        } else if (uiState == UiState.ESPERAR_PARA_SUBIR) {
            // startAnalysisUpload chooses between the send activity and payment, based on
            // extra_analysis.
            startAnalysisUpload();
        } else if (uiState == UiState.HAZTE_PREMIUM) {
            intent = coreApp.createSettingsIntent();
        } else if (uiState == UiState.PENDIENTE_REVISION) {
            Toast.makeText(activity, getString(Strings.analisis_mensaje_pendiente_revision), Toast.LENGTH_SHORT).show();
        } else if (uiState == UiState.ERROR_SUBIDA) {
            // Asks the upload service to retry via its retry intent.
            activity.startService(SubirAnalisisService.createRetryIntent(activity));
        }

        // intent is set only for the settings destinations; the other launches start their
        // activity directly above.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Exposes the connection so other components can register ServiceStateListeners with it.
     */
    public UploadServiceConnection getConnection() {
        return uploadConnection;
    }

}
