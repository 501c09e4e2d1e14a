/*
 * Reads and clears the cached user row and rebuilds a User from it. getUser looks up each column
 * by name, so a missing column gives a default instead of an error. Plain text and integers are
 * read directly, while channel lists, payment records, profile data, answers and certificates are
 * decoded from JSON text, and two columns are read as Java-serialized objects. The cookie reader
 * calls getUser to attach the user to its cookie, and clearing the cookie also clears this table.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norreto.sos.core.model.Answer;
import com.norreto.sos.core.model.CertificateFile;
import com.norreto.sos.core.model.Channel;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.UserPayment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Still used by the cookie reader and by the database helper.
 */
@Deprecated
public class UserDao extends TableDao<SosDatabase> {

    public UserDao(SosDatabase helper) {
        super(helper, "user");
    }

    public boolean clear() {
        // The where clause "1" is always true, so every row is deleted; the result is true only if
        // at least one row existed.
        int rows = helper.db.delete(tableName, "1", null);
        return rows > 0;
    }

    public User getUser() {
        User user = null;
        SQLiteDatabase db = helper.db;

        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        // Only the first row becomes the user; with no rows the result is null.
        if (cursor.moveToFirst()) {
            final int columnId = cursor.getColumnIndex("id");
            final int columnEmail = cursor.getColumnIndex("email");
            final int columnUrl = cursor.getColumnIndex("url");
            final int columnFirstname = cursor.getColumnIndex("firstname");
            final int columnLastname = cursor.getColumnIndex("lastname");
            final int columnExtraAnalysis = cursor.getColumnIndex("extra_analysis");
            final int columnClientChannels = cursor.getColumnIndex("clientChannels");
            final int columnAdminChannels = cursor.getColumnIndex("adminChannels");
            final int columnPayChannels = cursor.getColumnIndex("payment_channels");
            final int columnPayCustomer = cursor.getColumnIndex("pay_customer");
            final int columnPaySubscription = cursor.getColumnIndex("pay_subscription");
            final int columnPayCard = cursor.getColumnIndex("pay_card");

            final int columnDatosPerfil = cursor.getColumnIndex("datos_perfil");
            final int columnPremiumDateLastReview = cursor.getColumnIndex("premium_analysis_date_last_review");
            final int columnPremiumDateNextAnalysis = cursor.getColumnIndex("premium_analysis_date_next_analysis");
            final int columnPremiumAnalysisPeriode = cursor.getColumnIndex("premium_analysis_analysis_periode");
            final int columnPremiumTodayTime = cursor.getColumnIndex("premium_analysis_today_time");
            final int columnPremiumCountdown = cursor.getColumnIndex("premium_analysis_countdown");
            final int columnPremiumAllowNew = cursor.getColumnIndex("premium_analysis_allow_new_analysis");
            final int columnIssuesPack = cursor.getColumnIndex("issues_pack");

            final int columnAnswerRepository = cursor.getColumnIndex("answer_repository");
            final int columnServiceCredits = cursor.getColumnIndex("services_credits");
            final int columnTicketTarotInReview = cursor.getColumnIndex("ticket_tarot_in_review");
            final int columnHistorialTicketsTarot = cursor.getColumnIndex("historial_tickets_tarot");

            final int columnCertificates = cursor.getColumnIndex("certificates");

            user = new User();
            user.id = getInt(cursor, columnId);
            user.email = getString(cursor, columnEmail);
            user.url = getString(cursor, columnUrl);
            user.firstname = getString(cursor, columnFirstname);
            user.lastname = getString(cursor, columnLastname);
            user.extra_analysis = getInt(cursor, columnExtraAnalysis);
            // One type serves all three channel columns, each decoded to an ArrayList of Channel.
            final Type listChannelType = new TypeToken<ArrayList<Channel>>(){}.getType();
            user.adminChannels = getJsonType(cursor, columnAdminChannels, listChannelType);
            user.clientChannels = getJsonType(cursor, columnClientChannels, listChannelType);
            user.paymentsChannels = getJsonType(cursor, columnPayChannels, listChannelType);
            // pay
            final UserPayment.PayCustomer payCustomer = getJson(cursor, columnPayCustomer, UserPayment.PayCustomer.class);
            final UserPayment.PaySuscription paySuscription = getJson(cursor, columnPaySubscription, UserPayment.PaySuscription.class);
            final UserPayment.PayCard payCard = getJson(cursor, columnPayCard, UserPayment.PayCard.class);
            // The payment holder is created only when at least one of the three payment columns
            // decodes to a value; if all three are null or empty, stripe_data is left as the new
            // User has it.
            if (payCustomer != null || paySuscription != null || payCard != null) {
                UserPayment.StripeData stripeData = new UserPayment.StripeData();
                user.stripe_data = stripeData;
                stripeData.pay_customer = payCustomer;
                stripeData.pay_subscription = paySuscription;
                stripeData.pay_card = payCard;
            }

            // A missing column is treated like SQL NULL and leaves datos_perfil as it is;
            // otherwise the JSON is decoded into a raw HashMap, so nested values come back as
            // Gson's default types.
            int type = columnDatosPerfil < 0 ? Cursor.FIELD_TYPE_NULL : cursor.getType(columnDatosPerfil);
            if (type != Cursor.FIELD_TYPE_NULL) {
                Class<? extends HashMap> aMapClass = new HashMap<>().getClass();
                user.datos_perfil = getJson(cursor, columnDatosPerfil, aMapClass);
            }

            Type answerRepository = new TypeToken<ArrayList<Answer>>() {}.getType();
            user.answerRepository = getJsonType(cursor, columnAnswerRepository, answerRepository);
            // These two columns are read as Java-serialized objects rather than JSON, and a failed
            // read gives null.
            final Map map = getSerializable(cursor, columnServiceCredits, new HashMap<>().getClass());
            user.historial_tickets_tarot = getSerializable(cursor, columnHistorialTicketsTarot, Collections.emptyList().getClass());

            // Certificates decode to a map from string keys to maps from string keys to lists of
            // CertificateFile.
            Type typeCerti = new TypeToken<Map<String, Map<String, List<CertificateFile>>>>() {}.getType();
            user.certificates = getJsonType(cursor, columnCertificates, typeCerti);

            // premium_analysis is set even when every premium column is empty; the flag column
            // counts any positive number as true, so a stored 1 gives true and 0 gives false.
            user.premium_analysis = new User.PremiumAnalisis();
            user.premium_analysis.date_last_review = getString(cursor, columnPremiumDateLastReview);
            user.premium_analysis.date_next_analysis = getString(cursor, columnPremiumDateNextAnalysis);
            user.premium_analysis.analysis_periode_in_dais = getString(cursor, columnPremiumAnalysisPeriode);
            user.premium_analysis.today_time = getString(cursor, columnPremiumTodayTime);
            user.premium_analysis.countdown = getString(cursor, columnPremiumCountdown);
            user.premium_analysis.allow_new_analysis = getBoolean(cursor, columnPremiumAllowNew);
        }
        cursor.close();
        if (user != null) {
            Log.d("User", "getUser: " + user.id);
            Log.d("User", "getUser.nombre: " + user.firstname);
        }
        return user;
    }

}
