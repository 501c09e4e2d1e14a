/*
 * Replacement of the Stripe API for this app (part of backend.BackendServer): POST v1/payment_methods,
 * which the Stripe replacement (com.stripe.android.Stripe) calls with the typed card, answers a payment
 * method with the card's last four digits and expiry (the number itself is not kept). The backend looks
 * a payment method up by its id, as a server retrieves it from Stripe, when it saves a user's card.
 */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class StripeApi {

    private final Map<String, JsonObject> paymentMethods = new HashMap<>();

    synchronized Res handle(Req r) {
        if (!"v1/payment_methods".equals(r.path) || !"POST".equals(r.method)) {
            return Res.json(404, Json.obj("error", Json.obj("type", "invalid_request_error", "message", "Unrecognized request URL")));
        }
        String number = String.valueOf(r.p("card[number]")).replace(" ", "");
        if (!"card".equals(r.p("type")) || !number.matches("[0-9]{12,19}")) {
            return Res.json(400, Json.obj("error", Json.obj("type", "invalid_request_error", "message", "Invalid card")));
        }
        String id = "pm_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        JsonObject pm = Json.obj("id", id, "object", "payment_method", "type", "card",
                "card", Json.obj("last4", number.substring(number.length() - 4),
                        "exp_month", r.pInt("card[exp_month]", 0), "exp_year", r.pInt("card[exp_year]", 0)),
                "billing_details", Json.obj("name", r.p("billing_details[name]")));
        paymentMethods.put(id, pm);
        return Res.ok(pm);
    }

    /** The card of a payment method made here, or null for an id Stripe does not know. */
    synchronized JsonObject card(String paymentMethod) {
        JsonObject pm = paymentMethods.get(paymentMethod);
        return pm == null ? null : pm.getAsJsonObject("card");
    }
}
