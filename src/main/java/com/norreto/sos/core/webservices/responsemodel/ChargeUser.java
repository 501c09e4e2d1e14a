/*
 * Gson-mapped reply to a charge request that extends the user payment model with the payment
 * status, the client secret, any follow-up step and error details. getErrorMessage picks one
 * message to show, and hasError reports whether an error block arrived. The nested NextAction
 * works out where the user should be sent for an extra step.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.norreto.sos.core.model.UserPayment;
import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

import java.io.Serializable;

public class ChargeUser extends UserPayment implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("requires_action")
    public boolean requires_action;

    @SerializedName("client_secret")
    public String client_secret;

    @SerializedName("next_action")
    public NextAction next_action;

    @SerializedName("payment_intent_id")
    public String payment_intent_id;

    @SerializedName("error")
    public com.norreto.sos.core.model.Error error;

    @SerializedName("last_payment_error")
    public LastPaymentError last_payment_error;


    @SerializedName("message_es")
    public String message_es;

    /**
     * Returns the first non-empty message in this order: message_es, then
     * last_payment_error.message, then the generic error's own message. It returns null when none
     * is present, so callers must check for null before showing it.
     */
    public String getErrorMessage(){
        if(!StringUtils.isEmpty2(message_es))return message_es;

        if(last_payment_error != null && !StringUtils.isEmpty2(last_payment_error.message))
            return last_payment_error.message;

        if(error != null && !error.empty())
            return error.getErrorMessage();


        return null;
    }

    /**
     * Unlike getErrorMessage, any non-null last_payment_error counts as an error here, even when
     * its message is empty.
     */
    public boolean hasError(){
        return last_payment_error != null || (error != null && !error.empty());
    }

    public static class NextAction implements Serializable {
        public static final String TYPE_REDIRECT = "fff";
        public static final String TYPE_REDIRECT_TO_URL = "redirect_to_url";

        @SerializedName("type")
        public String type;

        @SerializedName("redirect_to_url")
        public RedirectToUrl redirect_to_url;

        @SerializedName("use_stripe_sdk")
        public UseStripeSdk use_stripe_sdk;

        /**
         * Prefers redirect_to_url.url and falls back to use_stripe_sdk.stripe_js. Empty strings
         * become null, so an empty redirect URL still lets the fallback apply. The result is null
         * when neither value is set.
         */
        public String getRedirectUrl() {

            String stripeUrl = null;
            if (redirect_to_url != null) {
                stripeUrl = StringUtils.nullIfEmpty(redirect_to_url.url);
            }

            if(stripeUrl != null) {
                return stripeUrl;
            }

            if (use_stripe_sdk != null) {
                stripeUrl = StringUtils.nullIfEmpty(use_stripe_sdk.stripe_js);
            }

            return stripeUrl;
        }

    }

    public static class UseStripeSdk implements Serializable{

        @SerializedName("type")
        public String type;

        @SerializedName("known_frame_issues")
        public String known_frame_issues;

        @SerializedName("stripe_js")
        public String stripe_js;

    }

    public static class RedirectToUrl {
        @SerializedName("return_url")
        public String return_url;

        @SerializedName("url")
        public String url;
    }
}
