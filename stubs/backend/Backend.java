/*
 * Replacement of the app's backend for this app (part of backend.BackendServer): accounts with
 * nonces, password checks and session cookies, the syllabus and remote settings (get_formacion), lesson
 * attachment files (data/files),
 * viewed lessons and quiz scores, profile data, states of a country, plans and products, charges
 * (declined unless a test sets them paid) with an invoice page each, coupons, cards (their digits and
 * expiry from the payment method that StripeApi made) and auto-renewal. Issues, tickets and
 * video rooms are in Tickets. Answers use the Gson keys of com.norreto.sos.core.model and
 * com.norreto.sos.core.webservices.responsemodel.
 */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds all state in memory and answers each API path from it. handle() strips a trailing slash
 * and a leading "user/", serves the public paths, resolves the session cookie to an Account, and
 * then dispatches to a helper. Helpers change the Account's JSON directly, and user() brings
 * time-dependent fields up to date before the JSON is returned. Every path goes through the
 * synchronized handle() or expireSessions(), which share one lock, so changes to these maps never
 * overlap.
 */
final class Backend {

    /**
     * Seconds in a day. Every time here is in epoch seconds, so day counts from config and
     * plans.json are multiplied by this value.
     */
    static final long DAY = 86400L;

    /** One user: credentials and the User JSON (the model's shape) kept up to date. */
    static final class Account {
        /**
         * Assigned from nextUserId, so the first account created gets 1001.
         */
        int id;
        /**
         * Stored trimmed and lower-cased. byEmail is keyed by the same string.
         */
        String email;
        /**
         * Defaults to the email when no username is given. find() matches it case-insensitively.
         */
        String login;
        byte[] salt;
        /**
         * Null for accounts made without a password, such as Google sign-ups. checkPassword() then
         * rejects every password for them.
         */
        byte[] hash;
        /**
         * The User JSON. Helpers edit this object in place, and user() hands out a deep copy of
         * it.
         */
        JsonObject user;
        /**
         * Lesson id to {first, last, count}. A TreeMap keeps historial_viewed_lessons ordered by
         * lesson id.
         */
        final Map<Integer, JsonObject> viewed = new TreeMap<>();
        /**
         * Lesson id to the best quiz attempt, with its own count and last time.
         */
        final Map<Integer, JsonObject> scores = new TreeMap<>();
        /**
         * Invoice objects in the order they were made. The same objects are also held in
         * Backend.invoices under their page keys.
         */
        final JsonArray payments = new JsonArray();
        /**
         * woocommerce_id of each product bought. wizard() reads it to set each product's
         * "purchased" flag.
         */
        final Set<String> purchased = new HashSet<>();
        /**
         * Entries of the form "provider:device_id". Because it is a set, storing the same handle
         * twice changes nothing the second time.
         */
        final Set<String> pushHandles = new HashSet<>();
        /**
         * Epoch second of the last analysis, or 0 if there has been none. user() derives the
         * analysis countdown from it.
         */
        long lastAnalysis;
    }

    /**
     * A logged-in cookie's account and its expiry in epoch seconds.
     */
    private static final class Session {
        Account account;
        long expires;
    }

    /**
     * Register parameters that are not copied into datos_perfil. Any other query parameter sent to
     * register is stored there as profile data.
     */
    private static final Set<String> REGISTER_PARAMS = new HashSet<>(Arrays.asList("email", "username", "display_name",
            "first_name", "last_name", "app_client", "device", "language", "region", "signin_method", "app_version",
            "nonce", "user_pass", "google_id_token", "app_download_date", "password"));

    /**
     * Package-visible, so code outside this class can reach the video store through the backend.
     */
    final Vimeo vimeo;
    private final StripeApi stripeApi;
    /** This API's own URL, where the invoice pages are. */
    private final String base;
    /**
     * The config.json tree, which nonce, session, syllabus and new-user settings are read from.
     */
    final JsonObject config;
    /**
     * The shared syllabus. formacion() works on a deep copy so that per-user flags never reach
     * this array.
     */
    private final JsonArray syllabus;
    /**
     * The plans.json tree: wizard, plan_rules, product_rules, product_wizards and coupons.
     */
    private final JsonObject plans;
    /**
     * Country code to states. get_states upper-cases the requested code before looking it up.
     */
    private final JsonObject states;
    /** Lesson attachment files, served under files/ like a file host. */
    private final File files;
    /**
     * Built with this Backend, so ticket paths can use its accounts and helpers.
     */
    private final Tickets tickets;
    private final SecureRandom random = new SecureRandom();
    /**
     * Lower-cased email to account, the fast path of find().
     */
    private final Map<String, Account> byEmail = new HashMap<>();
    /**
     * Id to account in creation order. A login lookup goes through it in that order and returns
     * the first match.
     */
    final Map<Integer, Account> byId = new LinkedHashMap<>();
    /**
     * Cookie string to session. Expired entries are removed only when account() looks them up, or
     * all at once by expireSessions().
     */
    private final Map<String, Session> sessions = new HashMap<>();
    /** nonce -> {method, expiry}: like WordPress nonces, valid for any number of uses until they expire. */
    private final Map<String, String[]> nonces = new HashMap<>();
    /**
     * Playback issue reports. The answer gives only their running count.
     */
    private final List<JsonObject> playbackIssues = new ArrayList<>();
    /** Each invoice by the key of its page (invoices/{key}), which only its hosted_invoice_url names. */
    private final Map<String, JsonObject> invoices = new HashMap<>();
    /**
     * The next account id. Seed accounts use it first, in the order users.json lists them.
     */
    private int nextUserId = 1001;

