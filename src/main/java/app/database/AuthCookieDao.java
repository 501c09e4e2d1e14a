/*
 * Reads and clears the stored session cookie in the auth_cookie table, and attaches the user that
 * the shared helper's user DAO reads, so a cookie comes back together with its user.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norreto.sos.core.model.AuthCookie;

public class AuthCookieDao extends TableDao<SosDatabase> {

    public AuthCookieDao(final SosDatabase helper) {
        super(helper, "auth_cookie");
    }

    public void clear() {
        // The user table is cleared first, so a cleared session leaves neither a cookie nor a user
        // behind; the empty where clause then deletes every cookie row.
        helper.userDao.clear();
        helper.db.delete(tableName,"", null);
    }

    public AuthCookie getCookie() {
        AuthCookie authCookie = null;
        SQLiteDatabase db = helper.db;
        Cursor c = db.rawQuery("SELECT * FROM " + tableName, null);
        // Only the first row is read, and an empty table yields null.
        if (c.moveToFirst()) {
            final int columnId = c.getColumnIndex("id");
            final int columnCookie = c.getColumnIndex("cookie");
            final int columnCookieName = c.getColumnIndex("cookieName");

            authCookie = new AuthCookie();
            authCookie.cookie = getString(c, columnCookie);
            authCookie.cookieName = getString(c, columnCookieName);
            authCookie.user = helper.userDao.getUser();
        }
        c.close();
        return authCookie;
    }

}
