/*
 * Shows the payment options for a subscription or a product and routes the user's choice to a chat
 * room or a payment screen. newInstance packs the options, the auth cookie and the item to pay
 * into the arguments with a mode, where 1 means subscription and 2 means product. onCreate unpacks
 * them, asks Firebase for a fresh ID token and, when a bank transfer or PayPal option is present,
 * starts fetching the user's payment room. onCreateDialog builds the list. A bank transfer or
 * PayPal choice locks the list and waits for that fetch, then opens, reopens or creates the chat
 * room; card and other choices dismiss and start an activity for result with request code 1.
 */
package com.norreto.sswing.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.activity.PaymentActivity;
import com.norreto.sswing.activity.TarjetaActivity;
import com.norreto.sswing.tasks.NewIssueTask;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;

import app.audio.player.TextHelper;
import app.chat.data.IssueNetworking;
import app.common.util.AndroidUtils;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.issue.FetchIssueTask;
import app.model.chat.ChatChannel;
import app.network.Result;
import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.util.Callback;

import java.util.ArrayList;

public class PaymentMethodDialog extends DialogFragment {
    /**
     * Taken from the "modo" argument, where 1 is subscription and 2 is product; it decides how
     * pagable is cast and which card intent is built.
     */
    private int mode;
    private Pagable pagable;
    /**
     * Read from the arguments in onCreate; its user supplies the channel lists, the payment room
     * id and the id used in new room labels.
     */
    AuthCookie authCookie;
    /**
     * ID token task from onCreate, requested with a forced refresh; it is handed to NewIssueTask
     * when a new payment room must be created.
     */
    Task<GetTokenResult> authTask;

    /**
     * Fetch of the existing payment room, started in onCreate; both chat callbacks read its result
     * through getResultAsync and take getRoomId from it for room creation.
     */
    FetchIssueTask paymentTask;

    /**
     * Hidden when the dialog is built and shown once a bank transfer or PayPal row is tapped.
     */
    private ProgressBar progressBar;
    private TextView titleView;

    private ArrayList<PayOption> payOptions;

    /**
     * Replaced each time a new payment room is requested from one of the callbacks.
     */
    NewIssueTask paymentRoomTask;

    /**
     * Empty listener registered in onCreate and removed again in onDestroy.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    /**
     * Used for setup failures: the toast carries the message and the dialog closes right after it.
     */
    private void showError(String error){
        Toast toast = Toast.makeText(getContext(), error, Toast.LENGTH_SHORT);
        toast.show();
        dismiss();
    }

    /**
     * The premessage is null when an already open room is shown, and the option's chat_mensaje
     * when a room is reopened or newly created.
     */
    public static void openChat(Context context, String roomKey, String roomTitle, ChatChannel chatChannel, String premessage){
        MessageChatActivity.start(context, roomKey,  roomTitle, chatChannel.getChannelPath(), false, premessage);
    }

    /**
     * Returns the first channel named "atc", ignoring case, from the user's clientChannels
     * (treated as null when there is no user). Otherwise it logs whether the list was empty or
     * just lacked "atc" and returns null.
     */
    private static ChatChannel findAtcChannel(AuthCookie authCookie) {
        ChatChannel[] channels = ChatChannel.toChatChannels(authCookie.user == null ? null : authCookie.user.clientChannels);
        for(ChatChannel channel : channels) {
            if(channel.channel.equalsIgnoreCase("atc")) {
                return channel;
            }
        }
        if(channels.length == 0) {
            LogUtils.logException("MetodoPagoDialog_Selección", new RuntimeException("Not atc channels exists"));
        } else {
            LogUtils.logException("MetodoPagoDialog_Selección", new RuntimeException("atc channel not found"));
        }
        return null;
    }

    /**
     * Looks for "bank_payments" among the user's paymentsChannels and falls back to the "atc"
     * lookup, so it returns null only when both searches fail, which the callers treat as an
     * error.
     */
    public static ChatChannel findBankChannel(AuthCookie authCookie) {
        ChatChannel[] channels = ChatChannel.toChatChannels(authCookie.user.paymentsChannels);
        for(ChatChannel channel : channels) {
            if(channel.channel.equalsIgnoreCase("bank_payments")) {
                return channel;
            }
        }
        if(channels.length == 0) {
            LogUtils.logException("MetodoPagoDialog_Selección", new RuntimeException("No payments_channels exists"));
        } else {
            LogUtils.logException("MetodoPagoDialog_Selección", new RuntimeException("bank_payments channel not found"));
        }
        return findAtcChannel(authCookie);
    }

