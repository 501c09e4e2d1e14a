/*
 * Charges a Stripe payment for a product or a subscription plan on a background task and reports
 * the result. compute calls chargeCustomer, which picks one of four server calls depending on the
 * pagable type and on whether a ChargeUser from an earlier attempt is being continued.
 * chargeCustomer also stores the updated user in the auth cookie and returns the charge. compute
 * then records purchase analytics. onPostExecute reloads syllabus, plans and user info, and when
 * no listener takes the result, it shows the result as a system notification and starts
 * PaymentStartChatTask.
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

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.activity.MainActivity;

import app.issue.FetchIssueTask;
import app.audio.player.TextHelper;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.webservices.WebServiceApi;
import app.webservices.WebServices;
import app.resources.DrawableRes;
import app.resources.StringResources;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentTask extends ResultTask<Void,Void,Result<ChargeUser>>
{
    /**
     * Set by chargeCustomer and later read by buildPaymentResult for the subscription expiry, so
     * buildPaymentResult relies on chargeCustomer having run first.
     */
    private AuthCookie authCookie;
    private final CoreApplication context;
    /**
     * Either a TipoSuscripcion or, in every other case, cast to Product.
     */
    private final Pagable pagable;
    private String coupon;
    private String couponExtra;
    /**
     * Sent as the email argument of every charge call; the factory methods fill it from their
     * codigoToken parameter.
     */
    private final String email;
    private final PayOption payOption;
    /**
     * The redirect URL sent with every charge call, built once in the constructor.
     */
    private String baseUrl;
    /**
     * Null on a first charge. Otherwise it is a ChargeUser from an earlier call, whose
     * payment_intent_id and client_secret continue that payment.
     */
    private final ChargeUser charge;
    /**
     * Handed to chargeCustomer as its sinceDate argument; null when the factory supplies none.
     */
    private final String cardToken;

    /**
     * Handed to PaymentStartChatTask in onPostExecute as the fetch task it waits on.
     */
    private FetchIssueTask paymentRecord;


    /**
     * Private constructor; the three factory methods decide which of the card token and the prior
     * charge are set.
     */
    private PaymentTask( CoreApplication context, String email, String codigoToken, Pagable pagable, PayOption payOption,
                         boolean savePayment, String coupon, String couponExtra, ChargeUser charge)
    {
        super( "TaskPago" );
        this.context = context;
        this.email = email;
        this.payOption = payOption;
        this.cardToken = codigoToken;
        this.pagable = pagable;//El pagable pueden ser productos o Tipos de subcripcion
        this.coupon = coupon;
        this.couponExtra = couponExtra;
        this.charge = charge;

        resolveBaseUrl( context );
    }

    public static PaymentTask createForUser( CoreApplication app, String codigoToken, Pagable pagable,
                         PayOption payOption, boolean savePayment, String coupon, String couponExtra, ChargeUser resultPay ) {
        // Continues the given charge without a card token: the email comes from codigoToken and
        // cardToken is null.
        return new PaymentTask( app, codigoToken, null, pagable, payOption, savePayment,
                                                   coupon, couponExtra, resultPay );
    }

    public static PaymentTask createWithToken( CoreApplication app, String codigoToken, Pagable pagable,
                                     PayOption payOption, boolean savePayment, String coupon, String couponExtra, String cardToken ) {
        // A first charge with a card token; charge is null.
        return new PaymentTask( app, codigoToken, cardToken, pagable, payOption, savePayment,
                                                        coupon, couponExtra,null );
    }

    public static PaymentTask createWithUserAndToken( CoreApplication app, String codigoToken, Pagable pagable,
                                   PayOption payOption, boolean savePayment, String coupon, String couponExtra, ChargeUser resultPay, String token ) {
        // Continues an earlier charge and also supplies a card token.
        return new PaymentTask( app, codigoToken, token, pagable, payOption, savePayment,
                                                    coupon, couponExtra, resultPay );
    }

    private String getStringRes( int resourceId   )
    {
        return context.getString( resourceId );
    }

    private void resolveBaseUrl( CoreApplication context )
    {
        CommonSosApp csosApp = (CommonSosApp)context;
        baseUrl = csosApp.getConfig().getStripeRedirectScheme() + "://" + csosApp.getConfig().getStripeRedirectHost();
    }

    /**
     * A null bundle is replaced by an empty one; any keys the caller already put in are kept and
     * sent with the event.
     */
    public static void recordPurchaseEvent( CoreApplication context, Pagable pagable, String coupon, Result<ChargeUser> result , Bundle firebaseData ) {
        if( firebaseData == null ) firebaseData = new Bundle();

        if( result.isSuccess() ) {
            // The coupon is added only when non-empty; currency, value and tax come from the
            // pagable's purchase-event getters.
            if( !CoreUtils.hasEmptyValue( coupon ) ) firebaseData.putString( "coupon", coupon );

            firebaseData.putString( "currency", pagable.getCurrency() );
            firebaseData.putDouble( "value", pagable.getPrecioPurchaseEvent() );
            firebaseData.putDouble( "tax", pagable.getTaxPurchaseEvent() );

            context.openScreen( "ecommerce_purchase", firebaseData );
            FirebaseAnalytics.getInstance( context ).setUserProperty( "ecommerce_purchase", "1" );
        }
        else {
            // A failure event carries only the result's error key, under error.
            firebaseData.putString( "error", result.error );

            context.openScreen( "payment_fail", firebaseData );
        }

    }

    /**
     * Posts the payment outcome as a system notification built from a ChannelRef. Within this
     * class it is called only from the fallback in onPostExecute.
     */
    private void showPaymentNotification( ChannelRef channel )
    {
        Context context = this.context;
        Intent intent = new Intent( context, MainActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        // Tapping opens MainActivity and clears activities above an existing instance;
        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity( context, 111/*request code*/, intent, PendingIntent.FLAG_ONE_SHOT );

        Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
        String channelId = getStringRes( StringResources.payment_notification_channel_id );
        String channelName = getStringRes( StringResources.payment_notification_channel_title );

        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder( context, channelId );
        // ChannelRef fields are used as follows: number becomes the small icon, prefix the title
        // and suffix the body text.
        notificationBuilder.setSmallIcon( channel.number );
        notificationBuilder.setContentTitle( channel.prefix );
        notificationBuilder.setContentText( channel.suffix );
        notificationBuilder.setAutoCancel( true );
        notificationBuilder.setContentIntent( pendingIntent );
        notificationBuilder.setSound( defaultSoundUri );

        // The notification is posted with id 0 below, so a new payment notification replaces an
        // earlier one that is still showing.
        NotificationManager notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );

        // Notification channels exist from Android 8.0 (API 26); on older versions no channel is
        // created.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            NotificationChannel channelInstance = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationBuilder.setChannelId( channelId );
            // Creating a channel that already exists with the same values has no effect, so this
            // runs on every notification.
            notificationManager.createNotificationChannel( channelInstance );
        }

        //Enviamos la notif
        notificationManager.notify( 0, notificationBuilder.build() );
    }

    /**
     * sinceDate receives the card token from compute. The result starts as
     * error_aplicacion, so any path that does not overwrite it reports that key. A missing or
     * invalid auth cookie fails before any server call.
     */
    public Result<ChargeUser> chargeCustomer( Context context, String sinceDate, Pagable pagable, String coupon, String couponExtra, ChargeUser charge )
    {
        Result<ChargeUser> results = new Result<>();
        results.failWith( "error_aplicacion" );//not initialized error

        //application to work with
        CoreApplication appContext = (CoreApplication)context.getApplicationContext();
        this.authCookie = appContext.getRepository().getCookie();
        if( authCookie == null || !authCookie.isValid() )
        {
            results.failWith( "error_authcookie" );
            return results;
        }
        ChargeUser resultUser;
        try
        {
            // A coupon counts only when both fields are non-blank; the flag only chooses the log
            // line.
            boolean isOnCoupon = !( TextHelper.anyBlank( coupon ) || TextHelper.anyBlank( couponExtra ) );
            if( isOnCoupon ) LogUtils.logInfo( "TaskPago", "chargeToCustomer: con cupón: " + coupon + ", " + couponExtra );
            //No hay cupón
            else LogUtils.logInfo( "TaskPago", "chargeToCustomer: sin cupón" );

            //Llamada al webservice
            retrofit2.Response<ChargeUser> response;
            // An empty token becomes null here.
            String maskEmail = StringUtils.nullIfEmpty( sinceDate );

            Integer price = pagable.getPrecio();

            String currency = pagable.getCurrency();
            WebServiceApi api = WebServices.getApi();
            retrofit2.Call<ChargeUser> call;
            // Four endpoints: plan or product, each either as a first charge (charge null) or as a
            // continuation that also passes payment_intent_id and client_secret from the earlier
            // ChargeUser.
            if( pagable instanceof TipoSuscripcion ) {
                TipoSuscripcion ptes = (TipoSuscripcion)pagable;

                if( charge == null ) {//No es la segunda llamada, aún no se ha procesado
                    call = api.chargeScaForPlan( authCookie.cookie, email, currency, price, maskEmail, baseUrl, ptes.id_suscripcion_stripe );
                }
                else {//Continuamos pago
                    // When isEmpty2 holds for the token, null is sent in its place; the product
                    // branch below makes the same choice.
                    if( StringUtils.isEmpty2( maskEmail ) ) {
                        call = api.chargeScaWithIntentForPlan( authCookie.cookie, email, currency, price, null, charge.payment_intent_id, baseUrl, charge.client_secret, ptes.id_suscripcion_stripe );
                    }
                    else {
                        call = api.chargeScaWithIntentForPlan( authCookie.cookie, email, currency, price, maskEmail, charge.payment_intent_id, baseUrl, charge.client_secret, ptes.id_suscripcion_stripe );
                    }
                }
            }
            else {
                // Any pagable that is not a TipoSuscripcion is cast to Product. Another type
                // throws ClassCastException, which is caught below and returned through
                // failWithThrowable.
                Product pp = (Product)pagable;
                if( charge == null ) {
                    call = api.chargeScaForProduct( authCookie.cookie, email, currency, price, maskEmail, baseUrl, pp.woocommerce_id );
                }
                else {
                    if( StringUtils.isEmpty2( maskEmail ) ) {
                        call = api.chargeScaWithIntentForProduct( authCookie.cookie, email, currency, price, null, charge.payment_intent_id, baseUrl, charge.client_secret, pp.woocommerce_id );
                    }
                    else {
                        call = api.chargeScaWithIntentForProduct(authCookie.cookie, email, currency, price, maskEmail, charge.payment_intent_id, baseUrl, charge.client_secret, pp.woocommerce_id);
                    }
                }
            }

            // A blocking call, so chargeCustomer must not be called on the main thread.
            response = call.execute();

            // Marks the result as failed but does not return, so the response checks below still
            // run.
            if( UserInfoTask.checkSessionExpired( context, response ) ) {
                results.failWith( "error_servidor" );
            }

            if( response.isSuccessful() )
            {
                resultUser = response.body();

                //El resultado no contiene error en la respuesta del Webservice
                if( !resultUser.hasError() )
                {
                    //Segunda llamada por autenticación
                    if( resultUser.requires_action ) {
                        // A requires_action response without a redirect URL cannot be continued,
                        // so it is treated as a bad server reply.
                        if( resultUser.next_action == null || StringUtils.isEmpty2( resultUser.next_action.getRedirectUrl() ) ) {
                            LogUtils.logExceptionMessage( "TaskPago",new RuntimeException("chargeToCustomer webservice returned requires_action: " + resultUser.requires_action + " but redirect url is empty or null") );
                            results.failWith( "error_respuesta_servidor" );
                            return results;
                        }
                    }

                    if( maskEmail == null ) {
                        boolean payOption = resultUser.requires_action;
                    }
                    // The charge result is applied to the cookie's user and saved before success
                    // is reported, so later repository reads see it.
                    this.authCookie.user.apply( resultUser );

                    //Actualizamos el authcookie
                    appContext.getRepository().saveCookie( authCookie );

                    results.succeedWith( resultUser );
                }
                else {//El resultado contiene error, obtenemos el errormessage
                    // An authentication failure on a pending action is reported with the server's
                    // message under the separate key reintentar_pago, apart from other errors.
                    if( resultUser.requires_action && resultUser.last_payment_error != null && "payment_intent_authentication_failure".equalsIgnoreCase( resultUser.last_payment_error.code ) ) {
                        results.failWithKey( resultUser.getErrorMessage(), "reintentar_pago" );
                    }
                    else {
                        LogUtils.logInfo( "TaskPago", "chargeToCustomer.webservice.error: " + resultUser.error );
                        LogUtils.logExceptionMessage( "TaskPago", new RuntimeException( "payment.error: " + resultUser.error ) );
                        String errorMessage = resultUser.getErrorMessage();
                        // Falls back to error_servidor when the server gives no message.
                        if( StringUtils.isEmpty2( errorMessage ) ) errorMessage = "error_servidor";
                        results.failWith( errorMessage );
                    }
                }
            }
            else //Error en la respuesta del webservice
            {
                // For a non-2xx reply, the status code and raw response are logged, and the caller
                // sees error_servidor.
                LogUtils.logExceptionMessage( "TaskPago", new RuntimeException(  "chargeToCustomer.webservice.error: " + response.code() + ": " + response.raw().toString() ) );
                results.failWith( "error_servidor" );
            }
        }
        catch ( Exception ex ) {
            LogUtils.logExceptionMessage( "TaskPago", ex );
            results.failWithThrowable( ex );
        }
        return results;
    }

    /**
     * Returns the title, message and icon for a result. For a successful product it also starts
     * SendServerMessageTask with the product's woocommerce_id.
     */
    public ChannelRef buildPaymentResult( Result<ChargeUser> results, PayOption payOption ) {
        Context context = this.context;
        String resultTitle;
        String resultMessage;
        int iconResource;

        if( results.isSuccess() ) {
            if( pagable instanceof Product)
            {
                Product product = (Product)pagable;

                // Product success texts come from the pay option, so payOption must not be null
                // here.
                resultTitle = payOption.payment_successful_message_title;
                resultMessage = payOption.payment_successful_message_body;

                //Envía el mensaje a la plataforma
                new SendServerMessageTask(context,product.woocommerce_id).execute();

                iconResource = DrawableRes.ic_dialog_success;
                return new ChannelRef(resultTitle,resultMessage,iconResource);
            }
            //Is a subscription
            else
            {
                TipoSuscripcion tipoSuscripcion = (TipoSuscripcion)pagable;

                resultTitle = getStringRes( StringResources.pago_completado_suscripcion_title );

                //Existe suscripcion activa y dentro de la fecha
                if( authCookie.user.existsPaySuscription() )//Recogemos la suscripcion
                {
                    SimpleDateFormat sdfDia = new SimpleDateFormat( "dd" );
                    SimpleDateFormat sdfMes = new SimpleDateFormat( "MMMM" );
                    // fecha_fin is in seconds. Multiplying by 1000L gives the milliseconds Date
                    // expects, and the multiplication is done in long.
                    Date expireDate = new Date( authCookie.user.stripe_data.pay_subscription.fecha_fin * 1000L );
                    String dayText = sdfDia.format( expireDate );
                    String monthText = sdfMes.format( expireDate );

                    String resultado = getStringRes( StringResources.pago_completado_suscripcion_msg );
                    // The resource's first %s receives the two-digit day of the month and the
                    // second the full month name in the default locale. replaceFirst can take %s
                    // as a pattern because neither character is special in a regex.
                    String tempString = resultado.replaceFirst( "%s", sdfDia.format( expireDate ) );
                    resultMessage = tempString.replaceFirst( "%s", sdfMes.format( expireDate ) );
                }
                else {
                    // A successful subscription with no active subscription found shows the title
                    // with an empty body.
                    resultMessage = "";
                }
            }
            iconResource = DrawableRes.ic_dialog_success;
        }
        else
        {
            // Error keys such as error_servidor are turned into display text through translateKey.
            String temp = this.context.translateKey( results.error );
            resultTitle = getStringRes( StringResources.error );
            resultMessage = temp;
            iconResource = DrawableRes.ic_dialog_alerta;
        }
        return new ChannelRef( resultTitle, resultMessage, iconResource );
    }

    @Override
    protected Result<ChargeUser> compute( Void... params )
    {
        //Application to work with
        CoreApplication app = context;
        //Resultado de la tarea
        Result<ChargeUser> results = new Result<>();
        // Replaced by chargeCustomer's result; the catch below marks whichever result is current
        // as failed.
        results.failWith( "error_aplicacion" );
        try
        {
            //Realizamos el cobro mediante el webservice
            results = chargeCustomer( app, cardToken, pagable, coupon, couponExtra, charge );

            //Registro de datos de precio del Producto al servidor de Analiticas
            if( results.isSuccess() )
            {
                // Purchase analytics are skipped for a charge that still requires action or for a
                // pay option other than credit_card; a null payOption is still tracked.
                boolean trackPayment = true;
                if( results.data.requires_action ) trackPayment = false;
                if( payOption != null && !"credit_card".equalsIgnoreCase( payOption.type ) ) trackPayment = false;

                if( trackPayment ) {
                    recordPurchaseEvent( context, pagable, coupon, results, null );
                    context.logEvent( "is_premium" );
                    FirebaseAnalytics.getInstance( context ).setUserProperty( "is_premium", Boolean.TRUE.toString() );
                }
            }
            else {
                // Every failure is recorded as payment_fail with its error key.
                recordPurchaseEvent( context, pagable, coupon, results, null );
            }
        }
        catch( Exception ex )
        {
            LogUtils.logExceptionMessage( "TaskPago", ex );
            results.failWithThrowable( ex );
        }
        return results;
    }

    @Override
    protected void onPostExecute( Result<ChargeUser> result )
    {
        // Stays true if the parent's onPostExecute throws, which forces the notification fallback
        // below.
        boolean genericPayment = true;
        try
        {
            super.onPostExecute( result );
            genericPayment = false;
        }
        catch( Exception e )
        {
            LogUtils.logExceptionMessage( "TaskPago", e );
        }

        //Carga syllabus
        new LoadSyllabusTask( context ).execute();
        // Syllabus, plans and user info are refreshed on every outcome, success or failure, after
        // the listener has run.
        new WizardStepsPlansTask( context, true ).execute();
        new UserInfoTask( context ).execute();

        //Sin resultListener, o si falló el onPostExecute, mostramos el resultado como notificación.
        if( this.resultListener == null || genericPayment ) {
            // Without a listener, the user sees the outcome as a notification, and the payment
            // chat is started even when the charge failed.
            ChannelRef channelRef = buildPaymentResult( result, payOption );
            showPaymentNotification( channelRef );

            // Subscriptions pass a null product, so the chat message gets no mandate URL.
            Product product = pagable instanceof Product ? (Product) pagable : null;
            new PaymentStartChatTask( context, payOption, product, paymentRecord ).execute();
        }
    }
}
