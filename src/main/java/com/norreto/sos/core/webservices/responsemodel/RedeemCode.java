/*
 * Gson-mapped reply to redeeming a code. It carries the code's state, coupon, provider name and
 * logo, step and plan, and an updated amount stored as an integer with a separate decimal count.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemCode implements Serializable {

    @SerializedName("state")
    public String state;

    @SerializedName("error")
    public String error;

    @SerializedName("stripe_cupon")
    public String stripe_cupon;

    @SerializedName("redeem_date")
    public String redeem_date;

    @SerializedName("marketing_provider")
    public String marketing_provider;

    @SerializedName("marketing_provider_logo")
    public String marketing_provider_logo;

    @SerializedName("update_amount")
    public int update_amount;

    @SerializedName("decimals")
    public int decimals;

    @SerializedName("step")
    public String step;

    @SerializedName("for_developer")
    public String for_developer;

    @SerializedName("plan_id")
    public String plan_id;

    @SerializedName("messaje")
    public String messaje;

    /**
     * Divides the integer amount by 10 to the power of decimals and formats it with two decimals
     * in the default locale. For example, update_amount 1999 with decimals 2 and symbol "EUR"
     * gives "19.99 EUR".
     */
    public String getPrecioDescripcionHtml(String symbol){
        return String.format("%.2f %s",update_amount/Math.pow(10,decimals),symbol);
    }
}
