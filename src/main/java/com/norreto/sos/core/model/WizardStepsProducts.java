/*
 * Gson model for the product side of the sales wizard, holding a paginator, the
 * product_sales_options list and the pay options. It has no lookup helpers, so callers walk the
 * public lists themselves.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Parametros para el "product_sales_options"
 */
public class WizardStepsProducts {

    @SerializedName("subscription_paginator")
    public List<SubscriptionPaginator> subscriptionPaginator = null;

    @SerializedName("product_sales_options")
    public List<SalesOptions> product_sales_options;

    @SerializedName("pay_options_list")
    public List<PayOption> payOptions;




    /**
     * Has the same fields and JSON keys as WizardStepsPlans.SalesOptions but is a separate type.
     * An instance of one cannot be passed where the other is expected.
     */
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
         * Expected values of ItemRow.type; nothing here checks them.
         */
        public static final String TYPE_TXT = "txt";
        public static final String TYPE_BOOL = "bool";
        public static final String TYPE_CURRENCY = "currency";

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public String type;
    }

    /**
     * Prints only the paginator; the sales option and pay option lists do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "WizardStepsProducts{" +
                "subscriptionPaginator=" + subscriptionPaginator +
                '}';
    }


}
