/*
 * Gson-mapped subscription plan that extends Pagable and overrides its currency, price, thumbnail
 * and price-text methods. The price arrives as an integer amount with an optional count of implied
 * decimals. getPrecioWithDecimals scales that amount into a double. Both formatters then print it,
 * followed by the trimmed currency entity and, in the description variant, the secondary
 * description.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;

public class TipoSuscripcion extends Pagable implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("plan_nickname")
    public String planNickname;

    @SerializedName("description")
    public String descripcion;

    @SerializedName("description_b")
    public String descripcionB;

    @SerializedName("description_c")
    public String descriptionC;

    @SerializedName("description_d")
    public String descriptionD;

    /*Precios en cents*/
    @SerializedName("pvp")
    public Integer pvp;

    /**
     * Unscaled amount; with decimals 2, a value of 1999 means 19.99.
     */
    @SerializedName("amount")
    public Integer precio;

    @SerializedName("trial_period_days")
    public String trialPeriodDays;

    @SerializedName("currency")
    public String currency;
    @SerializedName("html_entity")
    public String htmlEntity;
    @SerializedName("stripe_plan_id")
    public String id_suscripcion_stripe;

    @SerializedName("save")
    public Integer save;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("decimals")
    public Integer decimals;

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public int getPrecio() {
        return precio;
    }

    @Override
    public String getPrecioDescripcionHtml()
    {
        double precio = getPrecioWithDecimals();

        // A nonzero remainder modulo 1 means a fraction, so 19.99 uses "%.2f" while 20.0 uses
        // "%.0f" and prints "20".
        boolean hasDecimals = precio % 1 != 0;
        String format = hasDecimals ? "%.2f %s %s":"%.0f %s %s";

        return String.format(format, precio, CoreUtils.trimOrEmpty(htmlEntity), CoreUtils.trimOrEmpty(descripcionB));
    }

    public String getPrecioHtml()
    {
        double precio = getPrecioWithDecimals();

        boolean hasDecimals = precio % 1 != 0;
        String format = hasDecimals ? "%.2f %s":"%.0f %s";

        return String.format(format, precio, CoreUtils.trimOrEmpty(htmlEntity));
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public double getPrecioWithDecimals()
    {
        // A null amount gives 0, otherwise amount / 10^decimals with null decimals taken as 2,
        // e.g. 1999 gives 19.99 and 500 with decimals 0 gives 500.0.
        return precio == null ? 0: (double) precio / Math.pow(10, decimals == null ? 2:decimals);
    }
}
