/*
 * Gson-mapped, serializable user account that adds identity fields, a string profile map keyed by
 * the DATO_PERFIL_* constants, channel memberships, issue-pack counters, ticket histories and
 * certificates to the payment state inherited from UserPayment. Its helpers read these structures
 * defensively: most return null, an empty string, false or zero when the backing collection is
 * absent. Lookups go by string keys, such as "channel-sub_channel" for channels or the decimal
 * lesson id for syllabus tickets. setTicketSilabus is the only helper that writes, creating its
 * map on first use.
 */
package com.norreto.sos.core.model;

import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;
import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.google.gson.annotations.SerializedName;

import app.network.Logger;
import app.util.CoreUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User extends UserPayment implements Serializable {

    private static final long serialVersionUID = -8847168317489075086L;

    /**
     * Keys of issuesPack; only the first three are summed by getIssuesPackCount.
     */
    public static final String ISSUE_PACK_TRIAL = "trial";
    public static final String ISSUE_PACK_PREMIUM = "premium";
    public static final String ISSUE_PACK_EXTRA = "extra";
    public static final String ISSUE_PACK_GLOBAL_TUTORIAL = "global_tutorial";
    public static final String ISSUE_PACK_GLOBAL_ATC = "global_atc";

    /**
     * Keys into datos_perfil, read through getDatoPerfil or the dedicated getters below.
     */
    public static final String DATO_PERFIL_LANGUAGE = "language";
    public static final String DATO_PERFIL_LANGUAGE_FLAG = "language_flag";
    public static final String DATO_PERFIL_COUNTRY_FLAG = "country_flag";
    public static final String DATO_PERFIL_LATITUDE = "latitude";
    public static final String DATO_PERFIL_LONGITUDE = "longitude";

    public static final String DATO_PERFIL_FECHA_NACIMIENTO = "fechaNacimiento";
    public static final String DATO_PERFIL_EDAD = "edad";
    public static final String DATO_PERFIL_PROVINCIA = "provincia";
    public static final String DATO_PERFIL_CITY = "city";
    public static final String DATO_PERFIL_DNI_NIE = "dni_nie";
    public static final String DATO_PERFIL_PASSPORT = "passport";
    public static final String DATO_PERFIL_POSTAL_CODE = "postal_code";
    public static final String DATO_PERFIL_PHONE = "phone";
    public static final String DATO_PERFIL_AVATAR = "avatar";
    public static final String DATO_PERFIL_SEXO = "sexo";
    public static final String DATO_PERFIL_PAIS = "pais";
    public static final String DATO_PERFIL_NOMBRE = "nombre";
    public static final String DATO_PERFIL_APELLIDOS = "apellidos";
    public static final String DATO_PERFIL_ADDRESS = "address";
    /**
     * These four profile entries hold issue ids, stored as strings like every datos_perfil value.
     */
    public static final String DATO_PERFIL_ANALYSIS_ISSUE_ID = "analysis_issue_id";
    public static final String DATO_PERFIL_ATC_ISSUE_ID = "atc_issue_id";
    public static final String DATO_PERFIL_NATAL_CHART_ISSUE_ID = "natal_chart_issue_id";
    public static final String DATO_PERFIL_TAROT_ISSUE_ID = "tarot_issue_id";

    public static final String DATO_PERFIL_CURRENCY = "currency";


    /**
     * Role value that makes isTutor true when an admin channel carries it, in any letter case.
     */
    public static final String ROL_ADMIN = "admin";

    public static final String SEXO_HOMBRE = "hombre";
    public static final String SEXO_MUJER = "mujer";

    @SerializedName("id") public int id;
    @SerializedName("email") public String email;
    @SerializedName("url") public String url;
    @SerializedName("firstname") public String firstname;
    @SerializedName("lastname") public String lastname;
    @SerializedName("client_channels")
    public List<Channel> clientChannels;
    @SerializedName("admin_channels")
    public List<Channel> adminChannels;
    @SerializedName("payments_channels")
    public List<Channel> paymentsChannels;
    /**
     * Profile attributes as string pairs; the map may be null, which getDatoPerfil, getAvatar and
     * getFullName all guard against.
     */
    @SerializedName("datos_perfil")
    public Map<String, String> datos_perfil;
    /**
     * Has no SerializedName, so under Gson's default naming the JSON key is the field name itself.
     */
    public User.PremiumAnalisis premium_analysis;
    @SerializedName("issues_pack")
    public Map<String, IssuePack> issuesPack;
    @SerializedName("answer_repository")
    public List<Answer> answerRepository;
    @SerializedName("ticket_in_review")
    public Ticket ticket_in_review;
    @SerializedName("ticket_in_review_natal_chart")
    public Ticket ticket_in_review_natal_chart;
    @SerializedName("ticket_in_review_tarot")
    public Ticket ticket_in_review_tarot;
    @SerializedName("ticket_in_review_golf_swing")
    public Ticket ticket_in_review_golf_swing;
    @SerializedName("app_client")
    public String app_client;

    /**
     * Keyed by lesson id written as a decimal string, which is why setTicketSilabus and
     * getTicketSilabus convert their int argument.
     */
    @SerializedName("historial_de_tickets_silabus")
    public Map<String, Ticket> historial_de_tickets_silabus;

    @SerializedName("historial_de_tickets")
    public List<Ticket> historial_de_tickets;

    @SerializedName("historial_de_tickets_natal_chart")
    public Map<String, TicketRendaLia> historial_de_tickets_natal_chart;

    @SerializedName("historial_de_tickets_natal_chart_paid")
    public List<Ticket> historial_de_tickets_natal_chart_paid;

    @SerializedName("historial_de_tickets_tarot_paid")
    public List<Ticket> historial_de_tickets_tarot_paid;

    @SerializedName("handicap_avolution")
    public Map<String, Map<String, String>> handicap_avolution;

    @SerializedName("certificates")
    public Map<String, Map<String, List<CertificateFile>>> certificates;

    @SerializedName("viewed_lessons") public Integer viewed_lessons;
    @SerializedName("default_course_quizes_passed") public Boolean default_course_quizes_passed;

    @Deprecated
    @SerializedName("historial_tickets_tarot")
    public List<TicketTarot> historial_tickets_tarot;

    @Deprecated
    @SerializedName("historial_lecturas_tarot")
    public Map<String, VideoCallSession> historial_lecturas_tarot;

    public String getAvatar()
    {
        // A null map or a missing avatar entry both end in null.
        if (datos_perfil != null && datos_perfil.containsKey(DATO_PERFIL_AVATAR))
            return datos_perfil.get(DATO_PERFIL_AVATAR);

        return null;
    }
    /**
     * Analysis schedule details; every value except allow_new_analysis is kept as the string the
     * JSON carries.
     */
    public static class PremiumAnalisis implements Serializable
    {
        @SerializedName("countdown") public String countdown;
        @SerializedName("analysis_periode") public String analysis_periode_in_dais;
        @SerializedName("date_last_review") public String date_last_review;
        @SerializedName("date_next_analysis") public String date_next_analysis;
        @SerializedName("allow_new_analysis") public boolean allow_new_analysis;
        @SerializedName("today_time") public String today_time;
    }

    /**
     * One pack's remaining count and its expiry, the latter read as an int from the JSON key
     * expires.
     */
    public static class IssuePack implements Serializable
    {
        @SerializedName("counter") public Integer counter;
        @SerializedName("expires") public int expiresTimestamp;
    }

    /**
     * Matches channelId against each channel's channel and sub_channel joined by a hyphen, e.g.
     * "support-42" matches channel "support" with sub_channel "42". Client channels are searched
     * first, then admin, then payments, and the first match wins. Null lists are skipped, no match
     * returns null, and user must not be null.
     */
    public static Channel findChannel(User user, String channelId)
    {
        if (user.clientChannels != null) {
            for (Channel channel : user.clientChannels) {
                if (channel.channel.concat("-").concat(channel.sub_channel).equals(channelId))
                    return channel;
            }
        }
        if (user.adminChannels != null) {
            for (Channel channel : user.adminChannels) {
                if (channel.channel.concat("-").concat(channel.sub_channel).equals(channelId))
                    return channel;
            }
        }
        if (user.paymentsChannels != null) {
            for (Channel channel : user.paymentsChannels) {
                if (channel.channel.concat("-").concat(channel.sub_channel).equals(channelId))
                    return channel;
            }
        }

        return null;
    }

    public String getFullName()
    {
        // A null profile map gives an empty string; otherwise first name and surname from the
        // profile go to CoreUtils.joinNonEmpty with a space separator.
        return datos_perfil == null ? "": CoreUtils.joinNonEmpty(' ', datos_perfil.get(DATO_PERFIL_NOMBRE), datos_perfil.get(DATO_PERFIL_APELLIDOS));
    }

    /**
     * Looks serviceId up in the inherited services_credits map, returning null when that map is
     * absent.
     */
    public static ServiceCredit findServiceCredit(User user, String serviceId)
    {
        if (user.services_credits != null) {
            return user.services_credits.get(serviceId);
        }

        return null;
    }

    /**
     * Yields the cookie's user only when the cookie exists and its isValid check passes, otherwise
     * null.
     */
    public static User get(AuthCookie authCookie)
    {
        if (authCookie != null && authCookie.isValid())
            return authCookie.user;

        return null;
    }

    public IssuePack getIssuePack(String packName)
    {
        // Null when the pack map is absent or has no entry for packName.
        return issuesPack == null ? null:issuesPack.get(packName);
    }

    /**
     * Sums the counters of the trial, premium and extra packs only, leaving out the two global
     * packs. A missing pack is logged as an error and skipped, and a null map gives 0. For
     * example, trial 1, premium 3 and no extra give 4 plus one logged error.
     */
    public int getIssuesPackCount()
    {
        int packsCount = 0;
        if (issuesPack != null) {
            for(String pack : new String[] {ISSUE_PACK_TRIAL, ISSUE_PACK_PREMIUM, ISSUE_PACK_EXTRA}) {
                IssuePack issuePack = issuesPack.get(pack);

                if (issuePack == null) {
                    Logger.getSink().printError("User", new RuntimeException("IssuePack " + pack + " not found"));
                }
                else
                    packsCount += issuePack.counter;
            }
        }

        return packsCount;
    }

    public String getDatoPerfil(String datoPerfil)
    {
        return datos_perfil == null ? null: datos_perfil.get(datoPerfil);
    }

    /**
     * Creates the map on first use, then stores t under the lesson id as text, so 42 becomes "42";
     * any earlier ticket for that lesson is replaced.
     */
    public void setTicketSilabus(int idLesson, Ticket t)
    {
        if (historial_de_tickets_silabus == null)
            historial_de_tickets_silabus = new HashMap<>();

        historial_de_tickets_silabus.put(Integer.toString(idLesson), t);
    }

    /**
     * Uses the same string key as setTicketSilabus; null when the map is absent or the lesson has
     * no ticket.
     */
    public Ticket getTicketSilabus(int idLesson)
    {
        if (historial_de_tickets_silabus == null)
            return null;
        return historial_de_tickets_silabus.get(Integer.toString(idLesson));
    }

    /**
     * True as soon as any admin channel's role equals ROL_ADMIN ignoring case; a null or empty
     * list means false.
     */
    public boolean isTutor()
    {
        if (adminChannels != null && !adminChannels.isEmpty())
        {
            for (Channel channel : adminChannels) {
                if (ROL_ADMIN.equalsIgnoreCase(channel.role))
                    return true;
            }
        }

        return false;
    }

    /**
     * Prints a subset of fields: inherited payment data, the golf-swing review ticket, app client,
     * paid tarot history, handicap map, lesson counters and deprecated histories are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", url='" + url + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", clientChannels=" + clientChannels +
                ", adminChannels=" + adminChannels +
                ", paymentsChannels=" + paymentsChannels +
                ", datos_perfil=" + datos_perfil +
                ", premium_analysis=" + premium_analysis +
                ", issuesPack=" + issuesPack +
                ", answerRepository=" + answerRepository +
                ", ticket_in_review=" + ticket_in_review +
                ", ticket_in_review_natal_chart=" + ticket_in_review_natal_chart +
                ", ticket_in_review_tarot=" + ticket_in_review_tarot +
                ", historial_de_tickets_silabus=" + historial_de_tickets_silabus +
                ", historial_de_tickets=" + historial_de_tickets +
                ", historial_de_tickets_natal_chart" + historial_de_tickets_natal_chart +
                ", historial_de_tickets_natal_chart_paid" + historial_de_tickets_natal_chart_paid +
                ", certificates=" + certificates +
                '}';
    }

    /**
     * Keeps the ticket with the highest timestampSec. Because the test is <=, a tie goes to the
     * later entry, so timestamps 10, 20, 20 select the third. A null or empty history returns
     * null.
     */
    public Ticket getLastRecentlyTicket()
    {
        Ticket lastTicket = null;
        if (historial_de_tickets != null && !historial_de_tickets.isEmpty()) {

            for (Ticket t : historial_de_tickets) {
                if (lastTicket == null || lastTicket.timestampSec <= t.timestampSec)
                    lastTicket = t;
            }
        }

        return lastTicket;
    }

    /**
     * Builds "<id>/<type>", except that a bank_transfer type in any case maps to
     * "bank_transfer_payment". For user 7, "BANK_TRANSFER" gives "7/bank_transfer_payment" and
     * "card" gives "7/card". payOption must not be null.
     */
    public String getPaymentRoomId(PayOption payOption)
    {
        if ("bank_transfer".equalsIgnoreCase(payOption.type)) {
            return id + "/bank_transfer_payment";
        }
        else
            return id + "/" + payOption.type;
    }
}