    /**
     * Reads the data folder once. The files are config.json, syllabus.json, plans.json,
     * states.json and users.json, and attachments are served from data/files.
     */
    Backend(File data, Vimeo vimeo, StripeApi stripeApi, String base) throws IOException {
        this.vimeo = vimeo;
        this.stripeApi = stripeApi;
        this.base = base;
        config = Json.read(data, "config.json");
        syllabus = Json.read(new File(data, "syllabus.json")).getAsJsonArray();
        plans = Json.read(data, "plans.json");
        states = Json.read(data, "states.json");
        files = new File(data, "files");
        // Created after config and plans are loaded, in case Tickets reads them.
        tickets = new Tickets(this);
        for (JsonElement e : Json.read(new File(data, "users.json")).getAsJsonArray()) {
            JsonObject seed = e.getAsJsonObject();
            // A seed account gets a fresh salt and hash for its plain password, the same as a
            // registered one.
            Account a = newAccount(Json.str(seed, "email"), Json.str(seed, "login"), Json.str(seed, "password"),
                    Json.str(seed, "firstname"), Json.str(seed, "lastname"), null);
            // Seed "user" fields are copied over the new_user defaults, so a seed value overrides
            // any default or id/email set by newAccount. Copying with deepCopy keeps the seed tree
            // from being shared.
            for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("user").entrySet()) {
                a.user.add(f.getKey(), f.getValue().deepCopy());
            }
            // Needs a plan_rules entry for the plan. The subscription starts at load time and runs
            // for the plan's days.
            if (seed.has("premium_plan")) subscribe(a, Json.str(seed, "premium_plan"));
        }
    }

    synchronized Res handle(Req r) {
        // Normalizes the path, so that "user/get_nonce/" and "get_nonce" reach the same case.
        String path = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (path.startsWith("user/")) path = path.substring("user/".length());
        switch (path) {
            // Paths in this switch need no session.
            case "get_nonce":
                return nonce(r);
            case "get_privacy_policy":
                return Res.ok(config.get("privacy_policy"));
            case "generate_auth_cookie":
                return login(r);
            case "register":
                return register(r);
            case "retrieve_password":
                // Answers only whether the value names an account, by email or by login.
                return Res.ok(Json.obj("success", find(r.p("user_login")) != null ? "true" : "false"));
            case "validate_auth_cookie":
                // True only for a known cookie that has not expired. An expired one is also
                // removed here.
                return Res.ok(Json.obj("valid", account(r.cookie()) != null));
            case "register_playback_issue":
                playbackIssues.add(Json.obj("lesson_id", r.p("lesson_id"), "streaming_provider", r.p("streaming_provider"),
                        "error_issue", r.p("error_issue"), "error_id", r.p("error_id"), "user_id", r.p("user_id")));
                return Res.ok(Json.obj("status", "ok", "registered", playbackIssues.size()));
            default:
                break;
        }
        // Attachments and invoice pages are answered before any cookie check, so their URLs work
        // without a session.
        if (path.startsWith("files/")) return attachment(path.substring("files/".length()));
        if (path.startsWith("invoices/")) return invoicePage(path.substring("invoices/".length()));
        Account a = account(r.cookie());
        // Anonymous means no cookie was sent at all. A stale or unknown cookie is not anonymous,
        // so it gets 401 even on the free paths below.
        boolean anonymous = r.cookie() == null;
        // The free syllabus needs both no cookie and a freesyllabus parameter. Without the
        // parameter, the same path falls through to the login check.
        if (path.equals("get_formacion") && anonymous && r.p("freesyllabus") != null) return formacion(r, null);
        if (path.startsWith("get_wizard_steps") && anonymous) {
            // Without a cookie, the plans wizard is built with no account, and any other
            // get_wizard_steps path is treated as a product wizard request.
            return path.equals("get_wizard_steps_plans") ? Res.ok(wizard(null)) : productWizard(r);
        }
        // Every path from here on needs a valid session.
        if (a == null) return Res.unauthorized();
        switch (path) {
            case "get_userinfo":
                return userInfo(r, a);
            case "get_formacion":
                return formacion(r, a);
            case "update_user_profile_data":
                return updateProfile(r, a);
            case "get_states": {
                // Country codes are matched in upper case, so "es" finds "ES". An unknown country
                // gives an error object with status 200.
                JsonObject s = states.getAsJsonObject(String.valueOf(r.p("country")).toUpperCase());
                return Res.ok(s != null ? s : Json.obj("error", "No states for country " + r.p("country")));
            }
            case "historial_viewed_lessons": {
                // A tutor can read a client's history by client_email. A non-tutor naming someone
                // else gets an empty map, because subject() returns null.
                Account who = subject(a, r.p("client_email"));
                JsonObject map = new JsonObject();
                if (who != null) who.viewed.forEach((id, v) -> map.add(id.toString(), v.deepCopy()));
                return Res.ok(map);
            }
            case "store_push_notification_handle":
            case "delete_push_notification_handle": {
                // With provider "fcm" and device_id "abc", the handle is "fcm:abc".
                String handle = r.p("provider") + ":" + r.p("device_id");
                // Set.add and Set.remove return whether the set changed, so storing a handle
                // already held, or deleting one not held, answers "false".
                boolean changed = path.startsWith("store") ? a.pushHandles.add(handle) : a.pushHandles.remove(handle);
                return Res.ok(Json.obj("success", changed ? "true" : "false"));
            }
            case "get_wizard_steps_plans":
                return Res.ok(wizard(a));
            case "get_wizard_steps_for_product_id":
                return productWizard(r);
            case "charge_the_customer":
            case "charge_the_customer_sca":
                return charge(r, a);
            case "subscription_auto_renovation":
                return autoRenewal(r, a);
            case "make_default_source":
                return defaultSource(r, a);
            case "detach_payment_method_source":
                return detachSource(r, a);
            case "redeem_code":
                return redeem(r, a);
            case "register_bank_transfer_order": {
                // A tutor registers the transfer of the client named by client_id.
                Account client = subject(a, r.p("client_id"));
                if (client == null) return Res.ok(Json.obj("status", "error", "error", "Unknown client " + r.p("client_id")));
                // Nothing is stored. The id only predicts the client's next invoice number: for
                // client 1002 with 2 payments, it is "bt_1002_3".
                return Res.ok(Json.obj("status", "pending", "order_id", "bt_" + client.id + "_" + (client.payments.size() + 1),
                        "message", "Order registered; it is paid when the transfer arrives."));
            }
            case "sendServiceProcedureInfoToClient":
                return Res.ok(Json.obj("status", "sent", "product_id", r.p("product_id"), "email", a.email));
            case "tracet_client":
                return Res.ok(Json.obj("status", "ok", "client_id", r.p("client_id")));
            case "mark_as_viewed":
                // meta_key "ticket" goes to Tickets. Every other key, including unknown ones, goes
                // to markLesson, which rejects anything but lesson and quiz.
                return "ticket".equals(r.p("meta_key")) ? tickets.markViewed(r, a) : markLesson(r, a);
            default:
                // Every path not matched above goes to Tickets, together with the logged-in
                // account.
                return tickets.handle(path, r, a);
        }
    }

    // ---- accounts and sessions ----

    void expireSessions() {
        // Takes the same lock as handle(), so clearing sessions cannot overlap a request. Every
        // session ends, and each client must log in again.
        synchronized (this) {
            sessions.clear();
        }
    }

    private Account account(String cookie) {
        // A null cookie and an unknown cookie both give null.
        Session s = cookie == null ? null : sessions.get(cookie);
        if (s == null) return null;
        // Expiry is checked on each lookup. A session at exactly its expiry second still counts as
        // valid.
        if (s.expires < now()) {
            sessions.remove(cookie);
            return null;
        }
        return s.account;
    }

    Account find(String emailOrLogin) {
        if (emailOrLogin == null) return null;
        // Emails are stored lower-cased and trimmed, so the lookup normalizes the same way.
        Account a = byEmail.get(emailOrLogin.trim().toLowerCase());
        if (a != null) return a;
        for (Account x : byId.values()) {
            // If no email matches, logins are compared case-insensitively in creation order.
            if (emailOrLogin.trim().equalsIgnoreCase(x.login)) return x;
        }
        return null;
    }

    /** The account a call is about: the caller, or another client when a tutor names one. */
    Account subject(Account caller, String clientEmailOrId) {
        // A null, empty or own-email value means the caller. Own-email is compared
        // case-insensitively.
        if (clientEmailOrId == null || clientEmailOrId.isEmpty() || clientEmailOrId.equalsIgnoreCase(caller.email)) {
            return caller;
        }
        if (!isTutor(caller)) return null;
        // "%" in the given value is read as "." before lookup. A tutor can name a client by email
        // or by login.
        Account other = find(clientEmailOrId.replace('%', '.'));
        if (other == null) {
            try {
                // A value that matches no email or login is tried as a numeric account id. If that
                // fails too, the result is null.
                other = byId.get(Integer.parseInt(clientEmailOrId.trim()));
            } catch (NumberFormatException ignored) {
                // neither an email nor an id
            }
        }
        return other;
    }

    static boolean isTutor(Account a) {
        // Tutor status comes from the User JSON: any admin_channels entry whose role is "admin",
        // in any case.
        JsonElement channels = a.user.get("admin_channels");
        if (channels == null || !channels.isJsonArray()) return false;
        for (JsonElement c : channels.getAsJsonArray()) {
            if ("admin".equalsIgnoreCase(Json.str(c.getAsJsonObject(), "role"))) return true;
        }
        return false;
    }

    private Res nonce(Req r) {
        String method = r.p("method");
        // Nonces are issued only for controller "user" with method generate_auth_cookie or
        // register.
        if (!"user".equals(r.p("controller")) || !("generate_auth_cookie".equals(method) || "register".equals(method))) {
            return Res.ok(Json.obj("status", "error", "error", "Unknown controller or method"));
        }
        // Five random bytes give a 10-character hex nonce.
        String nonce = hex(5);
        // Stored as {method, expiry second}. The expiry is nonce_hours from config times 3600, so
        // 12 hours gives now + 43200.
        nonces.put(nonce, new String[] {method, Long.toString(now() + Json.num(config, "nonce_hours") * 3600L)});
        return Res.ok(Json.obj("status", "ok", "controller", "user", "method", method, "nonce", nonce));
    }

    private boolean validNonce(String nonce, String method) {
        String[] n = nonce == null ? null : nonces.get(nonce);
        // The nonce must have been issued for this same method. It stays valid through its expiry
        // second and is not consumed by use.
        return n != null && n[0].equals(method) && Long.parseLong(n[1]) >= now();
    }

    /** An Error {type, message, message_es, param}; the app reads param "email" and "password". */
    private static JsonObject authError(String type, String param, String message, String messageEs) {
        return Json.obj("error", Json.obj("type", type, "message", message, "message_es", messageEs, "param", param));
    }

    private Res login(Req r) {
        // Each auth failure still answers with status 200, and the error object says which field
        // failed.
        if (!validNonce(r.p("nonce"), "generate_auth_cookie")) {
            return Res.ok(authError("invalid_nonce", "nonce", "Invalid access, unverifiable 'nonce' value.", "Acceso no válido: nonce no verificable."));
        }
        // The email parameter can also hold a login, because find() accepts both.
        Account a = find(r.p("email"));
        boolean google = "google_signin".equals(r.p("signin_method"));
        if (a == null) {
            return Res.ok(authError("invalid_request_error", "email", "Unknown email address.", "Dirección de correo desconocida."));
        }
        // For google_signin, only a non-blank google_id_token is required. Otherwise the password
        // must match the stored salted hash.
        if (google ? isBlank(r.p("google_id_token")) : !checkPassword(a, r.p("password"))) {
            return Res.ok(authError("incorrect_password", "password", "The password you entered is incorrect.", "La contraseña no es correcta."));
        }
        return Res.ok(cookieFor(a));
    }

    private Res register(Req r) {
        if (!validNonce(r.p("nonce"), "register")) {
            return Res.ok(authError("invalid_nonce", "nonce", "Invalid access, unverifiable 'nonce' value.", "Acceso no válido: nonce no verificable."));
        }
        String email = r.p("email");
        boolean google = "google_signin".equals(r.p("signin_method"));
        if (isBlank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Res.ok(authError("invalid_email", "email", "E-mail address is invalid.", "La dirección de correo no es válida."));
        }
        // Checks both the email and the username against every email and login. A username equal
        // to an existing email is therefore rejected as well.
        if (find(email) != null || find(r.p("username")) != null) {
            return Res.ok(authError("existing_user_email", "email", "E-mail address is already in use.", "La dirección de correo ya está en uso."));
        }
        // Google sign-ups store no password, so they can later log in only through Google.
        String password = google ? null : r.p("user_pass");
        if (google ? isBlank(r.p("google_id_token")) : isBlank(password)) {
            return Res.ok(authError("empty_password", "user_pass", "A password or a Google token is required.", "Falta la contraseña."));
        }
        Map<String, String> profile = new LinkedHashMap<>();
        // Extra query parameters become datos_perfil entries, in the order the query gives them.
        r.query.forEach((k, v) -> {
            if (!REGISTER_PARAMS.contains(k)) profile.put(k, v);
        });
        Account a = newAccount(email, r.p("username"), password, r.p("first_name"), r.p("last_name"), profile);
        a.user.addProperty("app_client", r.p("app_client"));
        return Res.ok(cookieFor(a));
    }

    /**
     * Builds the account, registers it under both maps and returns it. It does not check for
     * duplicates, so callers must do that first.
     */
    private Account newAccount(String email, String login, String password, String first, String last, Map<String, String> profile) {
        Account a = new Account();
        a.id = nextUserId++;
        a.email = email.trim().toLowerCase();
        a.login = isBlank(login) ? a.email : login;
        a.salt = new byte[16];
        random.nextBytes(a.salt);
        a.hash = password == null ? null : digest(a.salt, password);
        // Each account gets its own deep copy of the new_user defaults, so edits never reach the
        // template.
        a.user = config.getAsJsonObject("new_user").deepCopy();
        a.user.addProperty("id", a.id);
        a.user.addProperty("email", a.email);
        a.user.addProperty("firstname", first);
        a.user.addProperty("lastname", last);
        // Json.child is used as the way to reach or make datos_perfil before adding fields to it.
        JsonObject datos = Json.child(a.user, "datos_perfil");
        if (profile != null) profile.forEach(datos::addProperty);
        // Profile values sent as "nombre" and "apellidos" win over first_name and last_name.
        if (!datos.has("nombre") && first != null) datos.addProperty("nombre", first);
        if (!datos.has("apellidos") && last != null) datos.addProperty("apellidos", last);
        // The account is keyed by the normalized email, the same key find() looks up.
        byEmail.put(a.email, a);
        byId.put(a.id, a);
        return a;
    }

    private boolean checkPassword(Account a, String password) {
        // Hashes the given password with the account's salt and compares the whole result.
        return a.hash != null && password != null && MessageDigest.isEqual(a.hash, digest(a.salt, password));
    }

    private static byte[] digest(byte[] salt, String password) {
        try {
            // The salt goes into the digest before the UTF-8 password bytes, so each account's
            // hash depends on its own salt.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm of every Java platform, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    private JsonObject cookieFor(Account a) {
        // Session length is session_days from config. With 14 days, the session ends at now +
        // 1209600.
        long expires = now() + Json.num(config, "session_days") * DAY;
        // The cookie has the form login|expiry|32 random hex characters. Only the sessions map
        // gives it meaning.
        String cookie = a.login + "|" + expires + "|" + hex(16);
        Session s = new Session();
        s.account = a;
        s.expires = expires;
        sessions.put(cookie, s);
        return Json.obj("status", "ok", "cookie", cookie, "cookie_name", "sos_logged_in", "user", user(a));
    }

    private Res userInfo(Req r, Account a) {
        String other = r.p("user_info_for_client_id");
        // user_info_for_client_id goes through subject(), so only tutors can read another client's
        // User.
        Account who = subject(a, other);
        if (who == null) return Res.ok(Json.obj("error", "Not allowed or unknown client"));
        return Res.ok(user(who));
    }

    /** The User JSON with the fields that follow from time: subscription state and analysis allowance. */
    JsonObject user(Account a) {
        // Json.child is used as the way to reach or make stripe_data before the subscription is
        // read from it.
        JsonObject stripe = Json.child(a.user, "stripe_data");
        JsonObject sub = stripe.has("pay_subscription") && stripe.get("pay_subscription").isJsonObject()
                ? stripe.getAsJsonObject("pay_subscription") : null;
        // Runs only once a premium subscription has passed its fecha_fin. Later calls see
        // is_premium false, or a new fecha_fin, and skip this.
        if (sub != null && sub.get("fecha_fin").getAsLong() < now() && Json.bool(sub, "is_premium")) {
            JsonObject plan = plan(Json.str(sub, "current-plan"));
            // Renewal needs renewal not cancelled, a known plan, and BackendServer to be treating
            // charges as paid.
            boolean renew = !Json.bool(sub, "cancel-renovacion") && plan != null && BackendServer.chargesPaid();
            if (plan != null && !Json.bool(sub, "cancel-renovacion")) {
                // Each renewal attempt writes an invoice for the plan price, even when it is
                // declined; then it is unpaid. With renewal cancelled, no invoice is written.
                invoice(a, Json.num(plan, "amount"), plan, renew, null);
            }
            if (renew) {
                subscribe(a, Json.str(sub, "current-plan"));
                // subscribe() replaced pay_subscription, so it is read again for the premium check
                // below.
                sub = stripe.getAsJsonObject("pay_subscription");
            } else {
                sub.addProperty("is_premium", false);
                sub.addProperty("status", false);
            }
        }
        boolean premium = sub != null && Json.bool(sub, "is_premium");
        long periode = Json.num(config.getAsJsonObject("contenido"), "analysis_periode") * DAY;
        // With no analysis yet, the next one is due now. Otherwise it is due one period after the
        // last.
        long next = a.lastAnalysis == 0 ? now() : a.lastAnalysis + periode;
        boolean inReview = a.user.has("ticket_in_review") && !a.user.get("ticket_in_review").isJsonNull();
        // Rounds the remaining seconds up to whole days, never below 0. Remaining 90000 s gives
        // (90000 + 86399) / 86400 = 2 days, and a past date gives 0.
        long days = Math.max(0, (next - now() + DAY - 1) / DAY);
        // Rebuilt on every call, so countdown and allow_new_analysis follow the clock. A new
        // analysis needs premium, no ticket in review, and the due date reached.
        a.user.add("premium_analysis", Json.obj("countdown", days + " días",
                "analysis_periode", String.valueOf(periode / DAY),
                "date_last_review", a.lastAnalysis == 0 ? null : String.valueOf(a.lastAnalysis),
                "date_next_analysis", String.valueOf(next),
                "allow_new_analysis", premium && !inReview && next <= now(),
                "today_time", String.valueOf(now())));
        a.user.addProperty("viewed_lessons", a.viewed.size());
        // Returns a copy. Callers that must change the account work on a.user itself.
        return a.user.deepCopy();
    }

    private Res updateProfile(Req r, Account a) {
        JsonObject datos = Json.child(a.user, "datos_perfil");
        int n = 0;
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            // The cookie parameter is not profile data. Every other parameter except password is
            // stored and counted.
            if (e.getKey().equals("cookie")) continue;
            if (e.getKey().equals("password")) {
                // A password parameter replaces the hash under the existing salt. It is not
                // counted as an updated field.
                a.hash = digest(a.salt, e.getValue());
                continue;
            }
            // Any other key is stored as given, so an existing key is overwritten. With cookie,
            // nombre and ciudad sent, n is 2.
            datos.addProperty(e.getKey(), e.getValue());
            n++;
        }
        // nombre and apellidos are mirrored to firstname and lastname, so both views of the name
        // agree.
        if (datos.has("nombre")) a.user.add("firstname", datos.get("nombre"));
        if (datos.has("apellidos")) a.user.add("lastname", datos.get("apellidos"));
        return Res.ok(Json.obj("datos_perfil", datos, "datos_perfil_atualizados", String.valueOf(n), "update", String.valueOf(n), "error", null));
    }

    // ---- syllabus ----

    private Res formacion(Req r, Account a) {
        // Only meta_key "silabus" is served. Any other key answers an error object with status
        // 200.
        if (!"silabus".equals(r.p("meta_key"))) return Res.ok(Json.obj("error", "Unknown meta_key"));
        JsonObject c = config.getAsJsonObject("contenido").deepCopy();
        int version = r.pInt("app_version", 0);
        // Reports the larger of the caller's version and min_app_version. Version 40 with a
        // minimum of 52 gives "52", and version 60 gives "60".
        c.addProperty("google_play_last_release", String.valueOf(Math.max(version, Json.num(config, "min_app_version"))));
        // The Vimeo token is added only for logged-in callers. The free syllabus leaves it out.
        if (a != null) c.add("vimeo_access_token_for_android", config.get("vimeo_access_token_for_android"));
        JsonArray cats = syllabus.deepCopy();
        // Flags are set on the deep copy, so each caller sees only their own viewed and quiz
        // state.
        for (JsonObject lesson : lessons(cats)) {
            int id = Json.num(lesson, "id_leccion");
            lesson.addProperty("viewed", a != null && a.viewed.containsKey(id));
            lesson.add("quiz_score", a != null && a.scores.containsKey(id) ? a.scores.get(id).deepCopy() : null);
            for (JsonElement f : lesson.getAsJsonArray("attachments")) {
                // A link without a host is a file of this server (data/files).
                String link = Json.str(f.getAsJsonObject(), "link");
                if (!link.contains("://")) f.getAsJsonObject().addProperty("link", "http://" + r.header("Host") + "/api/" + link);
            }
        }
        c.add("silabus", cats);
        return Res.ok(c);
    }

    private Res attachment(String name) {
        File f = new File(files, name);
        try {
            // Only plain names directly under data/files are served, so a name with a slash gets
            // 404. A read failure is answered as a missing file.
            if (!name.contains("/") && f.isFile()) return new Res(200, java.nio.file.Files.readAllBytes(f.toPath()), "application/octet-stream");
        } catch (IOException e) {
            // answered as missing
        }
        return Res.json(404, Json.obj("error", "Unknown file " + name));
    }

    /**
     * Flattens categories, then cursos, then lecciones. It returns the lesson objects of the array
     * it is given, not copies.
     */
    static List<JsonObject> lessons(JsonArray cats) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement cat : cats) {
            for (JsonElement course : cat.getAsJsonObject().getAsJsonArray("cursos")) {
                for (JsonElement lesson : course.getAsJsonObject().getAsJsonArray("lecciones")) {
                    all.add(lesson.getAsJsonObject());
                }
            }
        }
        return all;
    }

    JsonObject lesson(int id) {
        // Searches the shared syllabus, so the object returned must not be changed.
        for (JsonObject l : lessons(syllabus)) {
            if (Json.num(l, "id_leccion") == id) return l;
        }
        return null;
    }

    private Res markLesson(Req r, Account a) {
        String key = r.p("meta_key");
        // A missing or unreadable meta_value becomes -1. That matches no lesson, so the request
        // gets the error answer.
        int id = r.pInt("meta_value", -1);
        JsonObject lesson = lesson(id);
        if (!("lesson".equals(key) || "quiz".equals(key)) || lesson == null) {
            return Res.ok(Json.obj("viewed_lesson", false, "record_score", false, "error", "Unknown lesson"));
        }
        long t = now();
        // The first view creates the record with count 0, and the lines after it raise the count
        // to 1.
        JsonObject v = a.viewed.computeIfAbsent(id, k -> Json.obj("first", t, "last", t, "count", 0));
        v.addProperty("last", t);
        v.addProperty("count", Json.num(v, "count") + 1);
        boolean record = false;
        if (r.p("quiz_score") != null) {
            double score = Double.parseDouble(r.p("quiz_score"));
            JsonObject old = a.scores.get(id);
            // Only a strictly higher score is a record. A repeat of 7.5 after 7.5 keeps the old
            // entry and returns record_score false.
            record = old == null || score > old.get("quiz_score").getAsDouble();
            JsonObject s = record ? Json.obj("quiz_score", score, "quiz_pased", Boolean.parseBoolean(r.p("quiz_pased")),
                    "quiz_time", r.pInt("quiz_time", 0), "first", old == null ? t : Json.num(old, "first")) : old;
            // The attempt count and the last time go up on every attempt, whether or not it is a
            // record. The first time is kept from the first attempt.
            s.addProperty("count", old == null ? 1 : Json.num(old, "count") + 1);
            s.addProperty("last", t);
            a.scores.put(id, s);
        }
        return Res.ok(Json.obj("viewed_lesson", true, "record_score", record,
                "score_obj", a.scores.containsKey(id) ? a.scores.get(id) : null, "viewed_obj", v));
    }

    // ---- plans, products and payments ----

    private JsonObject wizard(Account a) {
        // Works on a copy, so the per-user purchased flags do not reach plans.json's tree.
        JsonObject w = plans.getAsJsonObject("wizard").deepCopy();
        for (JsonElement p : w.getAsJsonArray("product_list")) {
            JsonObject product = p.getAsJsonObject();
            product.addProperty("purchased", a != null && a.purchased.contains(Json.str(product, "woocommerce_id")));
        }
        // Anonymous callers get invoices_list null. Logged-in callers get their invoices in the
        // order they were made.
        w.add("invoices_list", a == null ? null : Json.obj("payments", a.payments));
        return w;
    }

    private Res productWizard(Req r) {
        String id = r.p("product_id");
        // Only products listed in the wizard's product_list are accepted. Any other id gets 404.
        if (product(id) == null) return Res.json(404, Json.obj("error", "Unknown product " + id));
        JsonObject w = plans.getAsJsonObject("product_wizards").getAsJsonObject(id);
        // A product with no entry in product_wizards gets a minimal wizard built from its name and
        // description, with empty option lists.
        if (w == null) {
            JsonObject product = product(id);
            w = Json.obj("main_title", Json.str(product, "name"), "main_subtitle", Json.str(product, "description"),
                    "product_sales_options", new JsonArray(), "subscription_paginator", new JsonArray());
        }
        // The copy keeps the added pay_options_list from being written into plans.json's tree.
        w = w.deepCopy();
        w.add("pay_options_list", plans.getAsJsonObject("wizard").get("pay_options_list"));
        return Res.ok(w);
    }

    private JsonObject plan(String id) {
        for (JsonElement p : plans.getAsJsonObject("wizard").getAsJsonArray("available_plans")) {
            // Plans are matched by stripe_plan_id. A null id becomes the text "null" through
            // String.valueOf.
            if (String.valueOf(id).equals(Json.str(p.getAsJsonObject(), "stripe_plan_id"))) return p.getAsJsonObject();
        }
        return null;
    }

    private JsonObject product(String id) {
        for (JsonElement p : plans.getAsJsonObject("wizard").getAsJsonArray("product_list")) {
            // Products are matched by woocommerce_id, in the same way as plans.
            if (String.valueOf(id).equals(Json.str(p.getAsJsonObject(), "woocommerce_id"))) return p.getAsJsonObject();
        }
        return null;
    }

    /** The UserPayment part of the user, the base of every ChargeUser answer. */
    private JsonObject payment(Account a) {
        // Runs user() first, so an ended subscription is renewed or ended before the payment
        // fields are read.
        user(a);
        return Json.obj("stripe_data", a.user.get("stripe_data"), "services_credits", a.user.get("services_credits"),
                "extra_analysis", a.user.get("extra_analysis"));
    }

    private static JsonObject chargeError(JsonObject answer, String type, String message, String messageEs) {
        answer.add("error", Json.obj("type", type, "message", message, "message_es", messageEs, "param", null));
        return answer;
    }

    private Res charge(Req r, Account a) {
        JsonObject answer = payment(a);
        String planId = r.p("plan_id");
        String productId = r.p("product_id");
        // plan_id takes precedence, and product_id is used only when no plan_id is given.
        JsonObject item = planId != null ? plan(planId) : product(productId);
        if (item == null) {
            return Res.ok(chargeError(answer, "invalid_request_error", "Unknown plan or product", "Plan o producto desconocido"));
        }
        int price = Json.num(item, "amount");
        JsonObject coupon = plans.getAsJsonObject("coupons").getAsJsonObject(String.valueOf(r.p("cc_code_a")));
        // A coupon applies to any product, but to a plan only if it names that plan. The division
        // truncates: 999 with 15% off gives 99900 - 14985 = 84915 / 100 = 849.
        if (coupon != null && (planId == null || planId.equals(Json.str(coupon, "plan_id")))) {
            price = price * (100 - Json.num(coupon, "percent_off")) / 100;
        }
        String amount = r.p("amount");
        // When the client sends an amount, it must equal the discounted price exactly.
        if (amount != null && Integer.parseInt(amount) != price) {
            return Res.ok(chargeError(answer, "invalid_request_error", "The amount does not match the price", "El importe no coincide con el precio"));
        }
        String source = r.p("payment_method_id") != null ? r.p("payment_method_id") : r.p("source");
        // The card is payment_method_id, else source, else the saved pay_card. With none of these
        // the charge is refused.
        if (isBlank(source)) source = storedCard(a);
        if (isBlank(source)) {
            return Res.ok(chargeError(answer, "invalid_request_error", "No card given", "Falta la tarjeta"));
        }
        String intent = "pi_" + hex(12);
        boolean paid = BackendServer.chargesPaid();
        // The invoice is written before the outcome is known, so a declined charge still leaves an
        // unpaid invoice in the list.
        invoice(a, price, item, paid, coupon != null ? r.p("cc_code_a") : null);
        if (!paid) {
            // Built again so the answer includes the invoice just added.
            answer = payment(a);
            answer.addProperty("status", "requires_payment_method");
            answer.addProperty("payment_intent_id", intent);
            return Res.ok(chargeError(answer, "card_error", "Your card was declined.", "Tu tarjeta ha sido rechazada."));
        }
        // On success the card is saved as the default, then the plan is started or the product
        // granted.
        saveCard(a, source);
        if (planId != null) {
            subscribe(a, planId);
        } else {
            grant(a, productId, item, price);
        }
        answer = payment(a);
        answer.addProperty("status", "succeeded");
        answer.addProperty("requires_action", false);
        answer.addProperty("payment_intent_id", intent);
        return Res.ok(answer);
    }

    /** An invoice of the user's (a Payment of the model), with the URL of its page on this server. */
    private void invoice(Account a, int total, JsonObject item, boolean paid, String coupon) {
        String key = hex(12);
        // Numbered per account: the first invoice of account 1001 is "INV-1001-1". Numbers come
        // from the list size, so they follow creation order.
        JsonObject invoice = Json.obj("number", "INV-" + a.id + "-" + (a.payments.size() + 1), "date", now(), "total", total,
                "decimals", Json.num(item, "decimals"), "currency", Json.str(item, "currency"), "paid", paid,
                "coupon", coupon, "hosted_invoice_url", base + "invoices/" + key);
        a.payments.add(invoice);
        invoices.put(key, invoice);
    }

    /** The page of an invoice, as a payment provider hosts it. */
    private Res invoicePage(String key) {
        JsonObject invoice = invoices.get(key);
        if (invoice == null) return Res.json(404, Json.obj("error", "Unknown invoice"));
        // The total is in minor units, scaled by decimals: 1999 with 2 decimals reads "19.99".
        String total = java.math.BigDecimal.valueOf(Json.num(invoice, "total"), Json.num(invoice, "decimals")).toPlainString();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Factura " + Json.str(invoice, "number")
                + "</title></head><body><h1>Factura " + Json.str(invoice, "number") + "</h1>"
                + "<p>Fecha: " + Instant.ofEpochSecond(invoice.get("date").getAsLong()).atOffset(ZoneOffset.UTC).toLocalDate() + "</p>"
                + "<p>Total: " + total + " " + Json.str(invoice, "currency").toUpperCase() + "</p>"
                + "<p>" + (Json.bool(invoice, "paid") ? "Pagada" : "Pendiente de pago") + "</p></body></html>";
        return new Res(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    /** A paid plan: premium until the plan's days run out, and its issue pack. */
    private void subscribe(Account a, String planId) {
        // Needs a plan_rules entry for the plan id, which gives days, interval and issues.
        JsonObject rule = plans.getAsJsonObject("plan_rules").getAsJsonObject(planId);
        long start = now();
        // Replaces any earlier subscription. A new one runs from now for the plan's days, so 30
        // days ends at start + 2592000.
        Json.child(a.user, "stripe_data").add("pay_subscription", Json.obj("id", "sub_" + hex(8), "fecha_comienzo", start,
                "fecha_fin", start + Json.num(rule, "days") * DAY, "cancel-renovacion", false, "current-plan", planId,
                "is_premium", true, "interval", Json.str(rule, "interval"), "in_trial_period", false, "status", true));
        // Sets the premium issue counter to the plan's count, so leftover premium issues are not
        // carried over.
        Json.child(Json.child(a.user, "issues_pack"), "premium").addProperty("counter", Json.num(rule, "issues"));
    }

    /** What a paid product gives, as plans.json's product_rules say. */
    private void grant(Account a, String productId, JsonObject product, int price) {
        // The product counts as purchased even when plans.json has no product_rules entry for it.
        a.purchased.add(productId);
        JsonObject rule = plans.getAsJsonObject("product_rules").getAsJsonObject(productId);
        if (rule == null) return;
        if (rule.has("extra_analysis")) {
            // Extra analyses are added to the balance the account already has.
            a.user.addProperty("extra_analysis", Json.num(a.user, "extra_analysis") + Json.num(rule, "extra_analysis"));
        }
        if (rule.has("issues_extra")) {
            JsonObject extra = Json.child(Json.child(a.user, "issues_pack"), "extra");
            extra.addProperty("counter", Json.num(extra, "counter") + Json.num(rule, "issues_extra"));
        }
        if (rule.has("service_course")) {
            String course = Json.str(rule, "service_course");
            JsonObject credits = Json.child(a.user, "services_credits");
            // One credit record is kept per course. Each purchase adds 1 and overwrites the
            // purchase details with this purchase's details.
            JsonObject credit = credits.has(course) ? credits.getAsJsonObject(course) : Json.obj("credit", 0);
            credit.addProperty("credit", Json.num(credit, "credit") + 1);
            credit.addProperty("service_name", Json.str(product, "name"));
            credit.addProperty("course_id", course);
            credit.addProperty("credit_type", "paid");
            credit.addProperty("source_type", "card");
            credit.addProperty("purchase_date", String.valueOf(now()));
            credit.addProperty("price_paid", String.valueOf(price));
            credit.addProperty("currency", Json.str(product, "currency"));
            credit.addProperty("related_woo_product", productId);
            credits.add(course, credit);
        }
    }

    /** A charge without a card goes to the saved one (stripe_data.pay_card), as Stripe charges a customer's default source. */
    private static String storedCard(Account a) {
        // Reads stripe_data.pay_card.id. With no saved card the result is null, and charge()
        // refuses the charge.
        JsonElement card = a.user.has("stripe_data") ? a.user.getAsJsonObject("stripe_data").get("pay_card") : null;
        return card != null && card.isJsonObject() ? Json.str(card.getAsJsonObject(), "id") : null;
    }

    private void saveCard(Account a, String paymentMethod) {
        JsonObject stripe = Json.child(a.user, "stripe_data");
        // Expiry and last four digits come from the payment method as StripeApi reports it. The
        // card saved replaces any earlier one.
        JsonObject card = stripeApi.card(paymentMethod);
        stripe.add("pay_card", Json.obj("id", paymentMethod, "tipo", "card", "mes", Json.str(card, "exp_month"),
                "ano", Json.str(card, "exp_year"), "4ultimos", Json.str(card, "last4"),
                "funding", "credit", "three_d_secure", "optional", "country", null));
        // The customer record is created once, with id "cus_" plus the account id. Later cards
        // keep it.
        if (!stripe.has("pay_customer") || stripe.get("pay_customer").isJsonNull()) {
            stripe.add("pay_customer", Json.obj("id", "cus_" + a.id, "nombre", Json.str(a.user, "firstname"),
                    "apellidos", Json.str(a.user, "lastname"), "email", a.email));
        }
    }

    private Res autoRenewal(Req r, Account a) {
        JsonObject stripe = Json.child(a.user, "stripe_data");
        String sw = r.p("switch");
        // A missing subscription is reported before the switch value is checked.
        if (!stripe.has("pay_subscription") || stripe.get("pay_subscription").isJsonNull()) {
            return Res.ok(chargeError(payment(a), "invalid_request_error", "No subscription", "No hay suscripción"));
        }
        if (!"on".equals(sw) && !"off".equals(sw)) {
            return Res.ok(chargeError(payment(a), "invalid_request_error", "switch must be on or off", "switch debe ser on u off"));
        }
        // "off" sets cancel-renovacion true and "on" sets it false. user() reads this flag when
        // the subscription ends.
        stripe.getAsJsonObject("pay_subscription").addProperty("cancel-renovacion", "off".equals(sw));
        JsonObject answer = payment(a);
        answer.addProperty("status", "succeeded");
        return Res.ok(answer);
    }

    private Res defaultSource(Req r, Account a) {
        String pm = r.p("payment_method_id");
        if (isBlank(pm)) return Res.ok(chargeError(payment(a), "invalid_request_error", "No card given", "Falta la tarjeta"));
        saveCard(a, pm);
        JsonObject answer = payment(a);
        answer.addProperty("status", "succeeded");
        return Res.ok(answer);
    }

    private Res detachSource(Req r, Account a) {
        JsonObject stripe = Json.child(a.user, "stripe_data");
        JsonObject card = stripe.has("pay_card") && stripe.get("pay_card").isJsonObject() ? stripe.getAsJsonObject("pay_card") : null;
        // Only the saved card can be detached, and only when the id given matches it exactly.
        if (card == null || !Json.str(card, "id").equals(r.p("payment_method_id"))) {
            return Res.ok(chargeError(payment(a), "invalid_request_error", "No such card", "No existe esa tarjeta"));
        }
        stripe.remove("pay_card");
        JsonObject answer = payment(a);
        answer.addProperty("status", "succeeded");
        return Res.ok(answer);
    }

    private Res redeem(Req r, Account a) {
        String code = r.p("cc_code_a");
        // Coupons are looked up by their exact code in plans.json's coupons.
        JsonObject coupon = code == null ? null : plans.getAsJsonObject("coupons").getAsJsonObject(code);
        if (coupon == null) return Res.ok(Json.obj("state", "invalid", "error", "Código no válido"));
        JsonObject plan = plan(Json.str(coupon, "plan_id"));
        return Res.ok(Json.obj("state", "valid", "stripe_cupon", code, "redeem_date", String.valueOf(now()),
                "marketing_provider", Json.str(coupon, "marketing_provider"), "marketing_provider_logo", null,
                "update_amount", Json.num(plan, "amount") * (100 - Json.num(coupon, "percent_off")) / 100,
                "decimals", Json.num(plan, "decimals"), "step", "payment", "plan_id", Json.str(coupon, "plan_id"),
                "messaje", Json.str(coupon, "message")));
    }

    // ---- helpers ----

    static long now() {
        // Whole seconds since the epoch. Every expiry and timestamp here uses this clock.
        return Instant.now().atOffset(ZoneOffset.UTC).toEpochSecond();
    }

    /**
     * Each byte becomes two lowercase hex digits, so hex(12) gives a 24-character string.
     */
    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static boolean isBlank(String s) {
        // Whitespace-only strings count as blank, the same as null.
        return s == null || s.trim().isEmpty();
    }
}
