/*
 * Converts an untyped Map to JSON text and back for storage, turning a null map, or empty text,
 * into null.
 */
package com.norreto.sos.core.android.db.room.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.StringUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class MapConverters {

    /*
     * Map
     * */

    public static String toJson2(final Map parameters) {
        // Returning null here, instead of Gson's text null, lets the DAO bind SQL NULL.
        if (parameters == null)
            return (null);

        final Gson gson = new Gson();
        final String string = gson.toJson(parameters);
        return string;
    }

    public static Map fromJson3(final String parametersString) {
        if (StringUtils.isEmpty2(parametersString))
            return (null);

        final Gson gson = new Gson();
        // With a raw Map type Gson picks its default value types, so a stored 3 reads back as the
        // Double 3.0.
        final Type type = new TypeToken<Map>() {
        }.getType();
        final Map parameters = gson.fromJson(parametersString, type);
        return parameters;
    }
}
