/*
 * Payment side of a user account, extended by User. It holds Stripe customer, card and
 * subscription records, per-service credits keyed by integer id and an extra-analysis count, all
 * filled by Gson from JSON. The exists* checks and isPremium walk the stripe_data chain so that
 * any missing level yields false. isRenovationActived and getCurrentPlanId build on
 * existsPaySuscription, and apply copies another instance's payment data into this one.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;
import java.util.Map;

public class UserPayment {

    @SerializedName("stripe_data")
    public StripeData stripe_data;
    @SerializedName("services_credits")
    public Map<Integer, ServiceCredit> services_credits;
    @SerializedName("extra_analysis")
    public int extra_analysis;

    /**
     * True only when a subscription exists and CoreUtils.hasEmptyValue does not report its id as
     * empty; the null checks run left to right, so a missing level stops the chain before any
     * dereference.
     */
    public boolean existsPaySuscription()
    {
        return stripe_data != null && stripe_data.pay_subscription != null && !CoreUtils.hasEmptyValue(stripe_data.pay_subscription.id);
    }

    public boolean existsPayCard()
    {
        return stripe_data != null && stripe_data.pay_card != null && !CoreUtils.hasEmptyValue(stripe_data.pay_card.id);
    }

    public boolean existsPayCustomer()
    {
        return stripe_data != null && stripe_data.pay_customer != null && !CoreUtils.hasEmptyValue(stripe_data.pay_customer.id);
    }

    /**
     * Unlike existsPaySuscription, this does not look at the subscription id; the is_premium flag
     * alone decides once the chain exists.
     */
    public boolean isPremium()
    {
        return stripe_data != null
                && stripe_data.pay_subscription != null
                && stripe_data.pay_subscription.isPremium;
    }

    /**
     * Renewal counts as active when a subscription with an id exists and its cancel-renovacion
     * flag is false.
     */
    public boolean isRenovationActived()
    {
        return  existsPaySuscription() && !stripe_data.pay_subscription.cancelRenovacion;
    }

    /**
     * Plan id from the current-plan key, or null when no subscription with an id exists.
     */
    public String getCurrentPlanId()
    {
        return existsPaySuscription() ? stripe_data.pay_subscription.currentPlan:null;
    }

    /**
     * The int id is boxed to Integer, matching the map's key type; null when the map is absent or
     * holds no credit for that id.
     */
    public ServiceCredit getServiceCredit(int id)
    {
        if (services_credits == null)
            return null;

        return services_credits.get(id);
    }

    /**
     * stripe_data and extra_analysis are always overwritten, even by null or 0. services_credits
     * is replaced only when newData carries a map, so a payload without credits keeps the current
     * ones. newData must not be null.
     */
    public void apply(UserPayment newData)
    {
        this.stripe_data = newData.stripe_data;
        if (newData.services_credits != null)
            this.services_credits = newData.services_credits;

        this.extra_analysis = newData.extra_analysis;
    }

    /**
     * One purchased service credit; dates, ids and prices are strings here, while credit and
     * child_lesson are ints.
     */
    public static class ServiceCredit implements Serializable
    {
        @SerializedName("service_name")
        public String service_name;

        @SerializedName("service_started")
        public String service_started;
        @SerializedName("estimated_ending_date")
        public String estimated_ending_date;
        @SerializedName("estimated_ending_description")
        public String estimated_ending_description;
        @SerializedName("credit")
        public int credit;
        @SerializedName("course_id")
        public String course_id;
        @SerializedName("child_lesson")
        public int child_lesson;

        @SerializedName("source_type")
        public String source_type;
        /**
         * Package-private, unlike its siblings, so only code in this package can read it; Gson
         * still fills it by reflection.
         */
        @SerializedName("credit_type")
        String credit_type;

        @SerializedName("purchase_date")
        public String purchase_date;
        @SerializedName("expires")
        public String expires;
        @SerializedName("price_paid")
        public String price_paid;
        @SerializedName("currency")
        public String currency;


        @SerializedName("related_woo_product")
        public String related_woo_product;

        @SerializedName("mandate_url")
        public String mandate_url;
    }


    /**
     * Holds the three Stripe records; any of them may be null, which the checks above handle.
     */
    public static class StripeData
    {
        @SerializedName("pay_customer")
        public PayCustomer pay_customer;
        @SerializedName("pay_card")
        public PayCard pay_card;
        @SerializedName("pay_subscription")
        public PaySuscription pay_subscription;
    }

    public static class PaySuscription
    {
        @SerializedName("id")
        public String id;
        @SerializedName("fecha_comienzo")
        public long fecha_comienzo;
        @SerializedName("fecha_fin")
        public long fecha_fin;

        /**
         * These JSON keys use hyphens, so only the annotations map them onto these field names.
         */
        @SerializedName("cancel-renovacion")
        public boolean cancelRenovacion;
        @SerializedName("current-plan")
        public String currentPlan;
        @SerializedName("is_premium")
        public boolean isPremium;
        @SerializedName("interval")
        public String interval;
        @SerializedName("in_trial_period")
        public boolean inTrialPeriod;
        /**
         * Read as a boolean, so the JSON must carry true or false under status.
         */
        @SerializedName("status")
        public boolean status;

        @Override
        public String toString() {
            return "PaySuscription{" +
                    "id='" + id + '\'' +
                    ", fecha_comienzo=" + fecha_comienzo +
                    ", fecha_fin=" + fecha_fin +
                    ", cancelRenovacion=" + cancelRenovacion +
                    ", currentPlan='" + currentPlan + '\'' +
                    ", isPremium=" + isPremium +
                    ", interval='" + interval + '\'' +
                    ", inTrialPeriod=" + inTrialPeriod +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Saved card details; every field, including month, year and the last digits from key
     * 4ultimos, is held as a string.
     */
    public static class PayCard
    {
        @SerializedName("id")
        public String id;

        @SerializedName("tipo")
        public String tipo;
        @SerializedName("mes")
        public String mes;
        @SerializedName("ano")
        public String ano;
        @SerializedName("4ultimos")
        public String ultimas_cifras;
        @SerializedName("funding")
        public String funding;
        @SerializedName("three_d_secure")
        public String three_d_secure;
        @SerializedName("country")
        public String country;

        @Override
        public String toString() {
            return "PayCard{" +
                    "id='" + id + '\'' +
                    ", tipo='" + tipo + '\'' +
                    ", mes='" + mes + '\'' +
                    ", ano='" + ano + '\'' +
                    ", ultimas_cifras='" + ultimas_cifras + '\'' +
                    ", funding='" + funding + '\'' +
                    ", three_d_secure='" + three_d_secure + '\'' +
                    ", country='" + country + '\'' +
                    '}';
        }
    }

    public static class PayCustomer
    {
        @SerializedName("id")
        public String id;
        @SerializedName("nombre")
        public String nombre;
        @SerializedName("apellidos")
        public String apellidos;
        @SerializedName("email")
        public String email;

        @Override
        public String toString() {
            return "PayCustomer{" +
                    "id='" + id + '\'' +
                    ", nombre='" + nombre + '\'' +
                    ", apellidos='" + apellidos + '\'' +
                    ", email='" + email + '\'' +
                    '}';
        }
    }
}
