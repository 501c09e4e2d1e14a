/*
 * Opens the local SQLite database "chat_module" at schema version 8 and creates its single
 * messages table from the column name constants. The class is abstract, so it is used through a
 * subclass.
 */
package app.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class ChatDatabaseHelper extends SQLiteOpenHelper {
    public ChatDatabaseHelper(Context context) {
        super(context, "chat_module",
                null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The key column is UNIQUE, so SQLite rejects a second row with the same message key
        // unless the insert names a conflict strategy. The timestamp is stored as INTEGER, while
        // the upload and download flags are stored as TEXT.
        database.execSQL(new StringBuilder().append("CREATE TABLE ").append("messages")
                .append("(").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_MESSAGE_KEY).append(" TEXT UNIQUE, ")
                .append(COLUMN_MESSAGE).append(" TEXT, ")
                .append(COLUMN_MESSAGE_LINK).append(" TEXT, ")
                .append(COLUMN_TYPE).append(" TEXT, ")
                .append(COLUMN_TIMESTAMP).append(" INTEGER, ")
                .append(COLUMN_USERNAME).append(" TEXT, ")
                .append(COLUMN_IS_UPLOAD).append(" TEXT, ")
                .append(COLUMN_IS_DOWNLOAD).append(" TEXT, ")
                .append(COLUMN_FILE_NAME).append(" TEXT, ")
                .append(COLUMN_ISSUE).append(" TEXT ")
                .append(");").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so all stored messages are
        // lost on upgrade.
        database.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("messages")
                .toString());
        onCreate(database);
    }

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MESSAGE_KEY = "key";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_MESSAGE_LINK = "link";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_IS_UPLOAD = "isUpload";
    public static final String COLUMN_IS_DOWNLOAD = "isDownload";
    public static final String COLUMN_FILE_NAME = "nameFile";
    public static final String COLUMN_ISSUE = "issue";
}
