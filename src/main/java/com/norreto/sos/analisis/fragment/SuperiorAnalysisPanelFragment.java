/*
 * A status panel at the top of the analysis screen picks one AnalisisFragment.UiState from three
 * inputs and shows the layout for it. The inputs are the upload ticket from AnalysisViewModel, the
 * auth cookie with the user's ticket history from MainViewModel, and the parent's connection. Each
 * observer stores its input in a field and calls refreshState, which derives the state and hands
 * it to showState to switch the sub-layouts and texts. A tap is forwarded to the parent, and a
 * long press offers to cancel through DeleteAnalysisTask, whose result is shown as a dialog. The
 * parent must be an AnalisisFragment, and onViewCreated must bind the views before any observer
 * fires.
 */
package com.norreto.sos.analisis.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.tasks.DeleteAnalysisTask;
import com.norreto.sos.analisis.utils.TicketUtils;
import com.norreto.sos.analisis.viewmodel.AnalysisViewModel;
import com.norreto.sos.analisis.api.DeleteTicketResponse;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.CoreUtils;
import app.upload.ticket.UploadTicket;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SuperiorAnalysisPanelFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, AnalisisFragment.ServiceStateListener {

    /**
     * Returns SUBIENDO only when the ticket has no error and the device is connected; every other
     * case gives ERROR_SUBIDA. Unlike updateUploadState, it never yields PENDIENTE_REVISION for a
     * finished upload.
     */
    public static AnalisisFragment.UiState uploadStateFor(UploadTicket ticketVideo, boolean isConnected) {
        if (CoreUtils.hasEmptyValue(ticketVideo.error) && isConnected) {
            return AnalisisFragment.UiState.SUBIENDO;
        } else {
            return AnalisisFragment.UiState.ERROR_SUBIDA;
        }
    }

    private View videoReceivedLayout;
    private View premiumLayout;
    private View waitLayout;
    private FrameLayout uploadContainer;
    private View uploadVideoLayout;
    private TextView calendarDateText;
    private TextView calendarNumberText;
    private TextView calendarUnitText;

    private ImageView bonusImage;
    private TextView uploadTitleText;
    public TextView uploadDetailText;

    public View rootView;

    private ProgressDialog progressDialog;
    private UploadTicket analysisUpload;
    private List<Ticket> ticketHistory;
    private AuthCookie authCookie;
    private Boolean isUploading = null;
    private Dialog cancelDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the rootView field, which is only assigned later in onViewCreated.
        View rootView = inflater.inflate(Layouts.fragment_panel_superior_analisis, container, false);
        return rootView;
    }

    /**
     * Toggles only click and focus on the root. Long-click stays enabled, so the cancel dialog can
     * still open while taps are off.
     */
    private void setActionsEnabled(boolean isEnabled) {
        rootView.setClickable(isEnabled);
        rootView.setFocusable(isEnabled);
    }

    /**
     * Without an error, uploadState 4 gives PENDIENTE_REVISION, a connected device gives SUBIENDO,
     * and otherwise the result is ERROR_SUBIDA with a "pending to send" title. With an error the
     * state is ERROR_SUBIDA, the title is replaced by the upload error string and the detail by
     * the translated error key.
     */
    private AnalisisFragment.UiState updateUploadState(UploadTicket ticketVideo, boolean isConnected) {
        LogUtils.logInfo("PanelSuperiorAnalisis", "setEstado.analisisSubir: " + ticketVideo.uploadState);
        AnalisisFragment.UiState newState;

        if (CoreUtils.hasEmptyValue(ticketVideo.error)) {
            // 4: upload completed
            if (4 == ticketVideo.uploadState) {
                newState = AnalisisFragment.UiState.PENDIENTE_REVISION;
            } else if (isConnected) {
                newState = AnalisisFragment.UiState.SUBIENDO;
            } else {
                LogUtils.logException("PanelSuperiorAnalisis", new RuntimeException("Not uploading and not ESTADO_COMPLETADO"));
                newState = AnalisisFragment.UiState.ERROR_SUBIDA;
                // showState runs first because it writes the generic retry title and detail. The
                // title set afterwards overrides it, while the retry detail text stays.
                showState(newState);
                uploadTitleText.setText("Tu vídeo está pendiente para enviar");
                return newState;
            }
            showState(newState);
        } else {
            newState = AnalisisFragment.UiState.ERROR_SUBIDA;
            showState(newState);

            CoreApplication application = (CoreApplication) getActivity().getApplication();
            uploadTitleText.setText(Strings.error_updoading_video_to_vimeo);
            // ticketVideo.error holds a key, which the application translates into text for the
            // user.
            uploadDetailText.setText(application.translateKey(ticketVideo.error));
        }

        return newState;
    }

    /**
     * First decides whether the whole panel is shown: LOGIN, NO_SINCRONIZADO and
     * SUBIR_PRIMER_VIDEO hide it, and all other states show it. Each branch below then makes
     * exactly one of the five sub-layouts visible. States without a branch, such as LOGIN, leave
     * the sub-layouts as they were.
     */
    private void showState(AnalisisFragment.UiState state) {
        if (state == AnalisisFragment.UiState.LOGIN
                || state == AnalisisFragment.UiState.NO_SINCRONIZADO
                || state == AnalisisFragment.UiState.SUBIR_PRIMER_VIDEO) {
            rootView.setVisibility(View.GONE);
        } else
            rootView.setVisibility(View.VISIBLE);

        if (state == AnalisisFragment.UiState.SUBIENDO) {
            setActionsEnabled(true);

            videoReceivedLayout.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.VISIBLE);
            premiumLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            uploadVideoLayout.setVisibility(View.GONE);
        } else if (state == AnalisisFragment.UiState.ERROR_SUBIDA) {
            setActionsEnabled(true);

            videoReceivedLayout.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.GONE);
            premiumLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            uploadVideoLayout.setVisibility(View.VISIBLE);

            uploadTitleText.setText(Strings.error_subir_video);
            uploadDetailText.setText(Strings.error_pulsar_reintentar);
        } else if (state == AnalisisFragment.UiState.PENDIENTE_REVISION) {
            // Taps are disabled while a video is under review, so onClick does not fire in this
            // state.
            setActionsEnabled(false);

            videoReceivedLayout.setVisibility(View.VISIBLE);
            uploadContainer.setVisibility(View.GONE);
            premiumLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            uploadVideoLayout.setVisibility(View.GONE);
        } else if (state == AnalisisFragment.UiState.ESPERAR_PARA_SUBIR) {
            setActionsEnabled(true);

            videoReceivedLayout.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.GONE);
            premiumLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
            uploadVideoLayout.setVisibility(View.GONE);

            bonusImage.setImageResource(DrawableIds.ic_bonus_rojo_vertical);
        } else if (state == AnalisisFragment.UiState.SUBIR_SIGUIENTE_VIDEO) {
            setActionsEnabled(true);

            videoReceivedLayout.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.GONE);
            premiumLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            uploadVideoLayout.setVisibility(View.VISIBLE);

            uploadTitleText.setText(Strings.msg_superior_sube_video_ahora);
            uploadDetailText.setText(Strings.msg_superior_te_avisaremos);
        } else if (state == AnalisisFragment.UiState.SUBIR_VIDEO_PAGADO) {
            setActionsEnabled(true);

            videoReceivedLayout.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.GONE);
            premiumLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
            uploadVideoLayout.setVisibility(View.GONE);

            bonusImage.setImageResource(DrawableIds.ic_bonus_verde_vertical);
        } else if (state == AnalisisFragment.UiState.HAZTE_PREMIUM) {
            videoReceivedLayout.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.GONE);
            premiumLayout.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
            uploadVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The date is formatted as "dd MMMM" in the default locale, so 5 March gives "05 March", and a
     * null date blanks the field. The number is trimmed; the unit is trimmed, upper-cased and
     * prefixed with a space, so "days" becomes " DAYS".
     */
    private void showCountdown(Date proximoAnalisis, String numero, String unidad) {
        if (proximoAnalisis != null) {
            String fechaFmt = new SimpleDateFormat("dd MMMM", Locale.getDefault()).format(proximoAnalisis);
            calendarDateText.setText(fechaFmt);
        } else {
            calendarDateText.setText("");
        }

        calendarNumberText.setText(CoreUtils.trimOrEmpty(numero));
        calendarUnitText.setText(" " + CoreUtils.trimOrEmpty(unidad).toUpperCase());
    }

    /**
     * The first matching rule wins. No valid cookie gives LOGIN. A pending upload ticket is
     * delegated to updateUploadState, which returns early. A ticket in review gives
     * PENDIENTE_REVISION and an empty history gives SUBIR_PRIMER_VIDEO. For premium users, a
     * permitted new analysis gives SUBIR_SIGUIENTE_VIDEO, otherwise a countdown is shown. All
     * remaining users get HAZTE_PREMIUM.
     */
    private void refreshState() {
        Context context = getContext();
        final AnalisisFragment.UiState uploadState;

        if (authCookie == null || !authCookie.isValid()) {
            uploadState = AnalisisFragment.UiState.LOGIN;
        } else if (analysisUpload != null) {
            // The connection is read from the parent on every refresh instead of using the value
            // passed to onConnectionChanged.
            isUploading = ((AnalisisFragment) getParentFragment()).getConnection().isConnected();
            updateUploadState(analysisUpload, isUploading);
            return;
        } else if (authCookie.user.ticket_in_review != null) {
            uploadState = AnalisisFragment.UiState.PENDIENTE_REVISION;
        } else if (ticketHistory == null || ticketHistory.isEmpty()) {
            uploadState = AnalisisFragment.UiState.SUBIR_PRIMER_VIDEO;
        } else if (authCookie.user.isPremium()) {
            User user = authCookie.user;
            User.PremiumAnalisis premiumAnalisis = user.premium_analysis;

            if (premiumAnalisis.allow_new_analysis) {
                uploadState = AnalisisFragment.UiState.SUBIR_SIGUIENTE_VIDEO;
            } else {
                Date proximoAnalisis = null;
                // These defaults make showCountdown receive two empty strings when the user has no
                // countdown.
                String[] numeroUnidad = {"", ""};
                String date_next_analysis = premiumAnalisis.date_next_analysis;

                if (!CoreUtils.hasEmptyValue(date_next_analysis)) {
                    // date_next_analysis is parsed as a whole number, and Long.parseLong throws
                    // NumberFormatException for any other text.
                    long timeStamp = Long.parseLong(date_next_analysis);
                    proximoAnalisis = TicketUtils.toDate(context, timeStamp);
                }

                if (!CoreUtils.hasEmptyValue(user.premium_analysis.countdown)) {
                    String cdt = user.premium_analysis.countdown.trim();
                    // The countdown is expected as a number and a unit separated by whitespace.
                    // For example, " 3  días " becomes ["3", "días"].
                    numeroUnidad = cdt.split("\\s+");
                }

                showCountdown(proximoAnalisis, numeroUnidad[0], numeroUnidad[1]);

                // When the user has paid extra analyses, they can upload now even while the
                // countdown runs; the countdown is shown in both cases.
                if (user.extra_analysis > 0) {
                    uploadState = AnalisisFragment.UiState.SUBIR_VIDEO_PAGADO;
                } else {
                    uploadState = AnalisisFragment.UiState.ESPERAR_PARA_SUBIR;
                }
            }
        } else {
            uploadState = AnalisisFragment.UiState.HAZTE_PREMIUM;
        }

        showState(uploadState);
    }

    /**
     * Returns false without refreshing once the fragment is detached, and true otherwise. The
     * argument only decides whether isUploading is re-read from the parent or cleared to null;
     * refreshState runs in both cases.
     */
    @Override
    public boolean onConnectionChanged(boolean isConnected) {
        if (isDetached())
            return false;

        if (isConnected) {
            isUploading = ((AnalisisFragment) getParentFragment()).getConnection().isConnected();
        } else {
            isUploading = null;
        }

        refreshState();
        return true;
    }

    private DeleteAnalysisTask deleteTask;

    /**
     * onStart replaces any open progress dialog with a non-cancelable, indeterminate one. onResult
     * dismisses it, and a null result ends there silently. Success shows the server's message,
     * "error_conexion" shows the connection dialog, and any other error key is translated and
     * shown under result.key as the title.
     */
    ResultListener<Result<DeleteTicketResponse>> deleteCallback = new ResultListener<Result<DeleteTicketResponse>>() {
        @Override
        public void onStart() {
            if (progressDialog != null)
                progressDialog.dismiss();

            progressDialog = ProgressDialog.show(getContext(), null, getText(Strings.analisis_eliminando_ticket), true, false);
        }

        @Override
        public void onResult(Result<DeleteTicketResponse> result) {
            if (progressDialog != null)
                progressDialog.dismiss();

            if (result == null)
                return;

            Context context = getContext();

            if (result.isSuccess()) {
                DeleteTicketResponse response = result.data;
                AndroidUtils.showMessageDialog(context, response.message);
            } else if (result.error.equals("error_conexion")) {
                AndroidUtils.showConnectionDialog(context);
            } else {
                // Get the translation
                String message;
                {
                    CoreApplication coreApplication = (CoreApplication) getActivity().getApplication();
                    message = coreApplication.translateKey(result.error);
                }

                AndroidUtils.showTitledDialog(context, result.key, message);
            }
        }
    };

    /**
     * Each call creates a new task. It is kept in deleteTask so onDestroy can detach the listener
     * from it.
     */
    public void deleteAnalysis() {
        CoreApplication coreApplication = (CoreApplication) getActivity().getApplication();

        deleteTask = new DeleteAnalysisTask(coreApplication);
        deleteTask.setResultListener(deleteCallback);
        deleteTask.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewModelProvider viewModelProvider = ViewModelProviders.of(getActivity());
        AnalysisViewModel analysisViewModel = viewModelProvider.get(AnalysisViewModel.class);

        // Both observers use the fragment itself as lifecycle owner, not the view lifecycle. Each
        // delivery stores the input and then re-derives the whole state.
        analysisViewModel.getAnalysis().observe(this, new Observer<UploadTicket>() {
            @Override
            public void onChanged(UploadTicket ticketVideo) {
                LogUtils.logInfo("PanelSuperiorAnalisis", "getAnalisisSubir.onChanged: " + ticketVideo);
                analysisUpload = ticketVideo;
                refreshState();
            }
        });

        MainViewModel mainViewModel = viewModelProvider.get(MainViewModel.class);

        mainViewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                SuperiorAnalysisPanelFragment.this.authCookie = authCookie;
                // The history is null when the cookie or its user is missing. Otherwise the list
                // is passed to TicketUtils.removeDeletedAndSort before refreshState reads it.
                SuperiorAnalysisPanelFragment.this.ticketHistory = authCookie == null || authCookie.user == null ? null : authCookie.user.historial_de_tickets;

                if (ticketHistory != null) {
                    TicketUtils.removeDeletedAndSort(ticketHistory);
                }

                refreshState();
            }
        });

        AnalisisFragment hostFragment = (AnalisisFragment) getParentFragment();
        // Registers this fragment for connection changes; onConnectionChanged guards against the
        // fragment being detached.
        hostFragment.getConnection().addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The field is set here, and showState and setActionsEnabled depend on it.
        rootView = view;
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);

        uploadContainer = view.findViewById(ViewIds.fragmentContainerEnviando);
        FragmentManager fm = getChildFragmentManager();

        // After re-creation, the child manager may already hold the uploading fragment. Reusing it
        // avoids adding a second copy to the container.
        UploadingAnalysisFragment uploadingFragment = (UploadingAnalysisFragment) fm.findFragmentById(ViewIds.fragmentContainerEnviando);
        if (uploadingFragment == null) {
            uploadingFragment = new UploadingAnalysisFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(ViewIds.fragmentContainerEnviando, uploadingFragment);
            fragmentTransaction.commit();
        }

        videoReceivedLayout = view.findViewById(ViewIds.act_analisis_panel_lyVideoRecibido);
        premiumLayout = view.findViewById(ViewIds.act_analisis_panel_lyHaztePremium);
        waitLayout = view.findViewById(ViewIds.act_analisis_panel_lyEsperar);
        bonusImage = view.findViewById(ViewIds.imgBonus);
        calendarDateText = view.findViewById(ViewIds.act_analisis_panel_txCalendarioFecha);
        calendarNumberText = view.findViewById(ViewIds.act_analisis_panel_txCalendarioNumero);
        calendarUnitText = view.findViewById(ViewIds.act_analisis_panel_txCalendarioUnidad);

        uploadVideoLayout = view.findViewById(ViewIds.act_analisis_panel_lySubirVideo);
        uploadTitleText = view.findViewById(ViewIds.act_analisis_panel_subirVideo_txTitulo);
        uploadDetailText = view.findViewById(ViewIds.act_analisis_panel_subirVideo_txDetalle);

        // Starts in NO_SINCRONIZADO, which hides the panel until the observers deliver data.
        showState(AnalisisFragment.UiState.NO_SINCRONIZADO);
    }

    /**
     * The parent must be an AnalisisFragment. It decides what a tap on the panel does.
     */
    @Override
    public void onClick(View v) {
        ((AnalisisFragment) getParentFragment()).performUploadAction();
    }

    /**
     * Acts only when an upload or a ticket in review exists. A pending upload selects the
     * cancel-upload wording, otherwise the cancel-analysis wording is used, and either positive
     * answer calls deleteAnalysis. Exceptions are logged, not rethrown.
     */
    @Override
    public boolean onLongClick(View v) {
        Context context = v.getContext();

        try {
            Ticket ticketInRevision = null;
            if (authCookie != null && authCookie.user != null)
                ticketInRevision = authCookie.user.ticket_in_review;

            if (analysisUpload != null || ticketInRevision != null) {
                int messageId, titleId;

                if (analysisUpload == null) {
                    messageId = Strings.analisis_cancelar_analisis_mensaje;
                    titleId = Strings.analisis_cancelar_analisis_titulo;
                } else {
                    messageId = Strings.analisis_cancelar_subida_mensaje;
                    titleId = Strings.analisis_cancelar_subida_titulo;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(messageId);
                builder.setTitle(titleId);

                builder.setNegativeButton(Strings.no, null);
                builder.setPositiveButton(Strings.si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAnalysis();
                    }
                });

                cancelDialog = builder.show();
            }
        } catch (Exception ex) {
            LogUtils.logExceptionMessage("PanelSuperiorAnalisis", ex);
        }

        // Return false so a single tap still work
        return false;
    }

    /**
     * Dismisses both dialogs and detaches the delete listener, so a result that arrives late does
     * not touch this fragment's context after destruction.
     */
    @Override
    public void onDestroy() {
        if (cancelDialog != null)
            cancelDialog.dismiss();

        if (progressDialog != null)
            progressDialog.dismiss();

        if (deleteTask != null)
            deleteTask.clearResultListener();

        super.onDestroy();
    }
}
