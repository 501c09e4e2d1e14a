/*
 * Routes push-notification events to screens. track receives an event name, its JSON payload, the
 * kind of user action and the pressed button id, then opens the Play Store, a lesson screen or the
 * main screen. The Analytics interface serves only as the dispatch point here: isTracked accepts
 * every event, and reportError hands a message and extra data to SwingIntentService as a push user
 * id change. Every launch uses the Context given to the constructor.
 */
package com.norreto.sswing.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norreto.sswing.activity.LeccionActivity;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.service.SwingIntentService;

import app.analytics.Analytics;
import app.analytics.EventAction;
import app.core.CoreApplication;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;

import org.json.JSONObject;

/**
 * Manejador de notificaciones Push desencadenadas por la plataforma.
 * Atiende las acciones que se van ejecutando sobre las notifs.
 */
public class NotificationHandler implements Analytics
{
    /**
     * Used to start activities and services. Activities are started with FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when this is not an Activity context.
     */
    protected Context context;

    public NotificationHandler( Context context ) {
        this.context = context;
    }

    @Override
    public boolean track( String eventName, Object parameterArrayObject, EventAction eventAction, String extraData ) {
        // Every event's payload is cast to JSONObject up front, so the caller must pass one even
        // for events that never read it.
        JSONObject parameterData = (JSONObject)parameterArrayObject;

        boolean eventInvoked = false;
        // This name is matched case-sensitively, while new_lesson below is matched
        // case-insensitively.
        if( "rate_the_app".equals( eventName ) ) {
            if( eventAction == EventAction.ActionTaken ) {
                // This branch expects a non-null extraData, since it is compared with equals
                // outside any try.
                Log.i( "OneSignalExample", "Button pressed with id: " + extraData );

                // Only the button with id "yes" leads to the store; any other button id is just
                // logged.
                if( extraData.equals("yes") )
                {
                    try
                    {
                        AndroidUtils.openPlayStore( context );
                    }
                    catch( Exception ex ) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException( ex );
                        Log.e( "OneSignalHandler", "Error al iniciar google play", ex );
                    }
                }
            }
            else if( eventAction == EventAction.ActionOpened ) {
                // Tapping the notification body itself opens the store without a button choice.
                try {
                    AndroidUtils.openPlayStore( context );
                }
                catch (Exception ex) {
                    LogUtils.logExceptionMessage( "OneSignalHandler", ex );
                }
            }
            // Only this branch reports the event as handled; the lesson and fallback branches
            // return false.
            eventInvoked = true;
        }
        else if( "new_lesson".equalsIgnoreCase( eventName ) ) {
            // Without lesson_id nothing is opened, and a RuntimeException is logged rather than
            // thrown.
            if( parameterData.has( "lesson_id" ) ) {
                try {
                    // getInt throws JSONException when the value is not numeric; the catch below
                    // logs it and no screen opens.
                    int lessonId = parameterData.getInt( "lesson_id" );
                    boolean openActivity = false;
                    if( eventAction == EventAction.ActionTaken ) {
                        Log.i( "OneSignalExample", "Button pressed with id: " + extraData );

                        if( extraData.equals( "yes" ) ) {
                            openActivity = true;
                        }
                    }
                    else if( eventAction == EventAction.ActionOpened ) {
                        openActivity = true;
                    }
                    if( openActivity ) {
                        // Starts from the application context, which has no activity task of its
                        // own, so the NEW_TASK flag below is required.
                        CoreApplication app = (CoreApplication) context.getApplicationContext();

                        Intent lessonIntent = LeccionActivity.newIntent( app, lessonId, false );
                        lessonIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        app.startActivity( lessonIntent );
                    }
                    eventInvoked = false;
                }
                catch( Exception ex ) {
                    LogUtils.logExceptionMessage( "OneSignalHandler", ex );
                }
            }
            else {
                LogUtils.logExceptionMessage( "OneSignalHandler", new RuntimeException( "No lesson_id received in notification" ) );
            }
        }
        else {
            try {
                // Any other event name brings up MainActivity; CLEAR_TOP and REORDER_TO_FRONT let
                // an already running instance come forward instead of another copy being stacked.
                Intent mainIntent = new Intent( context, MainActivity.class );
                mainIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                context.startActivity( mainIntent );
            }
            catch( Exception ex ) {
                LogUtils.logExceptionMessage( "OneSignalHandler", ex );
            }
        }

        return eventInvoked;
    }

    @Override
    public boolean isTracked( String eventName, Object parameterObject ) {
        // Accepts every event name and payload unconditionally.
        return true;
    }

    @Override
    public void reportError( String message, String extraData ) {
        // Errors are not logged here. They are forwarded to SwingIntentService as a push user id
        // change with the same message and extra data.
        SwingIntentService.startPushUserIdChange( context, message, extraData );
    }
}
