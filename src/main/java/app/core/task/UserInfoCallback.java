/*
 * Retrofit callback for the user-info request started by AuthCookieObserver; it fills the
 * observer's Result and notifies its callback. For the signed-in user's own info it attaches the
 * User to the cookie and stores it through the repository. For another client it only returns the
 * User. A network failure reports the throwable, and an unsuccessful or empty response reports
 * "error_respuesta_servidor".
 */
package app.core.task;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Channel;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.webservices.responsemodel.UserInfo;

import app.common.util.LogUtils;
import app.network.Logger;

import java.util.ArrayList;

import retrofit2.Response;

class UserInfoCallback implements retrofit2.Callback<UserInfo> {
    final AuthCookieObserver outer;
    final AuthCookie cookie;

    UserInfoCallback(AuthCookieObserver outer, AuthCookie cookie) {
        this.outer = outer;
        this.cookie = cookie;
    }

    @Override
    public void onFailure(retrofit2.Call<UserInfo> call, Throwable t) {
        LogUtils.logExceptionMessage("GetUserInfo", t);
        if (outer.callback != null) {
            outer.result.failWithThrowable(t);
            outer.callback.onResult(outer.result);
        }
    }

    @Override
    public void onResponse(retrofit2.Call<UserInfo> call, Response<UserInfo> response) {
        if (response.isSuccessful() && response.body() != null) {
            final User user = response.body();
            // Only the signed-in user's own info updates the stored cookie.
            if (outer.clientId == null) {
                // With logging enabled and one fixed account email, the user gets admin channels.
                // If it has none, the list is copied from clientChannels, but it holds the same
                // Channel objects, so their role changes in both lists. One extra fixed admin
                // channel is then always appended.
                if (Logger.enabled && user.email.equals("devadmin@mail.example")) {
                    if (user.adminChannels == null || user.adminChannels.isEmpty()) {
                        user.adminChannels = new ArrayList<>(user.clientChannels);
                        for (Channel channel : user.adminChannels) {
                            channel.role = "admin";
                        }
                    }
                    Channel channel = new Channel();
                    channel.description = "silabus-1";
                    channel.role = "admin";
                    channel.channel = "silabus";
                    channel.sub_channel = "1";
                    channel.id = "silabus";
                    user.adminChannels.add(channel);
                }
                cookie.user = user;
                // Stored with setCookie before the callback runs, so the repository already holds
                // the user when the caller is notified.
                outer.application.getRepository().setCookie(cookie);
                if (outer.callback != null) {
                    outer.result.succeedWith(cookie.user);
                    outer.callback.onResult(outer.result);
                }
            } else {
                if (outer.callback != null) {
                    outer.result.succeedWith(user);
                    outer.callback.onResult(outer.result);
                }
            }
        } else {
            if (outer.callback != null) {
                outer.result.failWith("error_respuesta_servidor");
                outer.callback.onResult(outer.result);
            }
        }
    }
}
