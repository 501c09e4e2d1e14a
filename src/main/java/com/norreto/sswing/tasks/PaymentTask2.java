/*
 * Charges the user for a Pagable as a deprecated background task, optionally turning SourceParams
 * into a Stripe source first, then reports the outcome through analytics and, when no result
 * listener takes it, a system notification. compute creates the source if needed, passes the
 * resulting token to chargeUser and sends purchase or failure events. onPostExecute then refreshes
 * syllabus, plans and user info and builds the notification text with buildResultMessage.
 * chargeUser reloads authCookie from the repository and stores the updated user back, and
 * buildResultMessage reads the subscription end date from that same field, so the message must be
 * built after the charge.
 */
package com.norreto.sswing.tasks;

import com.google.firebase.analytics.FirebaseAnalytics;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.issue.FetchIssueTask;
import app.audio.player.TextHelper;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServices;
import app.resources.DrawableRes;
import app.resources.StringResources;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.MainActivity;
import com.stripe.Stripe;
import com.stripe.android.exception.APIConnectionException;
import com.stripe.android.exception.APIException;
import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.exception.InvalidRequestException;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Realiza el cobro en el servidor y, si no hay quien reciba el resultado, lo muestra como notificación.
 */
@Deprecated
public class PaymentTask2 extends ResultTask<Void, Void, Result<ChargeUser>> {

    /**
     * The application doubles as the Context for preferences, strings, notifications and
     * analytics, and is handed to the follow-up tasks started in onPostExecute.
     */
    private final CoreApplication context;

    /**
     * Not final: chargeUser replaces it with the repository's current cookie before each charge,
     * then saves it with the charge response applied.
     */
    private AuthCookie authCookie;
    private final PayOption payOption;
    /**
     * No constructor sets both token and sourceParams; when sourceParams is present, compute
     * replaces token and tokenType with the id and type of the created Stripe source.
     */
    private final String token;
    private final String tokenType;
    private final SourceParams sourceParams;
    private final Pagable pagable;

    private String couponCode;
    private String couponDetail;
    private final PaymentCallback callback;

    /**
     * Handed unchanged to PaymentStartChatTask; it stays null unless setListener is called before
     * the task finishes.
     */
    private FetchIssueTask listener;


    /**
     * Pago con tarjeta guardada
     */
    public PaymentTask2(CoreApplication context, AuthCookie authCookie, Pagable pagable, PayOption payOption,
                        boolean useCallback, String couponCode, String couponDetail) {
        // Saved-card charge: token, tokenType and sourceParams stay null, so chargeUser sends a
        // null token. payOption is never sent with the charge; it only decides analytics, the
        // notification text and the payment chat.
        super("TaskPago");

        this.context = context;
        this.authCookie = authCookie;

        this.payOption = payOption;
        this.token = null;
        tokenType = null;
        sourceParams = null;
        this.pagable = pagable;
        this.couponCode = couponCode;
        this.couponDetail = couponDetail;
        this.callback = null;
    }

    /**
     * Pago con payment sources
     */
    public PaymentTask2(CoreApplication context, AuthCookie authCookie, SourceParams sourceParams, Pagable pagable, PayOption payOption,
                        boolean useCallback, String couponCode, String couponDetail) {
        // Source charge: like the saved-card form, except compute first creates a Stripe source
        // from sourceParams and charges with its id and type.
        super("TaskPago");

        this.context = context;
        this.authCookie = authCookie;

        this.payOption = payOption;
        this.token = null;
        this.tokenType = null;
        this.sourceParams = sourceParams;
        this.pagable = pagable;
        this.couponCode = couponCode;
        this.couponDetail = couponDetail;
        this.callback = null;
    }

    /**
     * Pago con token
     */
    public PaymentTask2(CoreApplication context, AuthCookie authCookie, String token, Pagable pagable) {
        // No payOption, which compute treats as a credit card payment, and no coupon.
        super("TaskPago");

        this.context = context;
        this.authCookie = authCookie;

        this.payOption = null;
        this.token = token;
        this.tokenType = null;
        this.sourceParams = null;
        this.pagable = pagable;
        this.couponCode = null;
        this.couponDetail = null;
        this.callback = null;
    }

