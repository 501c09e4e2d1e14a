/*
 * Base for table readers that keep a helper and a table name and turn cursor columns into Java
 * values. Indexes come from getColumnIndex, so a negative index means the column is absent, and
 * each reader then returns a default instead of throwing: null, -1 or false for plain columns, and
 * null for Gson-decoded JSON text or Java-serialized blobs.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Type;

import app.util.CoreUtils;

public abstract class TableDao<T extends SQLiteOpenHelper> {

    private Gson gson = new Gson();

    protected final String tableName;
    protected final T helper;

    public TableDao(T helper, final String tableName) {
        this.helper  = helper;
        this.tableName = tableName;
    }

    @Override
    public String toString() {
        return tableName;
    }

    protected static String getString(Cursor c, final int columnIndex) {
        return columnIndex >= 0 ? c.getString(columnIndex) : null;
    }

    protected static int getInt(Cursor c, final int columnIndex) {
        // -1 is also what a missing column gives, so it can't be told apart from a stored -1.
        return columnIndex >= 0 ? c.getInt(columnIndex) : -1;
    }

    protected static boolean getBoolean(Cursor c, final int columnIndex) {
        // Any positive stored integer counts as true; zero, negatives and a missing column give
        // false.
        return columnIndex >= 0 && c.getInt(columnIndex) > 0;
    }

    private final String getLogTag() {
        return "Tabla<" + tableName + ">";
    }

    public <O> O getJson(Cursor cursor, final int colIndex, final Class<O> oclass) {
        O json = null;
        if (colIndex < 0) {
            // column not found
            return null;
        }
        // Both SQL NULL and a value that CoreUtils.hasEmptyValue reports as empty yield null,
        // without calling Gson.
        if (cursor.getType(colIndex) != Cursor.FIELD_TYPE_NULL) {
            String columnName = cursor.getString(colIndex);
            if (!CoreUtils.hasEmptyValue(columnName))
                json = gson.fromJson(columnName, oclass);
        }
        return json;
    }

    /**
     * Like getJson, but takes a Type, so generic targets such as a list of a given element type
     * can be decoded.
     */
    public <O> O getJsonType(Cursor cursor, final int colIndex, final Type type) {
        O json = null;
        if (colIndex < 0) {
            // column not found
            return null;
        }
        if (cursor.getType(colIndex) != Cursor.FIELD_TYPE_NULL) {
            String columnName = cursor.getString(colIndex);
            if (!CoreUtils.hasEmptyValue(columnName))
                json = gson.fromJson(columnName, type);
        }
        return json;
    }

    public <T> T getSerializable(Cursor cursor, final int colIndex, final Class<T> oclass) {
        Object serializable = null;
        if (colIndex < 0) {
            // column not found
            return null;
        }
        if (cursor.getType(colIndex) != Cursor.FIELD_TYPE_NULL) {
            byte[] blob = cursor.getBlob(colIndex);
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(blob);
                ObjectInputStream ois = new ObjectInputStream(bis);
                serializable = ois.readObject();
            } catch (Exception e) {
                // A read or deserialization failure is only logged and null is returned; oclass
                // only labels the log message.
                Log.e(getLogTag(), "getSerializable: " + oclass, e);
            }
        }
        return (T) serializable;
    }

}
