/*
 * Stores and reads chat messages in the "messages" table of the local SQLite database opened
 * through LocalDbHelper. Each call opens its own database handle from the helper and closes it
 * before returning, so no connection is held between calls. Rows are matched on the "key" column:
 * update and findById select on it, and save inserts the column values that MessageDTO.getValues()
 * builds.
 */
package com.braranex.www.chat.model.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braranex.www.chat.model.dto.MessageDTO;

import app.chat.lib.main.data.LocalDbHelper;

public class MessageDao implements IDao<MessageDTO>{

    private LocalDbHelper messageHelper;

    public MessageDao(Context context) {
        messageHelper = new LocalDbHelper(context);
    }

    @Override
    public boolean update(MessageDTO messageDTO) {
        SQLiteDatabase db = messageHelper.getWritableDatabase();
        String selection = "key" + " = ?";

        // Every row whose key equals messageDTO.getKey() takes the new values. The count of
        // changed rows is not checked, so the result is true even when no row matched.
        db.update("messages",messageDTO.getValues(),selection,new String[]{messageDTO.getKey()});

        db.close();

        return true;
    }

    @Override
    public MessageDTO findById(Object id) {
        SQLiteDatabase db = messageHelper.getReadableDatabase();

        String selectQuery = new StringBuffer("SELECT * FROM ")
                .append("messages")
                .append(" where ")
                .append("key")
                .append(" = ?")
                .toString();

        MessageDTO dto = null;

        Cursor cursor = db.rawQuery(selectQuery, new String[] { (String)id });
        // Column 0 is skipped and columns 1 to 10 are passed in the constructor's order, with the
        // flags as text. If no row matches, null is returned.
        if (cursor.moveToFirst()) {
            dto = new MessageDTO(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getLong(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10)
            );
        }

        cursor.close();
        db.close();

        return dto;
    }


    @Override
    public boolean save(MessageDTO messageDTO) {
        SQLiteDatabase db = messageHelper.getWritableDatabase();

        db.insert("messages", null, messageDTO.getValues());
        db.close();

        return true;
    }


}