    /**
     * Names a new payment room. "sepa_debit" with user id 42 gives "Pago SEPA 42", "bank_transfer"
     * gives "Pago por transferencia 42", and every other type gets the PayPal text.
     */
    public static String buildPaymentLabel(PayOption payOption, User user) {
        // The comparisons ignore case, so "BANK_TRANSFER" gets the transfer label too.
        if("sepa_debit".equalsIgnoreCase(payOption.type)) {
            return "Pago SEPA " + user.id;
        }
        else if("bank_transfer".equalsIgnoreCase(payOption.type)) {
            return "Pago por transferencia " + user.id;
        }
        else {
            return "Pago por PayPal " + user.id;
        }
    }

    /**
     * Runs once the payment room fetch finishes. A valid result with an open status opens that
     * room; a valid but closed room is reopened first; with no valid result a new room is created
     * in chatChannel under a label from buildPaymentLabel. BankTransferCallback takes the same
     * three paths.
     */
    private class PayPalCallback  implements ResultTask.OnResultCallback<KeyedValue<Issue>> {
        final ChatChannel chatChannel;
        final PayOption payOption;
        final CoreApplication application;

        PayPalCallback(ChatChannel chatChannel, PayOption payOption, CoreApplication application){
            this.chatChannel = chatChannel;
            this.payOption = payOption;
            this.application = application;
        }

        @Override public void onResult(KeyedValue<Issue> paymentIssue){
            // The fetch may finish after the fragment has lost its context; in that case nothing
            // opens and the dialog stays in its locked state.
            Context context = getContext();
            if(context == null) {
                LogUtils.logMessage("MetodoPagoDialog_Selección", "Context is null");
                return;
            }

            final String label;

            // Only the new room branch uses this id, as the room reference for NewIssueTask.
            String roomChannelId = paymentTask.getRoomId();
            if(paymentIssue.isValid()) {
                if(paymentIssue.value.getStatus()) {
                    //La sala por defecto ya existe y no se ha cerrado: usar su path
                    openChat(context, paymentIssue.key,  TextHelper.lastSegment(paymentIssue.value.getIssueName()), chatChannel, null);
                    dismiss();
                } else {
                    //Reabrir la sala por defecto
                    IssueNetworking.setRoomStatusWithCallback(paymentIssue.key, paymentIssue.value.getUid(), paymentIssue.value.getSupportChannels(), true,
                            new Callback<Boolean>() {
                                @Override public void accept(Boolean value) {
                                    if(value) {
                                        //La sala por defecto ya existe y se ha reabierto
                                        openChat(context, paymentIssue.key,  TextHelper.lastSegment(paymentIssue.value.getIssueName()), chatChannel, payOption.chat_mensaje);
                                        dismiss();
                                    } else {
                                        LogUtils.logMessage("MetodoPagoDialog_Selección", "Can't open issue: " + paymentIssue.key);
                                    }
                                }
                            }
                    );
                }
            }
            else {
                // Kept final so the listener below can reuse it as the chat title, e.g. "Pago por
                // PayPal 42" for user 42.
                label = buildPaymentLabel(payOption, authCookie.user);

                // The room is built from the channel path, the room id read from the fetch and the
                // token task started in onCreate.
                paymentRoomTask = new NewIssueTask(context, chatChannel.getChannelPath(), roomChannelId, authTask);
                paymentRoomTask.setResultListener(new ResultListener<Result<KeyedValue<Issue>>>(){
                    @Override public void onStart() {
                    }
                    @Override public void onResult(Result<KeyedValue<Issue>> result){
                        // Room creation is asynchronous, so the context is read again. The dialog
                        // is dismissed only after this check.
                        Context context = getContext();
                        if(context == null) {
                            LogUtils.logMessage("MetodoPagoDialog_Selección", "Context is null");
                            return;
                        }
                        // Dismissing before routing the result means any error dialog that follows
                        // is shown on the context rather than above this list.
                        dismiss();
                        if(result.isSuccess()) {
                            openChat(context, result.data.key,  label, chatChannel, payOption.chat_mensaje);
                        }
                        else if(result.error.equals("error_conexion")) {
                            AndroidUtils.showConnectionDialog(context);
                        }
                        else {
                            String error = application.translateKey(result.error);
                            AndroidUtils.showTitledDialog(context, result.key, error);
                        }
                    }
                });
                // The label is passed as the task argument, naming the new room.
                paymentRoomTask.execute(label);
            }
        }
    }

