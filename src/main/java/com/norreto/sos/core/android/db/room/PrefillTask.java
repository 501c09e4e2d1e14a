/*
 * Fills a newly created SOSDatabase. It carries a valid auth cookie over from the older
 * SosDatabase store into a JSON row with id 1, deletes the old store, inserts the province options
 * and signals readiness. A failure while reading the old store is logged, and the row is still
 * written with null JSON.
 */
package com.norreto.sos.core.android.db.room;

import app.common.util.LogUtils;
import app.database.Provinces;
import app.database.SosDatabase;
import app.util.CoreUtils;

import com.norreto.sos.core.android.db.room.entity.JsonEntity;
import com.norreto.sos.core.android.db.room.entity.Option;
import com.norreto.sos.core.model.AuthCookie;
import com.google.gson.Gson;

import java.util.List;

class PrefillTask implements Runnable {

    final CreateCallback createCallback;

    PrefillTask(CreateCallback createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    public void run() {
        SOSDatabase sosDatabase = SOSDatabase.getInstance(createCallback.context, createCallback.appExecutors);

        AuthCookie authCookie;

        String sosDatabase1 = "SOSDatabase";

        // Default row with id 1 and null JSON; it is inserted even when there is no old store or
        // no valid cookie.
        JsonEntity jsonEntity = new JsonEntity(1, null);
        try {
            SosDatabase database = SosDatabase.getIfReady(createCallback.context);
            if (null != database) {
                authCookie = database.getAuthCookie();
                // Limpiar sesión anterior
                database.clearSession();
                if (authCookie != null && authCookie.isValid()) {
                    String authCookieSerialized = new Gson().toJson(authCookie);
                    jsonEntity = new JsonEntity(1, authCookieSerialized);
                    if (!CoreUtils.hasEmptyValue(authCookieSerialized)) {
                        jsonEntity.setJson(authCookieSerialized);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage(sosDatabase1, e);
        } finally {
            try {
                // The finally block deletes the old store even when reading it threw.
                SosDatabase.deleteDatabase(createCallback.context);
            } catch (Exception e) {
                LogUtils.logExceptionMessage(sosDatabase1, e);
            }
        }

        List<Option> list = Provinces.getProvinces();

        sosDatabase.getProvinciaDao().insertAll(list);
        // Readiness is posted before the JSON row is inserted, so observers can see ready before
        // the cookie row exists.
        sosDatabase.notifyReady();

        sosDatabase.getJsonDao().insert(jsonEntity);
    }
}
