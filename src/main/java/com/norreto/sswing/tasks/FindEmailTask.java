/*
 * Checks whether an email address already has an account by attempting a login with it. A login
 * nonce is first obtained through GetLoginNonceTask, then a login with a placeholder password is
 * sent, and the server's error field decides the outcome. The result holds a numeric code rather
 * than an account: 1 when an account exists, 2 when none does, and 4 when the task was cancelled
 * after the nonce step.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.Nonce;

import app.network.Result;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;

public class FindEmailTask extends ResultTask<Void, Void, Result<Integer>>
{
    /**
     * Passed to getNonceOrLogin, which supplies the nonce that the login call needs.
     */
    private GetLoginNonceTask nonceProvider;
    public final String email;

    public FindEmailTask( GetLoginNonceTask nonceProvider, String email )
    {
        super( "BuscarEmailTask" );
        this.nonceProvider = nonceProvider;
        this.email = email;
    }

    @Override
    protected Result<Integer> compute( Void... params )
    {
        Result<Integer> result = new Result<>();

        try
        {
            //Obtenemos el nonce del login
            Result<Nonce> nonceResult  = GetLoginNonceTask.getNonceOrLogin( nonceProvider );
            if( !nonceResult.isSuccess() ) {
                // A nonce failure is passed on unchanged, keeping its error key.
                result.copyFrom( nonceResult );
                return result;
            }
            Nonce nonce = nonceResult.data;
            if( isCancelled() ) {
                // Cancellation is reported as success with code 4, so callers must check the code
                // and not only isSuccess.
                result.succeedWith( 4 );
                return result;
            }

            // Tags later crash reports with the address being looked up.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey( "userEmail", email );

            //Buscar el email, enviamos un password ficticio para que el usuario introduzca luego su password.
            retrofit2.Response<AuthCookie> response = WebServices.loginWithNonce( nonce, email, "111" );
            if( response.isSuccessful() && response.body() != null )
            {
                AuthCookie loginCookie = response.body();

                //There's an account associated with that email address, request password
                if( loginCookie.error != null && "password".equals( loginCookie.error.param ) ) {
                    // Reached when the server rejected the password parameter, which means the
                    // email was recognised. Any other error, or no error at all, falls through to
                    // code 2.
                    result.succeedWith( 1 );
                }
                //there's no account associated with that email address
                else {
                    result.succeedWith( 2 );
                }
            }
            else
            {
                // Covers both a non-2xx status and an empty body.
                result.failWith( "error_servidor" );
            }
        }
        catch( Exception e )
        {
            LogUtils.logExceptionMessage( "BuscarEmailTask", e );
            result.failWithThrowable( e );
        }
        return result;
    }
}
