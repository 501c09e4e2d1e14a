/*
 * Opens or reuses a chat issue in the bank payment channel after a payment, then posts an
 * automatic message into it. compute first builds the message from the pay option's chat text,
 * filling [MANDATE_URL] from the user's service credit for the product. startChatForPayment then
 * checks the Firebase user, finds the channel, waits on the FetchIssueTask passed in, and either
 * reuses its issue or registers a new one. The message is sent only when that step succeeds, and
 * the task's result is the issue together with its key.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.UserPayment;
import com.norreto.sswing.download.PaymentMethodDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Message;
import com.braranex.www.chat.model.MessageExampleList;

import app.chat.data.MessageNetworking;
import app.issue.FetchIssueTask;
import app.model.chat.ChatChannel;
import app.audio.player.TextHelper;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.util.CoreUtils;

public class PaymentStartChatTask extends ResultTask<Void, Void, Result<KeyedValue<Issue>>>
{
    private final CoreApplication context;
    private final PayOption payOption;
    private final Product product;
    /**
     * startChatForPayment takes its result through waitForResult and reads its room id. Inside
     * that method a local ChatChannel has the same name, so this field is reached there as
     * this.paymentChannel.
     */
    private final FetchIssueTask paymentChannel;

    public PaymentStartChatTask( CoreApplication context, PayOption payOption, Product product, FetchIssueTask paymentChannel ) {
        super( "TaskPagoStartChat" );
        this.context = context;
        this.payOption = payOption;
        this.product = product;
        this.paymentChannel = paymentChannel;
    }

    private void sendAutoMessage( String uniplex, String issueKey, Issue issue, String message )
    {
        // The raw text is turned into the final message by MessageExample.getMessage with the
        // issue before it is wrapped as a text message.
        String messageAdded = new MessageExampleList.MessageExample( message ).getMessage( context, issue );
        Message chatMessage = new Message( messageAdded, "text", "auto", "auto", false, "admin" );
        MessageNetworking msgNetworking = MessageNetworking.getInstance();
        // The masked email goes in as uniplex alongside the issue key; the other arguments are
        // null.
        msgNetworking.sendMessage( null, issueKey, null, uniplex, chatMessage );
    }

    private Result<KeyedValue<Issue>> startChatForPayment()
    {
        Result<KeyedValue<Issue>> results = new Result<>();

        com.google.firebase.auth.FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if( firebaseUser == null ) {
            LogUtils.logExceptionMessage( "TaskPagoStartChat", new RuntimeException( "Sin información del usuario Firebase" ) );
            results.failWith( "Sin información del usuario Firebase" );
            return  results;
        }

        // getIdToken(true) asks for a refreshed token. The returned Task is not awaited here; it
        // is handed to IssueRegistrar when a new issue has to be created.
        com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> inicioSesionFirebase = firebaseUser.getIdToken(true);
        AuthCookie authCookie = context.getRepository().getCookie();

        // This local variable shadows the field of the same name: here it is the ChatChannel,
        // while this.paymentChannel below is the FetchIssueTask.
        ChatChannel paymentChannel = PaymentMethodDialog.findBankChannel( authCookie );

        //La channel no existe
        if( paymentChannel == null ) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException( new RuntimeException( "paymentChannel no encontrado" ) );
            results.failWith( "paymentChannel no encontrado" );
            return  results;
        }

        KeyedValue<Issue> bankIssueChat;
        try
        {
            // Any exception while waiting on the fetch task is logged and reported as
            // error_aplicacion.
            bankIssueChat = (KeyedValue<Issue>) this.paymentChannel.waitForResult();
        }
        catch( Exception ex ) {
            LogUtils.logExceptionMessage( "TaskPagoStartChat", ex );
            results.failWith( "error_aplicacion" );
            return results;
        }

        String roomId = this.paymentChannel.getRoomId();
        // A valid fetched issue is returned as it is, and no creation takes place.
        if( bankIssueChat.isValid() )
        {
            results.succeedWith( bankIssueChat );
        }
        else
        {
            //New issue, no payments or new channel
            String issueName = PaymentMethodDialog.buildPaymentLabel( payOption, authCookie.user );
            // The new issue is named from the pay option and the user, and is registered under the
            // channel path and room id together with the pending Firebase token task.
            Result<KeyedValue<Issue>> creation = new NewIssueTask.IssueRegistrar( context, paymentChannel.getChannelPath(), roomId, inicioSesionFirebase ).createIssue( issueName );
            if( creation.isSuccess() ) {
                results.succeedWith( creation.data );
            }
            else {
                // Creation errors are passed on with their own error keys.
                results.copyFrom( creation );
            }
        }
        return results;
    }
    @Override
    protected Result<KeyedValue<Issue>> compute( Void... params )
    {
        Result<KeyedValue<Issue>> results;

        CoreApplication appContext = context;
        AuthCookie cookie = appContext.getRepository().getCookie();
        UserPayment.ServiceCredit serviceCredit;
        // The credit is looked up by the product's woocommerce_id. Without a product or a credit
        // map, serviceCredit is null and no substitution happens below.
        if( cookie.user.services_credits != null && product != null ) {
            serviceCredit = cookie.user.services_credits.get( product.woocommerce_id );
        }
        else {
            serviceCredit = null;
        }

        String message = payOption.chat_mensaje;
        if( CoreUtils.hasEmptyValue( message ) == false && serviceCredit != null ) {
            // Only the [MANDATE_URL] placeholder is replaced; an empty message is left untouched.
            message = message.replace( "[MANDATE_URL]", serviceCredit.mandate_url );
        }

        results = startChatForPayment();

        //Sending auto message
        if( results.isSuccess() ) {
            // dotToPercent rewrites the user's email before it is used as the message's uniplex.
            String maskedEmail = TextHelper.dotToPercent( cookie.user.email );
            KeyedValue<Issue> kiv = results.data;
            sendAutoMessage( maskedEmail, kiv.key, kiv.value, message );
        }

        return results;
    }

}
