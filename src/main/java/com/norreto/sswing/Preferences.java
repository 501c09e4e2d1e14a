/*
 * Wraps one private SharedPreferences file with typed getters and setters. It also stores objects
 * and lists as Gson JSON, keeps per-user lesson positions and clears the session keys. Every write
 * goes through apply, so reads see the new value at once while the disk write happens in the
 * background.
 */
package com.norreto.sswing;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.ticket.FFMpegCommand;

import java.util.List;

/**
 * The app's settings store: remote settings copied from get_formacion, login data, tips already
 * shown and per-user lesson positions. Objects are kept as Gson JSON.
 */
public class Preferences {

    private static final String FILE = "sswing_preferences";

    /** Keys that belong to the signed-in session; logout clears them. */
    private static final String[] RESET_KEYS = {
            "auth_cookie_last_validated_timestamp", "one_signal_user_id", "sync_timestamp"
    };

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public Preferences(Context context) {
        // Using the application context means the instance does not hold on to an activity. Every
        // instance opens the same file.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** "" when the key is not set. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** null when the key is not set. */
    public <T> T getObject(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // A stored string that is not valid JSON for the type makes Gson throw JsonSyntaxException
        // instead of returning null.
        return json == null ? null : gson.fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    public List<DifficultyLevel> getDifficultyLevels() {
        // The anonymous TypeToken subclass keeps the element type that List.class would lose to
        // erasure. Gson then builds DifficultyLevel objects instead of maps.
        return getList("difficulty_levels", new TypeToken<List<DifficultyLevel>>() { });
    }

    public List<FFMpegCommand> getFFMpegCommands() {
        return getList("ffmpeg_commands", new TypeToken<List<FFMpegCommand>>() { });
    }

    /**
     * Returns null when the key is not set, unlike getString, which returns an empty string.
     */
    private <T> List<T> getList(String key, TypeToken<List<T>> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type.getType());
    }

    /** The saved playback position of a lesson for a user, or null when none was saved. */
    public Integer getLessonPosition(int userId, int lessonId) {
        String key = lessonPositionKey(userId, lessonId);
        // contains tells a missing position apart from a saved 0. For example, user 7 with lesson
        // 12 uses the key lesson_position_7_12, which returns null until putLessonPosition stores
        // a value there.
        return prefs.contains(key) ? prefs.getInt(key, 0) : null;
    }

    public void putLessonPosition(int userId, int lessonId, int position) {
        prefs.edit().putInt(lessonPositionKey(userId, lessonId), position).apply();
    }

    private static String lessonPositionKey(int userId, int lessonId) {
        return "lesson_position_" + userId + "_" + lessonId;
    }

    public void putSyncTimestamp(long timestamp) {
        // This is the same key that clearResetKeys removes, so the sync time does not outlive the
        // session.
        putLong("sync_timestamp", timestamp);
    }

    public void clearResetKeys() {
        // All removals go into one editor and one apply, so the keys are dropped together. Lesson
        // positions and every other key stay.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : RESET_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
