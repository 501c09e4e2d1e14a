/*
 * Gson-mapped payment record with a number, date, an integer total scaled by decimals, a currency,
 * a paid flag, a coupon and a hosted invoice URL.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

public class Payment {

    @SerializedName("number")
    public String number;

    @SerializedName("date")
    public long date;

    @SerializedName("total")
    public int total;

    @SerializedName("decimals")
    public int decimals;

    @SerializedName("currency")
    public String currency;

    @SerializedName("paid")
    public boolean paid;

    @SerializedName("coupon")
    public String coupon;

    @SerializedName("hosted_invoice_url")
    public String hosted_invoice_url;

    private double getPrecio() {
        // A total of 1250 with decimals 2 gives 12.5, which getPrecioString prints as "12.50" in
        // the default locale.
        return total / Math.pow(10, decimals);
    }

    public String getPrecioString() {
        return String.format("%.2f", getPrecio());
    }
}
