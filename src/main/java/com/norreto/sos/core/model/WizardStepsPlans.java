/*
 * Holds the plan and product data for a purchase wizard as Gson fills it from JSON, with each
 * field bound to a snake_case key by @SerializedName. Callers read the lists directly or through
 * lookup helpers, which walk a list in order and return the first match, or null when nothing
 * matches. Plans are matched by their id_suscripcion_stripe string and products by woocommerce_id
 * or related_course. So defaultPlanId and defaultProductId resolve only when they equal one of
 * those values. The nested SalesOptions, OptionItem and ItemRow types describe the entries of
 * plan_sales_options.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WizardStepsPlans {

    @SerializedName("subscription_paginator")
    public List<SubscriptionPaginator> subscriptionPaginator = null;

    @SerializedName("default_plan_id")
    public String defaultPlanId;

    @SerializedName("available_plans")
    public List<TipoSuscripcion> availablePlans = null;

    @SerializedName("default_product_id")
    public int defaultProductId;

    @SerializedName("product_list")
    public List<Product> product_list;

    @SerializedName("premium_image")
    public PremiumImage premiumImage;

    @SerializedName("alloy_coupon_discount")
    public boolean allowCouponDiscount;

    @SerializedName("alloy_edit_credit_card")
    public boolean allowEditCreditCard;

    @SerializedName("pay_options_list")
    public List<PayOption> payOptions;

    /**
     * Keyed lists of payments; getPayments reads only the "payments" entry.
     */
    @SerializedName("invoices_list")
    public Map<String, List<Payment>> invoices_list;

    @SerializedName("mini_wizard_aditional_certificates")
    public List<MiniWizardPage> miniWizardAditionalCertificates;

    @SerializedName("msn_after_all_quizes_passed")
    public String msn_after_all_quizes_passed;

    @SerializedName("plan_sales_options")
    public List<SalesOptions> plan_sales_options;

    public static class SalesOptions implements Serializable {

        @SerializedName("main_title")
        public String main_title;

        @SerializedName("main_subtitle")
        public String main_subtitle;

        @SerializedName("item_rows")
        public List<ItemRow> item_rows;

        @SerializedName("items")
        public List<OptionItem> items;

        @SerializedName("color")
        public String color;

        @SerializedName("footer_title")
        public String footer_title;

        @SerializedName("footer_subtitle")
        public String footer_subtitle;
    }

    public static class OptionItem implements Serializable {

        @SerializedName("woocommerce_id")
        public int woocommerce_id;

        @SerializedName("stripe_plan_id")
        public String stripe_plan_id;

        @SerializedName("plan_nickname")
        public String plan_nickname;

        @SerializedName("rows_values")
        public List<String> rows_values;
    }

    public static class ItemRow implements Serializable {

        /**
         * Expected values of ItemRow.type; nothing in this class checks them.
         */
        public static final String TYPE_TXT = "txt";
        public static final String TYPE_BOOL = "bool";
        public static final String TYPE_CURRENCY = "currency";

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public String type;
    }


    @Override
    public String toString() {
        return "WizardStepsPlans{" +
                "subscriptionPaginator=" + subscriptionPaginator +
                ", defaultPlanId='" + defaultPlanId + '\'' +
                ", availablePlans=" + availablePlans +
                ", defaultProductId=" + defaultProductId +
                ", product_list=" + product_list +
                ", premiumImage=" + premiumImage +
                ", allowCouponDiscount=" + allowCouponDiscount +
                ", allowEditCreditCard=" + allowEditCreditCard +
                ", payOptions=" + payOptions +
                ", invoices_list=" + invoices_list +
                ", miniWizardAditionalCertificates=" + miniWizardAditionalCertificates +
                ", msn_after_all_quizes_passed='" + msn_after_all_quizes_passed + '\'' +
                '}';
    }

    /**
     * Returns the first pay option whose gate_way equals gateWay, ignoring case, or null.
     * payOptions and gateWay must be non-null, because neither is checked before the loop.
     */
    @Deprecated
    public PayOption findPayOptionByGateWay(String gateWay) {
        for (PayOption payOption : payOptions) {
            if (gateWay.equalsIgnoreCase(payOption.gate_way)) {
                return payOption;
            }
        }
        return null;
    }

    /**
     * Same search as findPayOptionByGateWay but on the type field, with the same non-null
     * requirements.
     */
    public PayOption findPayOptionByType(String type) {
        for (PayOption payOption : payOptions) {
            if (type.equalsIgnoreCase(payOption.type)) {
                return payOption;
            }
        }
        return null;
    }

    /**
     * Returns null at once for an empty planId or a null or empty availablePlans list. Otherwise
     * it returns the first plan whose id_suscripcion_stripe equals planId exactly, case included.
     */
    public TipoSuscripcion findPlan(String planId) {
        if (!CoreUtils.hasEmptyValue(planId) && availablePlans != null && !availablePlans.isEmpty()) {
            for (TipoSuscripcion plan : availablePlans) {
                if (planId.equals(plan.id_suscripcion_stripe)) {
                    return plan;
                }
            }
        }
        return null;
    }

    /**
     * Matches related_course with case-sensitive equals. Unlike getProductById, this does not
     * null-check product_list, so both it and courseId must be set.
     */
    public Product findProductByCourseId(String courseId) {
        for (Product p : product_list) {
            if (courseId.equals(p.related_course)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Resolves defaultPlanId against availablePlans. A null defaultPlanId matches nothing and
     * yields null. Each plan's id_suscripcion_stripe must be non-null, since equals is called on
     * it.
     */
    public TipoSuscripcion getDefaultPlan() {
        if (availablePlans != null) {
            for (TipoSuscripcion plan : availablePlans) {
                if (plan.id_suscripcion_stripe.equals(defaultPlanId)) {
                    return plan;
                }
            }
        }
        return null;
    }

    public Product getDefaultProduct() {
        if (product_list != null) {
            for (Product product : product_list) {
                if (product.woocommerce_id == defaultProductId) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Null when invoices_list is missing, and also when the map has no "payments" key.
     */
    public List<Payment> getPayments() {
        return invoices_list != null ? invoices_list.get("payments") : null;
    }

    /**
     * The parameter is compared with each product's woocommerce_id, the same field
     * getDefaultProduct uses; returns the first match or null.
     */
    public Product getProductById(int subscriptionId) {
        if (product_list != null) {
            for (Product product : product_list) {
                if (product.woocommerce_id == subscriptionId) {
                    return product;
                }
            }
        }
        return null;
    }
}
