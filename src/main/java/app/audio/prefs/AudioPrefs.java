/*
 * Wraps one private SharedPreferences file in a singleton. init must create it before getInstance,
 * which otherwise throws. Audio issue paths are stored under the event id with a fixed prefix. A
 * user session is stored as a string set of its field names under the user id, plus one flat
 * preference per field.
 */
package app.audio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AudioPrefs {
    private SharedPreferences prefs;
    private static AudioPrefs instance;

    private AudioPrefs(Context context) {
        prefs = context.getSharedPreferences("my.preferences", Context.MODE_PRIVATE);
    }

    public static AudioPrefs getInstance() throws PrefsException {
        // The instance is created only by init, so an earlier call throws instead of building a
        // default.
        if (instance == null) {
            throw new PrefsException("S_PREFERENCE_UTIL is null");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AudioPrefs(context);
        }
    }
    public String getAudioIssue(String eventId) {
        return prefs.getString("AUDIO_ISSUE_".concat(eventId), null);
    }

    public LoginUtil.UserSession loadUser(String id) throws PrefsException {
        //в SharedPreferences хранятся данные одного пользователя. имя поля название сессионной переменной а preference.id
        LoginUtil.UserSession u = new LoginUtil.UserSession();
        // An unknown id yields the empty default set, which leads to the exception below.
        Set<String> keys = prefs.getStringSet(id, new HashSet<String>());
        Map<String, ?> values = prefs.getAll();
        for (String key : keys) {
            // A field named in the set but absent from the file is passed as null.
            u.setField(key, values.get(key));
        }
        if (keys.isEmpty()) throw new PrefsException("user not exists.");
        return u;
    }

    public boolean removeAudioIssue(String eventId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("AUDIO_ISSUE_".concat(eventId));
        // commit writes synchronously and reports whether the write succeeded.
        return editor.commit();
    }

    public boolean putAudioIssue(String eventId, String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AUDIO_ISSUE_".concat(eventId), path);
        return editor.commit();
    }

    public void saveUser(String id, LoginUtil.UserSession userSession) {
        Map<String, ?> map = userSession.toMap();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(id, map.keySet());
        for (String key : map.keySet()) {
            // Only String and Boolean values are written; other types keep their name in the key
            // set but load back as null.
            if (map.get(key) instanceof String) {
                editor.putString(key, (String) map.get(key));
            } else if (map.get(key) instanceof Boolean) {
                editor.putBoolean(key, (Boolean) map.get(key));
            }
        }
        editor.commit();
    }

    public static class PrefsException extends Exception {
        public PrefsException(String msg) {
            super(msg);
        }
    }
}
