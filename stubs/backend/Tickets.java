/*
 * Replacement of the app's backend for this app, second part (see backend.BackendServer): support
 * issues with their packs and service credits (register_new_issue, close_issue, rate_an_issue,
 * rate_the_app), tickets of analysis, syllabus lessons, natal chart and tarot (get_ticket,
 * close_ticket, update_ticket_data, set_password_for_ticket, delete_ticket_in_review,
 * mark_as_viewed of a ticket, reset_analisys_limit_date, bypass_14_days,
 * simulacion_analysis_completado) and video rooms with their access tokens
 * (create_programmable_video_room, start_end_sesion_programmable_video_room).
 */
package backend;

import backend.Backend.Account;
import backend.BackendServer.Json;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

final class Tickets {

    private final Backend b;
    private final Map<Integer, JsonObject> tickets = new LinkedHashMap<>();
    private final Map<Integer, Account> owners = new LinkedHashMap<>();
    private final Map<String, JsonObject> issues = new LinkedHashMap<>();
    private final Map<String, Account> issueOwners = new LinkedHashMap<>();
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<Integer, Integer> appRatings = new LinkedHashMap<>();
    private int nextTicket = 5001;
    private int nextIssue = 9001;

    Tickets(Backend b) {
        this.b = b;
    }

    Res handle(String path, Req r, Account a) {
        switch (path) {
            case "register_new_issue":
                return newIssue(r, a);
            case "close_issue":
            case "rate_an_issue": {
                JsonObject issue = issues.get(r.p("issue_id"));
                if (issue == null || (issueOwners.get(r.p("issue_id")) != a && !Backend.isTutor(a))) {
                    return Res.ok(Json.obj("status", "error", "developer_message", "Unknown issue", "error", "Unknown issue"));
                }
                if (path.equals("close_issue")) {
                    issue.addProperty("status", "closed");
                    return Res.ok(Json.obj("status", "closed", "developer_message", null, "error", null));
                }
                int stars = r.pInt("rate_stars", 0);
                if (stars < 1 || stars > 5) return Res.ok(Json.obj("status", "error", "error", "rate_stars must be 1 to 5"));
                issue.addProperty("rate_stars", stars);
                issue.addProperty("client_comments", r.p("client_comments"));
                return Res.ok(Json.obj("status", "rated", "developer_message", null, "error", null));
            }
            case "rate_the_app":
                appRatings.merge(a.id, 1, Integer::sum);
                return Res.ok(Json.obj("status", "ok", "developer_message", null, "error", null));
            case "get_ticket":
                return getTicket(r, a);
            case "close_ticket":
                return closeTicket(r, a);
            case "update_ticket_data":
                return updateTicket(r, a);
            case "set_password_for_ticket": {
                JsonObject t = tickets.get(r.pInt("id_ticket", -1));
                if (t == null || owners.get(r.pInt("id_ticket", -1)) != a) return Res.ok(Json.obj("error", "Unknown ticket"));
                t.addProperty("password", r.p("password"));
                return Res.ok(Json.obj("status", "ok", "error", null));
            }
            case "delete_ticket_in_review":
                return deleteInReview(r, a);
            case "reset_analisys_limit_date":
            case "bypass_14_days": {
                Account client = b.byId.get(r.pInt("client_id", -1));
                if (client == null || (!Backend.isTutor(a) && client != a)) return Res.ok(Json.obj("error", "Unknown client"));
                client.lastAnalysis = 0;
                return Res.ok(Json.obj("status", "ok", "error", null));
            }
            case "simulacion_analysis_completado":
                return simulateCompleted(r, a);
            case "create_programmable_video_room":
                return createRoom(r, a);
            case "start_end_sesion_programmable_video_room":
                return startEndRoom(r, a);
            default:
                return Res.json(404, Json.obj("error", "Unknown path " + path));
        }
    }

    // ---- issues ----