    /**
     * Reads the publishable key from Preferences, sets it on the library-wide static Stripe.apiKey
     * and builds an Android Stripe client with it. createSourceSynchronous blocks until Stripe
     * answers, and in this class only compute calls this method.
     */
    private Result<Source> createStripeSource(SourceParams sourceParams) {
        String stripePublicKey = new Preferences(context).getString("stripe_public_key");
        LogUtils.logInfo("TaskPago", "stripePublicKey: " + stripePublicKey);

        Stripe.apiKey = stripePublicKey;

        final com.stripe.android.Stripe stripe = new com.stripe.android.Stripe(context, stripePublicKey);

        // Authentication, invalid request and Stripe-side errors map to error_servidor and
        // connection errors to error_conexion; compute copies that error into its own result and
        // stops.
        Result<Source> result = new Result<>();
        try {
            Source source = stripe.createSourceSynchronous(sourceParams);
            result.succeedWith(source);
        } catch (AuthenticationException | InvalidRequestException ex) {
            // Something went wrong here -- the key may not be what we think it is, or the source params entered by
            // the user might be invalid
            LogUtils.logExceptionMessage("TaskPago", ex);
            result.failWith("error_servidor");
        } catch (APIConnectionException ex) {
            // Something went wrong with the connection
            LogUtils.logExceptionMessage("TaskPago", ex);
            result.failWith("error_conexion");
        } catch (APIException ex) {
            // Something went wrong on Stripe's end
            LogUtils.logExceptionMessage("TaskPago", ex);
            result.failWith("error_servidor");
        }
        return result;
    }

    private String getStringRes(int id) {
        return context.getString(id);
    }


    /**
     * Envía a analytics el evento de compra completada o, si el pago falló, el evento de error
     */
    public static void sendPurchaseEvent(CoreApplication application, Pagable pagable, String couponCode, Result<ChargeUser> result, Bundle extras) {
        // Mutates the caller's Bundle when one is given and creates one when extras is null.
        // result must not be null; pagable and couponCode are read only on success.
        if (extras == null) extras = new Bundle();

        if (result.isSuccess()) {

            if (!CoreUtils.hasEmptyValue(couponCode)) extras.putString("coupon", couponCode);

            extras.putString("currency", pagable.getCurrency());
            extras.putDouble("value", pagable.getPrecioPurchaseEvent());
            extras.putDouble("tax", pagable.getTaxPurchaseEvent());

            application.openScreen("ecommerce_purchase", extras);
            FirebaseAnalytics.getInstance(application).setUserProperty("ecommerce_purchase", "1");

        } else {
            // On failure only the result's error is attached, under the payment_fail screen.
            extras.putString("error", result.error);
            application.openScreen("payment_fail", extras);
        }

    }


