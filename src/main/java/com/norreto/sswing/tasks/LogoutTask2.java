/*
 * Does the same logout as LogoutTask, but sends the push-handle deletion asynchronously through
 * WebServiceApi with the service name onesignal, and reloads no content afterwards. compute does
 * not wait for the server: the call is enqueued and forceLogout runs straight away, so the reply
 * may arrive after the local session is gone. Its callbacks only log, and compute always returns
 * TRUE.
 */
package com.norreto.sswing.tasks;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ResultadoSuccess;
import com.norreto.sswing.Preferences;

import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServiceApi;
import app.webservices.WebServices;

public class LogoutTask2 extends ResultTask<Void,Void,Boolean>
{
    private final CoreApplication context;

    public LogoutTask2( CoreApplication context ) {
        super( "CerrarSesionTask2" );
        this.context = context;
    }

    @Override
    protected void onPreExecute()
    {
        // Only delegates to the parent; this task adds no setup of its own.
        super.onPreExecute();
    }

    @Override
    protected Boolean compute( Void... params )
    {
        //aplication to work with
        CoreApplication app = context;

        try
        {
            AuthCookie authCookie = app.getRepository().getCookie();
            FirebaseAnalytics.getInstance( context ).setUserId( null );

            Preferences prefs = new Preferences( app );
            String userId = prefs.getString( "one_signal_user_id" );

            WebServiceApi api = WebServices.getApi();
            // authCookie.cookie is read directly, so a null cookie throws here. The catch below
            // logs it and the local logout still runs.
            api.deletePushNotificationHandle( authCookie.cookie, "onesignal", userId ).enqueue( new retrofit2.Callback<ResultadoSuccess>() {
                @Override
                public void onFailure( retrofit2.Call<ResultadoSuccess> call, Throwable t ) {
                    // Network failures are only logged; they never change the task's result.
                    LogUtils.logExceptionMessage( "CerrarSesionTask2", t );
                }

                @Override
                public void onResponse( retrofit2.Call<ResultadoSuccess> call, retrofit2.Response<ResultadoSuccess> response ) {
                    // Also logs for error status codes, since Retrofit calls onResponse for any
                    // HTTP reply.
                    LogUtils.logInfo( "CerrarSesionTask2", "Success: " + response.body() );
                }
            });
        }
        catch( Exception ex )
        {
            LogUtils.logExceptionMessage( "CerrarSesionTask2", ex );
        }
        try {
            // Runs whether or not the deletion above was enqueued.
            context.forceLogout( false );
        }
        catch( Exception ex ) {
            LogUtils.logExceptionMessage( "CerrarSesionTask2", ex );
        }
        return Boolean.TRUE;
    }
}
