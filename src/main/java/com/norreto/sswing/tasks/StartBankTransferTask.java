/*
 * Prepares the chat screen for a bank-transfer payment and returns it as an Intent. compute looks
 * up the user's payment room through a callback API, blocks on a one-slot queue for the answer,
 * records analytics and then finds the bank chat channel. An existing room is opened directly if
 * its status is true, or after its status is set to true while compute waits on a second queue.
 * With no valid room, a new issue is created through NewIssueTask.IssueRegistrar using the ID
 * token requested in the constructor.
 */
package com.norreto.sswing.tasks;

import com.google.firebase.analytics.FirebaseAnalytics;
import android.content.Context;
import android.content.Intent;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sswing.download.PaymentMethodDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;

import app.audio.player.TextHelper;
import app.chat.data.IssueNetworking;
import app.chat.data.IssueNetworking2;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.model.chat.ChatChannel;
import app.network.Result;
import app.util.Callback;

import java.util.concurrent.ArrayBlockingQueue;

public class StartBankTransferTask extends ResultTask<Void, Void, Result<Intent>> {
    private final static String tag = "StartBankTransferTask";

    private final CoreApplication app;
    private final PayOption payOption;
    /**
     * Capacity-one queues hand values from the callbacks to compute's thread: each callback puts
     * one value and compute takes it.
     */
    private ArrayBlockingQueue<KeyedValue<Issue>> resultQueue = new ArrayBlockingQueue<KeyedValue<Issue>>(1);
    private ArrayBlockingQueue<Boolean> resultQueue2 = new ArrayBlockingQueue<Boolean>(1);

    /**
     * Requested at construction with a forced refresh, so the token request is under way while
     * compute does its lookups; only the new-issue path uses it.
     */
    private final com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> tokenTask;

    public StartBankTransferTask(Context context, PayOption pay_option) {
        super(tag);
        app = (CoreApplication) context.getApplicationContext();
        payOption = pay_option;
        tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);
    }

    @Override
    protected Result<Intent> compute(Void... params) {
        Result<Intent> result = new Result<>();
        AuthCookie authCookie = app.getRepository().getCookie();

        // The email passed through dotToPercent is the uid for the room lookup, and the room key
        // depends on the chosen payment option.
        String uid = TextHelper.dotToPercent(authCookie.user.email);
        String issueKey = authCookie.user.getPaymentRoomId(payOption);

        IssueNetworking2.findRoomByRoomId(uid, issueKey, new IssueNetworking2.RoomCallback() {

            @Override
            public void onResult(String roomId, Issue issue) {
                KeyedValue<Issue> room = new KeyedValue<>(roomId, issue);
                try {
                    resultQueue.put(room);
                } catch (InterruptedException e) {
                    LogUtils.logExceptionMessage(tag, e);
                }
            }
        });

        // Espera bloqueante hasta que el callback entregue la sala
        KeyedValue<Issue> keyedIssue = null;
        try {
            // Blocks until the lookup callback puts the room, so the lookup must call it for this
            // thread to continue; an interrupt restores the flag and fails the task.
            keyedIssue = resultQueue.take();
        } catch (InterruptedException e) {
            LogUtils.logExceptionMessage(tag, e);
            Thread.currentThread().interrupt();
            result.failWith("No se pudo abrir la sala de pagos");
            return result;
        }

        // Analytics are recorded before the channel check, so they are sent even when the transfer
        // cannot go ahead.
        app.logEvent("bank_transfer_payment");
        FirebaseAnalytics.getInstance(app).setUserProperty("bank_transfer_payment", Boolean.TRUE.toString());

        ChatChannel paymentChannel = PaymentMethodDialog.findBankChannel(authCookie);

        // Without the bank channel there is no room path for the intent, so the task stops here.
        if (paymentChannel == null) {
            LogUtils.logExceptionMessage(tag, new RuntimeException("paymentChannel no encontrado"));
            result.failWith("El canal de pagos no ha sido encontrado.\n\nPor favor, inténtelo mas tarde");
            return result;
        }

        if (keyedIssue.isValid()) {
            String roomID = keyedIssue.key;
            String issueName = TextHelper.lastSegment(keyedIssue.value.getIssueName());
            String roomPath = paymentChannel.getChannelPath();

            // When the issue's status is true, the room is opened as it is, with no preset
            // message.
            if (keyedIssue.value.getStatus()) {
                result.succeedWith(MessageChatActivity.newIntent(app, roomID,
                        issueName, roomPath, false, null));
                return result;
            }
            else {
                // Otherwise, set the room status to true and wait for the callback's answer; an
                // interrupt leaves the value false and leads to the failure branch.
                IssueNetworking.setRoomStatusWithCallback(roomID, keyedIssue.value.getUid(), keyedIssue.value.getSupportChannels(), true,
                    new Callback<Boolean>() {
                        @Override
                        public void accept(Boolean updateSucessResult) {
                            try {
                                resultQueue2.put(updateSucessResult);
                            } catch (InterruptedException e) {
                                LogUtils.logExceptionMessage(tag, e);
                            }
                        }
                    });
                Boolean updateSucessResult = false;
                try {
                    updateSucessResult = resultQueue2.take();
                } catch (InterruptedException e) {
                    LogUtils.logExceptionMessage(tag, e);
                }
                // Only an explicit TRUE opens the room, this time with the payment option's chat
                // message.
                if (Boolean.TRUE.equals(updateSucessResult)) {
                    result.succeedWith(MessageChatActivity.newIntent(app, roomID,
                            issueName, roomPath, false, payOption.chat_mensaje));
                }
                else {
                    LogUtils.logException(tag, new RuntimeException("Can't open payment issue: " + keyedIssue.key));
                    result.failWith("No se pudo abrir la sala de pagos");
                }
                return result;
            }
        }

        // With no valid room, a new issue is registered under the same key in the bank channel,
        // labelled from the payment option and user.
        String issueName = PaymentMethodDialog.buildPaymentLabel(payOption, authCookie.user);
        String paymentChannelPath = paymentChannel.getChannelPath();
        NewIssueTask.IssueRegistrar registrar = new NewIssueTask.IssueRegistrar(app, paymentChannelPath, issueKey, tokenTask);

        Result<KeyedValue<Issue>> registrarResult = registrar.createIssue(issueName);
        if (registrarResult.isSuccess()) {
            String roomID = registrarResult.data.key;
            String roomPath = paymentChannel.getChannelPath();
            result.succeedWith(MessageChatActivity.newIntent(app, roomID,
                    issueName, roomPath, false, payOption.chat_mensaje));

        }
        else {
            // The registrar's failure is copied into this Result for the caller.
            result.copyFrom(registrarResult);
        }
        return result;
    }

}