    /**
     * Handles the bank transfer choice with the same open, reopen or create steps as
     * PayPalCallback, on the channel chosen by startBankTransfer.
     */
    private class BankTransferCallback implements ResultTask.OnResultCallback<KeyedValue<Issue>> {
        final ChatChannel chatChannel;
        final PayOption payOption;
        final CoreApplication application;

        BankTransferCallback(ChatChannel chatChannel, PayOption payOption, CoreApplication application){
            this.chatChannel = chatChannel;
            this.payOption = payOption;
            this.application = application;
        }

        @Override public void onResult(KeyedValue<Issue> paymentIssue){
            // The context is read again because the fetch may outlive the fragment's attachment.
            Context context = getContext();
            if(context == null) {
                LogUtils.logMessage("MetodoPagoDialog_Selección", "Context is null");
                return;
            }

            //Ya tiene sala los pagos por transferencias. Abrir el chat desde allí.
            final String label;

            String roomChannelId = paymentTask.getRoomId();
            // A valid fetch result means the payment room already exists, so no new room is
            // created.
            if(paymentIssue.isValid()) {
                if(paymentIssue.value.getStatus()) {
                    //La sala por defecto ya existe y no se ha cerrado: usar su path
                    openChat(context, paymentIssue.key,  TextHelper.lastSegment(paymentIssue.value.getIssueName()), chatChannel, null);
                    dismiss();
                } else {
                    //Reabrir la sala por defecto
                    IssueNetworking.setRoomStatusWithCallback(paymentIssue.key, paymentIssue.value.getUid(), paymentIssue.value.getSupportChannels(), true,
                        new Callback<Boolean>() {
                            @Override public void accept(Boolean value) {
                                if(value) {
                                    //La sala por defecto ya existe y se ha reabierto
                                    openChat(context, paymentIssue.key,  TextHelper.lastSegment(paymentIssue.value.getIssueName()), chatChannel, payOption.chat_mensaje);
                                    dismiss();
                                } else {
                                    LogUtils.logMessage("MetodoPagoDialog_Selección", "Can't open issue: " + paymentIssue.key);
                                }
                            }
                        }
                    );
                }
            }
            else {
                // Same label rule as the PayPal path, e.g. "Pago por transferencia 42".
                label = buildPaymentLabel(payOption, authCookie.user);

                paymentRoomTask = new NewIssueTask(context, chatChannel.getChannelPath(), roomChannelId, authTask);
                paymentRoomTask.setResultListener(new ResultListener<Result<KeyedValue<Issue>>>(){
                    @Override public void onStart() {
                    }
                    @Override public void onResult(Result<KeyedValue<Issue>> result){
                        // Room creation is asynchronous, so the context is checked again before
                        // dismissing.
                        Context context = getContext();
                        if(context == null) {
                            LogUtils.logMessage("MetodoPagoDialog_Selección", "Context is null");
                            return;
                        }
                        // Closing first lets the chat or the error dialog appear on the underlying
                        // screen.
                        dismiss();
                        if(result.isSuccess()) {
                            openChat(context, result.data.key,  label, chatChannel, payOption.chat_mensaje);
                        }
                        else if(result.error.equals("error_conexion")) {
                            AndroidUtils.showConnectionDialog(context);
                        }
                        else {
                            String error = application.translateKey(result.error);
                            AndroidUtils.showTitledDialog(context, result.key, error);
                        }
                    }
                });
                paymentRoomTask.execute(label);
            }
        }
    }

