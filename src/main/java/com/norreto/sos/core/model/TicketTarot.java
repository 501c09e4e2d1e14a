/*
 * Gson-mapped serializable ticket record. It holds the issue it belongs to and the client's rating
 * and comment. It also holds the service name, start and end, the purchase, price and credit
 * details, the linked course, lesson and product SKU, expiry, state and a list of media
 * references.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TicketTarot implements Serializable {

    @SerializedName("issue_id")
    public String issue_id;

    @SerializedName("rate_stars")
    public String rate_stars;
    @SerializedName("client_comments")
    public String client_comments;

    @SerializedName("currency")
    public String currency;
    /**
     * Start, end and purchase date are longs, so the JSON must carry numbers there, while price,
     * credit and expiry are kept as strings.
     */
    @SerializedName("service_started")
    public long service_started;
    @SerializedName("service_ended")
    public long service_ended;
    @SerializedName("service_name")
    public String service_name;

    @SerializedName("credit")
    public String credit;
    @SerializedName("course_id")
    public int course_id;
    @SerializedName("child_lesson")
    public int child_lesson;
    @SerializedName("purchase_date")
    public long purchase_date;
    @SerializedName("price_paid")
    public String price_paid;

    @SerializedName("related_woo_product")
    public int related_woo_product;
    @SerializedName("woo_product_sku")
    public String woo_product_sku;
    @SerializedName("expires")
    public String expires;
    @SerializedName("state")
    public String state;
    @SerializedName("media_items")
    public List<String> media_items;
}
