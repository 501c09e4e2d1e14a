/*
 * Offers chat room actions as confirmation dialogs and background requests, all built from the
 * MessageChatFragment given to the constructor: its context hosts the dialogs and its
 * ChatPresenter2 supplies the issue, user ids and closed state. The two network actions share one
 * pattern, where a ResultTask from SosChat.getConfig() shows a non-cancelable progress dialog on
 * start and then, on result, shows pretty-printed JSON or an error dialog. That progress dialog is
 * stored in the fragment's progressDialog field, so an earlier one is dismissed first. Each method
 * reads fragment state when called, so the fragment must be attached to a context.
 */
package com.braranex.www.chat.mvp.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;

import app.ids.AppStrings;
import app.ids.SosChat;
import app.chat.presenter.ChatPresenter2;
import app.audio.player.TextHelper;
import app.network.Result;
import app.core.SubscriptionNavigator;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;

// Responsibility: Display options
public class MessageChatOptions {

    /**
     * The one source of context, presenter and the shared progressDialog slot for every method.
     */
    private MessageChatFragment fragment;

    public MessageChatOptions(MessageChatFragment fragment) {
        this.fragment = fragment;
    }

    public void showReopenOrCloseDialog() {
        final Context context = fragment.getContext();
        final ChatPresenter2 presenter = fragment.getPresenter();
        // Read once when the dialog is built; the click handler uses this captured value even if
        // the room's state changes while the dialog is open.
        final boolean isClosed = presenter.isIssueClosed();
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button acts, passing the captured closed state, so a
                    // closed room sends true and an open one false. Cancel shares this listener
                    // and does nothing.
                    presenter.updateOnlineStatus(isClosed);
                }
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        String positiveLabel;
        if (isClosed) {
            dialogBuilder.setTitle("¿Re-abrir la sala?");
            dialogBuilder.setMessage("Acción contemplada sólo para casos excepcionales");
            positiveLabel = "Abrir";
        } else {
            dialogBuilder.setTitle("¿Desea cerrar la sala?");
            dialogBuilder.setMessage("El cliente no podrá enviar más mensajes. Además se le solicitará una valoración de la conversación.");
            positiveLabel = "Cerrar";
        }
        dialogBuilder.setPositiveButton(positiveLabel, listener);
        dialogBuilder.setNegativeButton("Cancelar", listener);
        dialogBuilder.show();
    }

    public void showRecommendDialog() {
        final Context context = fragment.getContext();
        final ChatPresenter2 presenter = fragment.getPresenter();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The destination user id goes through TextHelper.percentToDot before being
                    // passed to the configured onError callback; the cancel button does nothing.
                    String id = TextHelper.percentToDot(presenter.getDestinationUserId());
                    SosChat.getConfig().onError(id);
                }
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("¿Desea solicitar una recomendación?");
        dialogBuilder.setMessage("Se enviará una notificación del cliente para solicitarle que recomiende la aplicación");
        dialogBuilder.setPositiveButton("Enviar", listener);
        dialogBuilder.setNegativeButton("Cancelar", listener);
        dialogBuilder.show();
    }

    public void confirmTransferPayment() {
        final Context context = fragment.getContext();
        Long userId;
        // Any failure reading the issue or its user id, such as a null issue, is logged and leaves
        // userId null; the dialog then shows "null" and the request is still built with null if
        // confirmed.
        try {
            userId = fragment.getPresenter().getIssue().getUserId();
        } catch (Exception e) {
            LogUtils.logErrorToCrashlytics("MessageChatOptions", "Id usuario desconocido", e);
            userId = null;
        }
        final Long finalUserId = userId;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("¿Registrar pago por transferencia como completado?\n\nId Usuario: " + finalUserId);
        builder.setNegativeButton(AppStrings.no, null);
        builder.setPositiveButton(AppStrings.si, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The task is created and run only after the user taps yes; tapping no closes the
                // dialog with no request.
                ResultTask<Void, Void, Result<String>> readTask = SosChat.getConfig().loadIssueAsync(finalUserId);
                readTask.setResultListener(new ResultListener<Result<String>>() {
                    @Override
                    public void onStart() {
                        // Dismissing any existing dialog before storing the new one keeps at most
                        // one progress dialog tracked on the fragment.
                        if (MessageChatOptions.this.fragment.progressDialog != null) {
                            MessageChatOptions.this.fragment.progressDialog.dismiss();
                        }
                        // Indeterminate and not cancelable, so the user cannot dismiss it until
                        // onResult runs.
                        MessageChatOptions.this.fragment.progressDialog = ProgressDialog.show(
                                context, null, "Registrando pago...", true, false);
                    }

                    @Override
                    public void onResult(Result<String> result) {
                        if (MessageChatOptions.this.fragment.progressDialog != null) {
                            MessageChatOptions.this.fragment.progressDialog.dismiss();
                        }
                        if (result.isSuccess()) {
                            String json = CoreUtils.prettyPrintJson(result.data);
                            AndroidUtils.showScrollDialog(context, "Petición Completada", json);
                        } else {
                            // The application object must implement SubscriptionNavigator, since
                            // this cast runs on every error result before the error key is
                            // checked.
                            SubscriptionNavigator app = (SubscriptionNavigator) context.getApplicationContext();
                            String errorMessage = result.error;
                            // The connection error key gets its own dialog; any other key is
                            // turned into display text through translateKey first.
                            if ("error_conexion".equals(errorMessage)) {
                                AndroidUtils.showConnectionDialog(context);
                            } else {
                                errorMessage = app.translateKey(errorMessage);
                                AndroidUtils.showErrorMessageDialog(context, errorMessage);
                            }
                        }
                    }
                });
                readTask.execute();
            }
        });
        builder.show();
    }

    /**
     * Unlike confirmTransferPayment, this starts the request at once, with no confirmation and no
     * catch around the user id lookup.
     */
    public void traceClient() {
        final Context context = fragment.getContext();
        // Unboxing throws if the user id is null, and the narrowing cast keeps only the low 32
        // bits; for example 4294967297 becomes 1.
        int id = (int) fragment.getPresenter().getIssue().getUserId().longValue();
        ResultTask<Void, Void, Result<String>> readTask = SosChat.getConfig().loadPageAsync(id);
        readTask.setResultListener(new ResultListener<Result<String>>() {
            @Override
            public void onStart() {
                if (MessageChatOptions.this.fragment.progressDialog != null) {
                    MessageChatOptions.this.fragment.progressDialog.dismiss();
                }
                MessageChatOptions.this.fragment.progressDialog = ProgressDialog.show(
                        context, null, "Connect....", true, false);
            }

            @Override
            public void onResult(Result<String> result) {
                if (MessageChatOptions.this.fragment.progressDialog != null) {
                    MessageChatOptions.this.fragment.progressDialog.dismiss();
                }
                if (result.isSuccess()) {
                    String json = CoreUtils.prettyPrintJson(result.data);
                    AndroidUtils.showScrollDialog(context, "Trace Client", json);
                } else {
                    SubscriptionNavigator app = (SubscriptionNavigator) context.getApplicationContext();
                    String errorMessage = result.error;
                    if ("error_conexion".equals(errorMessage)) {
                        AndroidUtils.showConnectionDialog(context);
                    } else {
                        errorMessage = app.translateKey(errorMessage);
                        AndroidUtils.showErrorMessageDialog(context, errorMessage);
                    }
                }
            }
        });
        readTask.execute();
    }

    /**
     * Does nothing when chat is disabled; otherwise it starts the configured intent for the room
     * and optional first message from the fragment.
     */
    public void startChat(int roomId, String startWithMessage) {
        if (SosChat.getInstance().isChatEnabled()) {
            Intent intent = SosChat.getConfig().createIntent(roomId, startWithMessage);
            fragment.startActivity(intent);
        }
    }

}
