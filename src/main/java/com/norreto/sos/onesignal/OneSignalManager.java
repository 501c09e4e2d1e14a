package com.norreto.sos.onesignal;

import android.content.Context;
import android.util.Log;

import com.norreto.sos.core.model.User;
import com.onesignal.c1;
import com.onesignal.q0;
import com.onesignal.s0;
import com.onesignal.t0;
import com.onesignal.u0;
import com.onesignal.v0;

import app.network.Logger;
import app.analytics.Analytics;
import app.analytics.CourseView;

public class OneSignalManager implements CourseView {
    private final Context appContext;

    public OneSignalManager(Context context) {
        // Keeps the application context instead of the one passed in, so a short-lived caller such
        // as an activity is not held for the life of this object.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void showError(String error, String userId) {
        c1.k1(error, userId);
    }

    @Override
    public void clear() {
        // не требуется
    }

    @Override
    public void setListener(final Analytics analytics) {
        // The same handler instance is registered twice below, so received and opened events reach
        // one Analytics object.
        final OneSignalNotificationHandler handler = new OneSignalNotificationHandler(analytics);

        c1.q cc = c1.x1(appContext);
        cc.a(c1.c0.Notification);
        cc.e(true);
        cc.d(handler);
        cc.c(handler);
        cc.b();

        c1.C(new q0() {
            @Override
            public void onOSPermissionChanged(s0 stateChanges) {
                Log.d("OneSignalPush", "onOSPermissionChanged: " + stateChanges);
            }
        });

        c1.D(new u0() {
            @Override
            public void onOSSubscriptionChanged(v0 stateChanges) {
                Log.d("OneSignalPush", "onOSSubscriptionChanged: " + stateChanges);
                String userId    = stateChanges.b().e();
                String pushToken = stateChanges.a().e();
                analytics.reportError(userId, pushToken);
            }
        });

        // These values are only logged; nothing here is stored or returned.
        t0 state = c1.k0();
        boolean enabled          = state.a().b();
        boolean subscribed       = state.b().d();
        boolean setting          = state.b().f();
        String  userId           = state.b().e();
        String  pushToken        = state.b().b();
        Log.d("OneSignalPush", "enabled   : " + enabled);
        Log.d("OneSignalPush", "subscribed: " + subscribed);
        Log.d("OneSignalPush", "setting   : " + setting);
        Log.d("OneSignalPush", "userID    : " + userId);
        Log.d("OneSignalPush", "pushToken : " + pushToken);
    }

    @Override
    public String getSelectedId() {
        String result;
        // Any exception while reading the state is logged and turned into a null result, so
        // callers must handle null.
        try {
            t0 state = c1.k0();
            result = state.b().e();
        } catch (Exception e) {
            Logger.logException("OneSignalPush", e);
            result = null;
        }
        return result;
    }

    @Override
    public void showUser(User mUser) {
        // mUser must be non-null; its numeric id is sent as a decimal string, e.g. 42 becomes
        // "42".
        c1.o1(mUser.email);
        c1.q1(Integer.toString(mUser.id));
    }

    @Override
    public void putExtra(String key, Object value) {
        c1.F(key, value);
    }

    @Override
    public void showTitle(String title) {
        c1.K(title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        c1.t1(enabled);
    }
}
