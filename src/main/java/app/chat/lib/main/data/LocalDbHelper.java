package app.chat.lib.main.data;

import android.content.Context;

import app.data.local.ChatDatabaseHelper;

/**
 * The chat's local message store: the "messages" table that ChatDatabaseHelper creates.
 */
public class LocalDbHelper extends ChatDatabaseHelper {
    public LocalDbHelper(Context context) {
        super(context);
    }
}