    /**
     * Records the analytics event and sets the session extra "bank_transfer_payment" to "true",
     * then resolves the channel and waits on paymentTask. Only a bank transfer row leads here, and
     * such a row makes onCreate start that fetch when it runs to its end.
     */
    private void startBankTransfer(PayOption payOption) {
        CoreApplication application = (CoreApplication) getActivity().getApplication();
        application.logEvent("bank_transfer_payment");
        application.getSessionStore().putExtra("bank_transfer_payment", Boolean.TRUE.toString());

        ChatChannel paymentChannel = findBankChannel(authCookie);
        if(paymentChannel == null) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("paymentChannel no encontrado"));
            showError(getString(StringResources.an_error_occurred));
            return;
        }

        // The callback runs when the room fetch completes, and at once if it has already
        // completed.
        paymentTask.getResultAsync(new BankTransferCallback(paymentChannel, payOption, application));
    }

    /**
     * Mirrors startBankTransfer with the "paypal_payment" event and extra. It also resolves the
     * channel with findBankChannel, so PayPal rooms live in the bank payments channel or, failing
     * that, in "atc".
     */
    private void startPayPal(PayOption payOption) {
        CoreApplication application = (CoreApplication) getActivity().getApplication();
        application.logEvent("paypal_payment");
        application.getSessionStore().putExtra("paypal_payment", Boolean.TRUE.toString());

        ChatChannel paymentChannel = findBankChannel(authCookie);
        if(paymentChannel == null) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("paymentChannel no encontrado"));
            showError(getString(StringResources.an_error_occurred));
            return;
        }

        paymentTask.getResultAsync(new PayPalCallback(paymentChannel, payOption, application));
    }

    /**
     * One enabled flag covers every row. After disableItems, isEnabled returns false for every
     * position, so the ListView ignores further taps and each row is drawn disabled.
     */
    private static class PayOptionAdapter extends ArrayAdapter<PayOption> {
        boolean enabled = true;

        void disableItems() {
            enabled = false;
            // The refresh makes already visible rows redraw with their disabled look.
            notifyDataSetChanged();
        }

        PayOptionAdapter(Context context, int viewResource) {
            super(context, viewResource);
        }

        @Override public boolean areAllItemsEnabled() {
            return enabled;
        }

        @Override public boolean isEnabled(int position) {
            return enabled;
        }

        /**
         * Recycled views are reused and only filled in again. Text, enabled state and image are
         * set on every call, so a reused row never keeps another option's data.
         */
        @Override public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if(convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.list_item_pay_option, null);

            PayOption payOption = super.getItem(position);

            TextView text1 = convertView.findViewById(android.R.id.text1);
            text1.setText(payOption.description);
            text1.setEnabled(isEnabled(position));
            TextView text2 = convertView.findViewById(android.R.id.text2);
            text2.setText(payOption.wait_time);
            text2.setEnabled(isEnabled(position));
            convertView.setEnabled(isEnabled(position));

            ImageView imageView = convertView.findViewById(ResourceIds.image);
            // Glide shows the default image until the option's image loads, and also keeps it if
            // the load fails.
            GlideRequestManagers.with(imageView).load(payOption.image).placeholder(DrawableRes.default_image).into(imageView);

            return convertView;
        }
    }

    /**
     * Writes mode 1 for a TipoSuscripcion and 2 for a Product. Any other type is only logged and
     * no mode is stored, so onCreate reads 0 from getInt, shows the error toast and dismisses.
     */
    public static PaymentMethodDialog newInstance(AuthCookie authCookie, ArrayList<PayOption> payOptions, Pagable pagable) {
        Bundle args = new Bundle();
        PaymentMethodDialog fragment = new PaymentMethodDialog();

        args.putSerializable("pay_options", payOptions);
        args.putSerializable("auth_cookie", authCookie);

        if(pagable instanceof TipoSuscripcion) {
            TipoSuscripcion tipoSuscripcion = (TipoSuscripcion) pagable;
            args.putInt("modo", 1);
            args.putSerializable("tipo_suscripcion", tipoSuscripcion);
        }
        else if(pagable instanceof Product) {
            Product product = (Product) pagable;
            args.putInt("modo", 2);
            args.putSerializable("product", product);
        }
        else {
            LogUtils.logException("MetodoPagoDialog_Selección", new RuntimeException("Unknown pagable type: " + pagable));
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getInt yields 0 when "modo" is missing, which falls into the error branch below.
        mode = args.getInt("modo");
        payOptions = (ArrayList<PayOption>) args.getSerializable("pay_options");
        authCookie = (AuthCookie) args.getSerializable("auth_cookie");
        if(mode == 1) { //suscripcion
            pagable = (TipoSuscripcion) args.getSerializable("tipo_suscripcion");
        }
        else if(mode == 2) { //producto
            pagable = (Product) args.getSerializable("product");
        }
        else {
            // Returning here leaves authTask and paymentTask unset; the dialog is already
            // dismissing.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Modo incorrecto: " + mode));
            showError(getString(StringResources.an_error_occurred));
            return;
        }

        // The current user is read before the listener is added; a missing user ends setup with an
        // error.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
            }
        };
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
        if(firebaseUser != null) {
            // Forcing a refresh makes the task fetch a fresh token, not just a cached one.
            authTask = firebaseUser.getIdToken(true);
        }
        else {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Sin información del usuario Firebase"));
            showError(getString(StringResources.an_error_occurred));
            return;
        }

        //Buscar una sala de banca para consultar si ya existe
        PayOption roomOption = null;
        // The loop keeps the last match. With options [bank_transfer, pay_pal], roomOption ends as
        // the pay_pal option, and its room id is used for both choices.
        for (PayOption payOption : payOptions) {
            if ("bank_transfer".equalsIgnoreCase(payOption.type) || "pay_pal".equalsIgnoreCase(payOption.type)) {
                roomOption = payOption;
            }
        }
        // With no bank transfer or PayPal option, no fetch starts and paymentTask stays null.
        if(roomOption != null) {
            String roomAuthId = authCookie.user.getPaymentRoomId(roomOption);
            paymentTask = new FetchIssueTask(getContext(), roomAuthId);
            paymentTask.execute();
        }
    }

    @Override public void onDestroy() {
        // The null check covers setups that ended before the listener was registered.
        if(authStateListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
            authStateListener = null;
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The adapter takes its items from payOptions in order, so a tapped row's index is also an
        // index into payOptions.
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        PayOptionAdapter adapter = new PayOptionAdapter(context, LayoutResources.list_item_pay_option);
        for(PayOption option : payOptions) {
            adapter.add(option);
        }
        // The empty listener only satisfies setAdapter. The item listener set on the ListView
        // after create() takes the place of the one AlertDialog installs, so tapping a row does
        // not close the dialog by itself.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
            }

        });

        // A custom title view holds the heading and a progress bar that stays hidden until a bank
        // transfer or PayPal row is chosen.
        View v = LayoutInflater.from(context).inflate(LayoutResources.dialog_recommend_lesson_title, null);
        titleView = v.findViewById(ResourceIds.recommendTitleTV);
        titleView.setTextColor(ContextCompat.getColor(context, ColorResources.black));
        titleView.setText(StringResources.selecciona_metodo_pago);

        progressBar = v.findViewById(ResourceIds.recommendTitlePB);
        progressBar.setVisibility(View.GONE);
        builder.setCustomTitle(v);
        // A null listener still closes the dialog when tapped; the button is disabled during the
        // bank transfer or PayPal flow.
        builder.setPositiveButton(StringResources.cancelar, null);
        AlertDialog alertDialog = builder.create();

        ListView alertList = alertDialog.getListView();
        alertList.setDivider(new ColorDrawable(0xEEEEEEEE));
        // The divider height of 1 dp is converted to pixels for the screen density.
        alertList.setDividerHeight(AndroidUtils.dpToPx(context, 1));

        alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {
                // Guards the index into payOptions; an index outside the list is only logged.
                if(which >= 0 && which < payOptions.size()) {
                    PayOption payOption = payOptions.get(which);
                    // The list, the progress bar and the cancel button change before the async
                    // work starts, so a second tap cannot start another flow.
                    if("bank_transfer".equalsIgnoreCase(payOption.type)) {
                        adapter.disableItems();
                        progressBar.setVisibility(View.VISIBLE);
                        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if(button != null)
                            button.setEnabled(false);
                        startBankTransfer(payOption);
                    }
                    else if("pay_pal".equalsIgnoreCase(payOption.type)) {
                        adapter.disableItems();
                        progressBar.setVisibility(View.VISIBLE);
                        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if(button != null)
                            button.setEnabled(false);
                        startPayPal(payOption);
                    }
                    else if("credit_card".equalsIgnoreCase(payOption.type)) {
                        dismiss();
                        ComponentActivity activity = getActivity();
                        Intent intent;
                        if(mode == 1) {
                            intent = TarjetaActivity.createSubscriptionIntent(activity, payOption, (TipoSuscripcion) pagable, true);
                        }
                        else if(mode == 2) {
                            intent = TarjetaActivity.createProductIntent(activity, payOption, (Product) pagable);
                        }
                        else {
                            // For a mode other than 1 or 2, the dialog is already dismissed and no
                            // activity starts.
                            return;
                        }
                        activity.startActivityForResult(intent, 1);
                    }
                    else {
                        dismiss();
                        ComponentActivity activity = getActivity();
                        Intent intent =  PaymentActivity.createIntent(getActivity(), payOption, pagable);
                        activity.startActivityForResult(intent, 1);
                    }
                }
                else {
                    LogUtils.logException("MetodoPagoDialog_Selección", new RuntimeException("Unknown PayOption index:" + which));
                }
            }
        });

        return alertDialog;
    }
}
