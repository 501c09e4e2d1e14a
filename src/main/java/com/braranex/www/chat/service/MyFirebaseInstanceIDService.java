/*
 * Registers a messaging token with the chat backend for the logged-in user. AudioPrefs is
 * initialised before the session is read. The route then comes from the stored auth cookie: a
 * tutor is assigned together with the admin channels from the cookie, and any other user only
 * stores the token for notifications. Nothing is sent when the session is not logged in or the
 * cookie or its user is missing. Exceptions are logged, not passed to the caller.
 */
package com.braranex.www.chat.service;

import android.content.Context;

import com.norreto.sos.core.model.AuthCookie;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.chat.data.IssueNetworking;
import app.chat.data.IssueNetworking2;
import app.model.chat.ChatChannel;
import app.audio.prefs.AudioPrefs;
import app.audio.prefs.LoginUtil;
import app.core.CoreApplication;
import app.common.util.LogUtils;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    public static void registerToken(Context context, String token) {
        try {
            AudioPrefs.init(context);
            final LoginUtil.UserSession session = LoginUtil.getInstance().getUser();
            if (session.getLogin()) {
                final CoreApplication app = (CoreApplication) context.getApplicationContext();
                final AuthCookie authCookie = app.getRepository().getCookie();
                if (authCookie != null && authCookie.user != null) {
                    if (authCookie.user.isTutor()) {
                        //set admin channels
                        final ChatChannel[] chatChannels = ChatChannel.toChatChannels(authCookie.user.adminChannels);
                        IssueNetworking.assignTutor(session.getEmail(), token, chatChannels);

                    } else {
                        IssueNetworking2.setTokenNotification(session.getEmail(), token);
                    }
                }
            }
        } catch (LoginUtil.LoginException e) {
            LogUtils.logException("FirebaseInstanceID", e);
        } catch (Exception e) {
            LogUtils.logException("FirebaseInstanceID", e);
        }
    }
}