    private Res newIssue(Req r, Account a) {
        if (Backend.isBlank(r.p("auth_id_token"))) return Res.ok(Json.obj("status", "error", "error", "auth_id_token is required"));
        String channel = r.p("support_channel");
        int course = r.pInt("course_id", 0);
        JsonObject packs = Json.child(a.user, "issues_pack");
        if (course > 0) {
            JsonObject credit = Json.child(a.user, "services_credits").getAsJsonObject(Integer.toString(course));
            if (credit == null || Json.num(credit, "credit") <= 0) {
                return Res.ok(Json.obj("status", "error", "error", "No credit for this service", "issue", null));
            }
            credit.addProperty("credit", Json.num(credit, "credit") - 1);
            credit.addProperty("service_started", String.valueOf(Backend.now()));
        } else {
            boolean premium = Json.bool(b.user(a).getAsJsonObject("stripe_data").getAsJsonObject("pay_subscription"), "is_premium");
            String used = null;
            for (String pack : new String[] {"trial", "premium", "extra"}) {
                JsonObject p = packs.getAsJsonObject(pack);
                if (p != null && Json.num(p, "counter") > 0 && (premium || !pack.equals("premium"))) {
                    used = pack;
                    p.addProperty("counter", Json.num(p, "counter") - 1);
                    break;
                }
            }
            if (used == null) {
                return Res.ok(Json.obj("status", "error", "error", "no_issues_left",
                        "message_for_user", "No te quedan consultas disponibles", "issue", null, "counters", packs));
            }
        }
        JsonObject global = Json.child(packs, channel != null && channel.startsWith("atc") ? "global_atc" : "global_tutorial");
        global.addProperty("counter", Json.num(global, "counter") + 1);
        String id = Integer.toString(nextIssue++);
        JsonObject issue = Json.obj("issue_id", id, "status", "open", "time_created", String.valueOf(Backend.now()),
                "client_comments", null, "support_channel", channel);
        issues.put(id, issue);
        issueOwners.put(id, a);
        return Res.ok(Json.obj("status", "ok", "message_for_user", null, "error", null, "issue", issue, "counters", packs));
    }

    // ---- tickets ----

    private static JsonObject note(String note) {
        return Json.obj("note", note);
    }

    private Res getTicket(Req r, Account a) {
        // A reading ticket is asked for with its reading_type and no ticket_type.
        String type = r.p("ticket_type") == null && r.p("reading_type") != null ? "reading" : String.valueOf(r.p("ticket_type"));
        String credit = r.p("credit");
        JsonObject user = b.user(a);
        String video = r.p("id_original_video_f");
        JsonObject t = Json.obj("ticket_type", type, "credit", credit, "state", "standby", "appointment_date", 0,
                "related_product_id", r.p("course_id"), "client_time_zone", null, "id_ticket", 0, "user", a.id,
                "pro_asignado", 0, "timestamp", Backend.now(), "trace", Json.obj("upload_ticket_videos", Json.obj(
                        "id_video_f", video, "club_used", r.p("club_used"),
                        "down_the_line_timeline_mark", r.p("down_the_line_timeline_mark"),
                        "metadata_video_perfil", r.p("metadata_video_perfil"), "timestamp", String.valueOf(Backend.now()),
                        "thumbnails", new JsonObject())),
                "id_lesson", r.pInt("id_lesson", 0), "share_code", null, "share_link", null, "share_link_message", null,
                "password", null, "issue_id", null, "support_channel", null);
        switch (type) {
            case "analysis": {
                if (!b.vimeo.exists(video)) return Res.ok(note("The video " + video + " was not uploaded"));
                if (user.has("ticket_in_review") && !user.get("ticket_in_review").isJsonNull()) {
                    return Res.ok(note("There is already an analysis in review"));
                }
                if ("premium".equals(credit)) {
                    if (!Json.bool(user.getAsJsonObject("premium_analysis"), "allow_new_analysis")) {
                        return Res.ok(note("No premium analysis available now"));
                    }
                    a.lastAnalysis = Backend.now();
                } else if ("paid".equals(credit) && Json.num(a.user, "extra_analysis") > 0) {
                    a.user.addProperty("extra_analysis", Json.num(a.user, "extra_analysis") - 1);
                } else {
                    return Res.ok(note("No analysis credit"));
                }
                t.addProperty("client_comments", r.p("client_coments"));
                // The analysis is talked over in a support issue of the tutors' channel.
                String issue = Integer.toString(nextIssue++);
                issues.put(issue, Json.obj("issue_id", issue, "status", "open", "time_created", String.valueOf(Backend.now()),
                        "client_comments", null, "support_channel", "tutor-1"));
                issueOwners.put(issue, a);
                t.addProperty("issue_id", issue);
                t.add("support_channel", Json.obj("channel", "tutor", "sub_channel", "1"));
                break;
            }
            case "reading": {
                // A reading is booked at the date asked for (seconds): it is scheduled at once.
                t.addProperty("state", "scheduled");
                t.addProperty("appointment_date", r.pInt("appointment_date", 0));
                for (String k : new String[] {"reading_type", "category", "language", "question"}) {
                    t.addProperty(k, r.p(k));
                }
                break;
            }
            case "silabus": {
                JsonObject lesson = b.lesson(r.pInt("id_lesson", -1));
                if (lesson == null) return Res.ok(note("Unknown lesson"));
                boolean premium = Json.bool(user.getAsJsonObject("stripe_data").getAsJsonObject("pay_subscription"), "is_premium");
                if (!Json.bool(lesson, "acceso_libre") && !premium) return Res.ok(note("This lesson needs a premium subscription"));
                if (video != null && !b.vimeo.exists(video)) return Res.ok(note("The video " + video + " was not uploaded"));
                t.add("support_channel", Json.obj("channel", "silabus", "sub_channel", "1"));
                break;
            }
            case "natal_chart":
            case "tarot": {
                String problem = "grace".equals(credit) ? graceUsed(a, type) : useServiceCredit(a, r.p("course_id"));
                if (problem != null) {
                    return Res.ok(type.equals("tarot") ? note(problem) : Json.obj("state", "error", "error", problem));
                }
                t.addProperty("state", "scheduled");
                t.add("auto_generated", Json.obj("item_title", r.p("client_name"), "item_subtitle", r.p("birthday"),
                        "item_thumbnail", null, "inner_view", Json.obj("viewed", false)));
                for (String k : new String[] {"gender", "birthday", "birthtime_local", "latitude", "longitude", "country", "state", "city"}) {
                    if (r.p(k) != null) t.addProperty(k, r.p(k));
                }
                break;
            }
            default:
                return Res.ok(note("Unknown ticket type " + type));
        }
        int id = nextTicket++;
        t.addProperty("id_ticket", id);
        tickets.put(id, t);
        owners.put(id, a);
        place(a, t);
        if (type.equals("natal_chart")) {
            return Res.ok(Json.obj("state", "ok", "error", null, "historial_de_tickets_natal_chart",
                    a.user.get("historial_de_tickets_natal_chart")));
        }
        JsonObject answer = t.deepCopy();
        answer.add("note", null);
        return Res.ok(answer);
    }

