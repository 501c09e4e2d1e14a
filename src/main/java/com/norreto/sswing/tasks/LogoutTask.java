/*
 * Logs the user out on a background task. It first clears the analytics user id, unregisters the
 * stored push user id on the server and signs out of Firebase, then forces the local logout and
 * reloads syllabus and plan content. The two steps sit in separate try blocks, so a failure in the
 * remote cleanup still lets the local logout run, and compute always returns TRUE.
 */
package com.norreto.sswing.tasks;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.Preferences;
import com.google.firebase.auth.FirebaseAuth;

import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;

public class LogoutTask extends ResultTask<Void,Void,Boolean>
{
    private final CoreApplication context;

    public LogoutTask( CoreApplication context ) {
        super( "CerrarSesionTask" );
        this.context = context;
    }

    @Override
    protected Boolean compute( Void... params )
    {
        CoreApplication app = context;
        try
        {
            // The cookie is read here, before forceLogout runs in the second block, and passed to
            // deletePushNotifications.
            AuthCookie authCookie = app.getRepository().getCookie();
            FirebaseAnalytics.getInstance( context ).setUserId( null );

            Preferences prefs = new Preferences( app );
            // The push user id saved under one_signal_user_id; this is the id the server
            // unregisters.
            String userId = prefs.getString( "one_signal_user_id" );
            WebServices.deletePushNotifications( authCookie, userId );

            //Firebase logout
            FirebaseAuth.getInstance().signOut();
        }
        catch( Exception ex )
        {
            LogUtils.logExceptionMessage( "CerrarSesionTask", ex );
        }
        try {
            context.forceLogout( false );

            //Cargar los fundamentals
            LoadSyllabusTask.loadContent( context, null );
            WizardStepsPlansTask.fetchPlans( context, null, true );
        }
        catch( Exception ex ) {
            LogUtils.logExceptionMessage( "CerrarSesionTask", ex );
        }
        return Boolean.TRUE;
    }
}