    private void showPaymentNotification(ChannelRef messageRef) {
        Context context = this.context;

        // Notification
        Intent intent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it when
        // the notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int requestCode = 111; // Any number
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode , intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final String channelId = getStringRes(StringResources.payment_notification_channel_id);
        final String channelName = getStringRes(StringResources.payment_notification_channel_title);

        // The ChannelRef is read back as number for the small icon, prefix for the title and
        // suffix for the text, which is how buildResultMessage fills them.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(messageRef.number)
                        .setContentTitle(messageRef.prefix)
                        .setContentText(messageRef.suffix)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        ;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on each payment keeps a single channel.
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id of 0 means each payment notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Runs the charge request on the calling thread and returns a Result that is never null:
     * success carries the ChargeUser body, and failure carries an error key, a server message or
     * the thrown exception. The context must belong to a CoreApplication, whose repository
     * supplies the cookie used for the request.
     */
    public Result<ChargeUser> chargeUser(Context context, String token, String tokenType, Pagable pagable, String couponCode, String couponDetail, boolean withCallback) {
        Result<ChargeUser> result = new Result<>();
        // Starts as failed with error_aplicacion, so a path that sets nothing else still reports a
        // failure.
        result.failWith("error_aplicacion");
        CoreApplication app = (CoreApplication) context.getApplicationContext();

        // Actualizar authCookie
        authCookie = app.getRepository().getCookie();

        try {
            // A coupon is used only when both code and detail are non-blank; for example code "X"
            // with a blank detail goes to the saved-card call.
            final boolean isCoupon = !TextHelper.anyBlank(couponCode) && !TextHelper.anyBlank(couponDetail);
            if (isCoupon) {
                LogUtils.logInfo("TaskPago", "chargeToCustomer: con cupón: " + couponCode + ", " + couponDetail);
            } else {
                LogUtils.logInfo("TaskPago", "chargeToCustomer: sin cupón");
            }

            String safeToken = token;
            // A token that CoreUtils.hasEmptyValue flags is sent as null.
            if (CoreUtils.hasEmptyValue(token)) {
                safeToken = null;
            }


            retrofit2.Response response;
            // Both endpoints receive the same token, type, pagable and callback flag; only the
            // coupon call adds couponCode and couponDetail.
            if (isCoupon) {
                response = WebServices.chargePurchase(authCookie, safeToken, tokenType, pagable, couponCode, couponDetail, withCallback);
            } else {
                response = WebServices.chargeWithSavedCard(authCookie, safeToken, tokenType, pagable, withCallback);
            }

            if (UserInfoTask.checkSessionExpired(context, response)) {
                result.failWith("error_servidor");
            }

            if (response.isSuccessful()) {

                // A 2xx response can still carry a payment error in its body; only a null or empty
                // error counts as a completed charge.
                ChargeUser chargeResponse = (ChargeUser) response.body();
                if (chargeResponse.error == null || chargeResponse.error.empty()) {

                    // The charge response is merged into the user and the cookie persisted before
                    // succeeding, so buildResultMessage and the follow-up tasks see the updated
                    // subscription.
                    authCookie.user.apply(chargeResponse);
                    app.getRepository().saveCookie(authCookie);

                    result.succeedWith(chargeResponse);
                } else {
                    LogUtils.logInfo("TaskPago", "chargeToCustomer.webservice.error: " + chargeResponse.error);
                    LogUtils.logExceptionMessage("TaskPago", new RuntimeException("payment.error: " + chargeResponse.error));
                    // Error text preference is message_es, then message, then the error_servidor
                    // key; a server message becomes the error itself, which buildResultMessage
                    // later passes to translateKey.
                    if (!CoreUtils.hasEmptyValue(chargeResponse.error.message_es)) {
                        result.failWith(chargeResponse.error.message_es);
                    } else if (!CoreUtils.hasEmptyValue(chargeResponse.error.message)) {
                        result.failWith(chargeResponse.error.message);
                    } else {
                        result.failWith("error_servidor"); // Fallback
                    }
                }

            } else {
                // Non-2xx responses log the HTTP code and raw response and fail with
                // error_servidor without parsing the body.
                LogUtils.logExceptionMessage("TaskPago", new RuntimeException("chargeToCustomer.webservice.error: " + response.code() + ": " + response.raw().toString()));
                result.failWith("error_servidor");
            }

        } catch (Exception e) {
            LogUtils.logExceptionMessage("TaskPago", e);
            // Any exception, including one from a null body or a failed cast, ends up in the
            // result instead of propagating.
            result.failWithThrowable(e);
        }

        return result;
    }

    /**
     * onPostExecute reads listener, so it has to be set before the task finishes to reach the
     * payment chat.
     */
    public void setListener(FetchIssueTask listener) {
        this.listener = listener;
    }

    /**
     * Products use the payOption texts when there is one, and anything else is treated as a subscription. Failures
     * show the translated error key.
     */
    public ChannelRef buildResultMessage(Result<ChargeUser> result, PayOption payOption) {

        String titulo, mensaje;
        int icono;

        Context context = this.context;
        if (result.isSuccess()) {
            icono = DrawableRes.ic_dialog_success;

            // Product messages come from the payOption when there is one; without one the
            // subscription title is reused with an empty body.
            if (pagable instanceof Product) {
                if (payOption != null) {
                    titulo = payOption.payment_successful_message_title;
                    mensaje = payOption.payment_successful_message_body;
                } else {
                    titulo = context.getString(StringResources.pago_completado_suscripcion_title);
                    mensaje = "";
                }

            } else {
                // Any pagable that is not a Product is cast to TipoSuscripcion, so a pagable of
                // another type throws ClassCastException here.
                TipoSuscripcion suscripcion = (TipoSuscripcion) pagable;
                titulo = context.getString(StringResources.pago_completado_suscripcion_title);

                // The body is filled only when the refreshed user has a pay subscription; its end
                // date comes from the cookie that chargeUser updated.
                if (authCookie.user.existsPaySuscription()) {

                    SimpleDateFormat titleFormat = new SimpleDateFormat("dd");
                    SimpleDateFormat mesFormat = new SimpleDateFormat("MMMM");

                    // fecha_fin holds seconds; multiplying by 1000L gives milliseconds in long
                    // arithmetic, e.g. 86400 becomes 86400000.
                    long millisFinDate = authCookie.user.stripe_data.pay_subscription.fecha_fin * 1000L;
                    Date date = new Date(millisFinDate);

                    String tituloSuscripcion = context.getString(StringResources.pago_completado_suscripcion_msg);
                    // Each replaceFirst fills the next %s in order: first the two-digit day such
                    // as 05, then the full month name in the default locale.
                    tituloSuscripcion = tituloSuscripcion.replaceFirst("%s", titleFormat.format(date));
                    tituloSuscripcion = tituloSuscripcion.replaceFirst("%s", mesFormat.format(date));

                    mensaje = tituloSuscripcion;
                } else {
                    mensaje = "";
                }
            }

        } else {
            titulo = context.getString(StringResources.error);
            // translateKey receives either a key such as error_servidor or a raw server message
            // from chargeUser.
            mensaje = this.context.translateKey(result.error);

            icono = DrawableRes.ic_dialog_alerta;
        }

        ChannelRef messageRef = new ChannelRef(titulo, mensaje, icono);
        return messageRef;
    }


    @Override
    protected Result<ChargeUser> compute(Void... voids) {
        CoreApplication app = context;

        Result<ChargeUser> result = new Result<>();
        // As in chargeUser, the result begins as an error_aplicacion failure that the steps below
        // replace.
        result.failWith("error_aplicacion");
        try {
            String _token = token;
            String _tokenType = tokenType;
            // A source payment creates the Stripe source first; if that fails its error is copied
            // and compute returns at once, without calling chargeUser or sending any analytics
            // event.
            if (sourceParams != null) {

                Result<Source> sourceResult = createStripeSource(sourceParams);
                if (sourceResult.isSuccess()) {
                    _token = sourceResult.data.getId();
                    _tokenType = sourceResult.data.getType();
                } else {
                    result.copyFrom(sourceResult);
                    return result;
                }
            }

            result = chargeUser(app, _token, _tokenType, pagable, couponCode, couponDetail, callback != null);
            if (result.isSuccess()) {

                // Si no se ha seleccionado PayOption, es credit card.
                if (payOption == null || "credit_card".equalsIgnoreCase(payOption.type)) {
                    // On success, the purchase event and the is_premium markers are sent only for
                    // credit cards, which includes the token constructor with no payOption; other
                    // pay option types send nothing here.
                    sendPurchaseEvent(context, pagable, couponCode, result, null);
                    context.logEvent("is_premium");
                    FirebaseAnalytics.getInstance(context).setUserProperty("is_premium", "true");
                }

            } else {

                // Every failed charge sends payment_fail, whatever the pay option.
                sendPurchaseEvent(context, pagable, couponCode, result, null);

            }

        } catch (Exception e) {
            LogUtils.logExceptionMessage("TaskPago", e);
            // Anything thrown outside chargeUser, for example by createStripeSource or the
            // analytics calls, is logged and stored in the result.
            result.failWithThrowable(e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Result<ChargeUser> result) {

        // Set when the base delivery throws, so the user still gets a notification even though a
        // listener exists.
        boolean manualResult = false;
        try {
            super.onPostExecute(result);

        } catch (Exception e) {
            LogUtils.logExceptionMessage("TaskPago", e);
            manualResult = true;
        }

        // These refreshes start after every payment, successful or not, and before the
        // notification is shown.
        new LoadSyllabusTask(context).execute();
        new WizardStepsPlansTask(context, true).execute();
        new UserInfoTask(context).execute();

        // resultListener is inherited from ResultTask; the notification is how the outcome reaches
        // the user when no listener exists or delivering to it failed.
        if (resultListener == null || manualResult) {
            // Hay que mostrar un mensaje emergente (notificación)
            ChannelRef messageRef = buildResultMessage(result, payOption);
            showPaymentNotification(messageRef);

            // The payment chat takes its message from the pay option, so a charge without one starts none.
            if (pagable instanceof Product && payOption != null) {
                new PaymentStartChatTask(context, payOption, (Product) pagable, listener).execute();
            }
        }

    }


    /**
     * Empty marker type; compute only checks whether the callback field of this type is non-null
     * to set withCallback.
     */
    @Deprecated
    public static class PaymentCallback {
    }

}