    private String graceUsed(Account a, String type) {
        for (Map.Entry<Integer, JsonObject> e : tickets.entrySet()) {
            if (owners.get(e.getKey()) == a && type.equals(Json.str(e.getValue(), "ticket_type"))
                    && "grace".equals(Json.str(e.getValue(), "credit"))) {
                return "The free reading was already used";
            }
        }
        return null;
    }

    private static String useServiceCredit(Account a, String course) {
        JsonObject credits = Json.child(a.user, "services_credits");
        for (Map.Entry<String, JsonElement> e : credits.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            if ((course == null || course.equals(e.getKey())) && Json.num(c, "credit") > 0) {
                c.addProperty("credit", Json.num(c, "credit") - 1);
                return null;
            }
        }
        return "No credit for this service";
    }

    /** Puts a ticket where the User model keeps tickets of its type. */
    private static void place(Account a, JsonObject t) {
        JsonObject u = a.user;
        String id = Integer.toString(Json.num(t, "id_ticket"));
        switch (Json.str(t, "ticket_type")) {
            case "analysis":
                array(u, "historial_de_tickets").add(t);
                u.add("ticket_in_review", t);
                break;
            case "silabus":
                Json.child(u, "historial_de_tickets_silabus").add(Integer.toString(Json.num(t, "id_lesson")), t);
                break;
            case "natal_chart":
                Json.child(u, "historial_de_tickets_natal_chart").add(id, t);
                if ("paid".equals(Json.str(t, "credit"))) array(u, "historial_de_tickets_natal_chart_paid").add(t);
                u.add("ticket_in_review_natal_chart", t);
                break;
            case "reading":
                break;
            default:
                array(u, "historial_de_tickets_tarot_paid").add(t);
                u.add("ticket_in_review_tarot", t);
                break;
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    /** Takes a finished or deleted ticket out of the "in review" slots of its owner. */
    private static void leaveReview(Account a, JsonObject t) {
        for (String slot : new String[] {"ticket_in_review", "ticket_in_review_natal_chart", "ticket_in_review_tarot"}) {
            if (a.user.get(slot) == t) a.user.add(slot, null);
        }
    }

    private Res closeTicket(Req r, Account a) {
        int id = r.pInt("ticket_id", -1);
        JsonObject t = tickets.get(id);
        if (!Backend.isTutor(a)) return Res.ok(Json.obj("error", "Only a tutor can close a ticket"));
        int client = r.pInt("client_id", 0);
        if (t == null || (client > 0 && owners.get(id).id != client)) return Res.ok(Json.obj("error", "Unknown ticket"));
        String review = r.p("id_video_review");
        if (review != null && !b.vimeo.exists(review)) return Res.ok(Json.obj("error", "The review video was not uploaded"));
        t.addProperty("state", "completed");
        t.addProperty("pro_asignado", a.id);
        t.getAsJsonObject("trace").add("upload_ticket_video_review", Json.obj("id_video_review", review,
                "url_video_review", b.vimeo.playerLink(review), "thumbnails", new JsonObject(), "timestamp", Backend.now(),
                "diagnostico", r.p("diagnosis"), "comentarios", r.p("additional_comments"),
                // no lessons picked: an empty string, as the app's recommendations list takes it
                "recomendaciones", Objects.toString(r.p("recommended_videos"), ""), "rate_stars", r.pInt("rate_stars", 0),
                "visto", "false", "user-pro", Integer.toString(a.id)));
        leaveReview(owners.get(id), t);
        return Res.ok(Json.obj("error", null, "status", "completed", "id_ticket", id));
    }

    private Res updateTicket(Req r, Account a) {
        int id = r.pInt("id_ticket", -1);
        JsonObject t = tickets.get(id);
        boolean tutor = Backend.isTutor(a);
        if (t == null && tutor && b.byId.containsKey(id)) {
            // the tutor's dates proposal names the client: his ticket in review of the room's type
            JsonElement e = b.byId.get(id).user.get("natal_chart".equals(r.p("review_option")) ? "ticket_in_review_natal_chart" : "ticket_in_review_tarot");
            if (e != null && e.isJsonObject()) t = e.getAsJsonObject();
        }
        if (t == null || (owners.get(id) != a && !tutor)) return Res.ok(note("Unknown ticket"));
        String date = r.p("appointment_date");
        if (date != null) t.addProperty("appointment_date", Long.parseLong(date));
        if (r.p("client_time_zone") != null) t.addProperty("client_time_zone", r.p("client_time_zone"));
        for (String k : new String[] {"review_date", "review_option", "option_index", "option_time"}) {
            if (r.p(k) != null) t.addProperty(k, r.p(k));
        }
        if (!"completed".equals(Json.str(t, "state"))) {
            t.addProperty("state", tutor ? "scheduled" : "waiting_appointment_confirmation");
        }
        JsonObject answer = t.deepCopy();
        answer.add("note", null);
        return Res.ok(answer);
    }

    private Res deleteInReview(Req r, Account a) {
        String type = r.p("ticket_type");
        String slot = "natal_chart".equals(type) ? "ticket_in_review_natal_chart"
                : "tarot".equals(type) ? "ticket_in_review_tarot" : "ticket_in_review";
        JsonElement e = a.user.get(slot);
        int id = r.pInt("ticket_id", 0);
        if (e == null || e.isJsonNull() || (id > 0 && Json.num(e.getAsJsonObject(), "id_ticket") != id)) {
            return Res.ok(Json.obj("success", "false", "msg", null, "error", "No ticket in review"));
        }
        JsonObject t = e.getAsJsonObject();
        t.addProperty("state", "fail");
        t.getAsJsonObject("trace").add("ticket_deleted", Json.obj("timestamp", String.valueOf(Backend.now())));
        leaveReview(a, t);
        if ("paid".equals(Json.str(t, "credit")) && "analysis".equals(Json.str(t, "ticket_type"))) {
            a.user.addProperty("extra_analysis", Json.num(a.user, "extra_analysis") + 1);
        } else if ("premium".equals(Json.str(t, "credit"))) {
            a.lastAnalysis = 0;
        }
        return Res.ok(Json.obj("success", "true", "msg", "Ticket deleted", "error", null));
    }

    private Res simulateCompleted(Req r, Account a) {
        if (!Backend.isTutor(a)) return Res.ok(Json.obj("error", "Only a tutor can do this"));
        Account client = b.find(r.p("user"));
        if (client == null) client = b.byId.get(r.pInt("user", -1));
        if (client == null) return Res.ok(Json.obj("error", "Unknown user"));
        int lesson = r.pInt("lesson_id", 0);
        for (Map.Entry<Integer, JsonObject> e : tickets.entrySet()) {
            JsonObject t = e.getValue();
            if (owners.get(e.getKey()) == client && String.valueOf(r.p("ticket_type")).equals(Json.str(t, "ticket_type"))
                    && (lesson == 0 || Json.num(t, "id_lesson") == lesson) && !"completed".equals(Json.str(t, "state"))) {
                t.addProperty("state", "completed");
                t.addProperty("pro_asignado", a.id);
                leaveReview(client, t);
                return Res.ok(Json.obj("status", "completed", "id_ticket", e.getKey(), "error", null));
            }
        }
        return Res.ok(Json.obj("error", "No open ticket"));
    }

    /** mark_as_viewed with meta_key "ticket": the client has seen the ticket's result. */
    Res markViewed(Req r, Account a) {
        int id = r.pInt("meta_value", -1);
        JsonObject t = tickets.get(id);
        if (t == null || owners.get(id) != a) return Res.json(404, Json.obj("error", "Unknown ticket"));
        JsonObject review = t.getAsJsonObject("trace").getAsJsonObject("upload_ticket_video_review");
        if (review != null) review.addProperty("visto", "true");
        if (t.has("auto_generated")) t.getAsJsonObject("auto_generated").getAsJsonObject("inner_view").addProperty("viewed", true);
        String type = r.p("ticket_type");
        String credit = r.p("ticket_credit");
        if ("analysis".equals(type)) return Res.ok(array(a.user, "historial_de_tickets"));
        if ("natal_chart".equals(type) && "paid".equals(credit)) return Res.ok(array(a.user, "historial_de_tickets_natal_chart_paid"));
        return Res.ok(Json.obj("viewed_lesson", true));
    }

    // ---- video rooms ----

    private Res createRoom(Req r, Account a) {
        String issue = r.p("issue_id");
        String client = r.p("client_email");
        if (Backend.isBlank(issue) || Backend.isBlank(client)) return Res.ok(Json.obj("error", "issue_id and client_email are required"));
        String sid = "RM" + b.hex(16);
        String name = "room-" + issue;
        JsonObject tutor = Json.obj("role", "tutor", "access_token", "tok_" + b.hex(24), "RoomName", name, "RoomSid", sid,
                "camera_sid", null, "participant_sid", "PA" + b.hex(16));
        JsonObject clientData = Json.obj("role", "client", "access_token", "tok_" + b.hex(24), "RoomName", name, "RoomSid", sid,
                "camera_sid", null, "participant_sid", "PA" + b.hex(16));
        JsonObject session = Json.obj("state", "created", "ticket_type", r.p("ticket_type"),
                "tutors_data", Json.obj(Backend.isTutor(a) ? Integer.toString(a.id) : "tutor", tutor),
                "clients_data", Json.obj(client.replace('.', '%'), clientData), "final_composition", null);
        rooms.put(sid, session);
        rooms.put(name, session);
        return Res.ok(Json.obj("error", null, "twilio_grant_tokens", Json.obj("video_call", session)));
    }

    private Res startEndRoom(Req r, Account a) {
        JsonObject session = rooms.get(r.p("RoomSid"));
        if (session == null) session = rooms.get("room-" + r.p("RoomName"));
        String state = r.p("state");
        if (session == null) return Res.json(404, Json.obj("error", "Unknown room"));
        if ("start".equals(state)) {
            session.addProperty("state", "in-progress");
        } else if ("end".equals(state)) {
            session.addProperty("state", "completed");
            session.add("final_composition", Json.obj("twilio_media_link", null, "composition_sid", "CJ" + b.hex(16),
                    "timestamp", String.valueOf(Backend.now()), "status", "completed", "video_url", null, "video_id", null,
                    "comentarios", r.p("comentarios"), "diagnostico", r.p("diagnostico"),
                    "recomendaciones", Objects.toString(r.p("recommended_videos"), ""))); // none picked: ""
            String clientKey = session.getAsJsonObject("clients_data").keySet().iterator().next();
            Account client = b.find(clientKey.replace('%', '.'));
            String name = r.p("RoomName") != null ? r.p("RoomName") : r.p("RoomSid");
            if (client != null) Json.child(client.user, "historial_lecturas_tarot").add(name, session);
        } else {
            return Res.ok(Json.obj("error", "state must be start or end"));
        }
        return Res.ok(session);
    }
}
