/*
 * Gson-mapped purchasable product extending Pagable. The integer amount, list price and saving
 * share one decimals scale, and the getters divide by ten to that power to produce decimal values
 * and display strings with a currency symbol. htmlEntity is the preferred symbol, with currency as
 * the fallback; the other fields describe card images, offer text, stock status, channel and
 * purchase state.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;

public class Product extends Pagable implements Serializable {

    @SerializedName("woocommerce_id")
    public int woocommerce_id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("amount")
    public int amount;

    @SerializedName("pvp")
    public int pvp;

    @SerializedName("save")
    public int save;

    @SerializedName("decimals")
    public int decimals;

    @SerializedName("currency")
    public String currency;

    @SerializedName("html_entity")
    public String htmlEntity;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("offer_text")
    public String offerText;

    @SerializedName("valid_until")
    public String validUntil;

    @SerializedName("purchased")
    public Boolean purchased;

    @SerializedName("channel")
    public String channel;

    @SerializedName("stock_status")
    public String stock_status;

    @SerializedName("show_corner_tag")
    public Boolean show_corner_tag;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("related_course")
    public String related_course;

    @SerializedName("image_for_card")
    public String image_for_card;

    @SerializedName("icon_for_card")
    public String icon_for_card;

    public boolean isCornerTagVisible() {
        // When the JSON omits show_corner_tag, the Boolean stays null, which counts as hidden.
        if (show_corner_tag == null) {
            return false;
        }
        return show_corner_tag;
    }

    public String getImageUriForStandByStatus() {
        // Returns an empty string instead of null, while getImageUri returns the raw field.
        return image_for_card != null ? image_for_card : "";
    }

    public String getImageUri() {
        return image_for_card;
    }

    @Override
    public int getPrecio() {
        return amount;
    }

    @Override
    public double getPrecioWithDecimals() {
        // An amount of 1999 with decimals 2 gives 19.99; a zero amount short-circuits to 0, which
        // Pagable.getAmountString prints as "0".
        return amount == 0 ? 0 : amount / Math.pow(10, decimals);
    }

    public String getSaveHtml() {
        // A save of 500 with decimals 2 gives 5.0, printed without decimals as "5 EUR" when
        // htmlEntity is empty and currency is EUR; a save of 250 would print "2.50 EUR".
        double discount = save / Math.pow(10, decimals);
        String currencySymbol = CoreUtils.hasEmptyValue(htmlEntity) ? currency : htmlEntity;
        // %.0f if .00 decimals, %.2f otherwise
        boolean half = (discount % 1) != 0;
        String format = (half ? "%.2f %s" : "%.0f %s");
        return String.format(format, discount, CoreUtils.trimOrEmpty(currencySymbol));
    }

    public String getPvpHtml() {
        // Applies the same scaling and formatting rule as getSaveHtml, here to the list price pvp.
        double listedPrice = pvp / Math.pow(10, decimals);
        String currencySymbol = CoreUtils.hasEmptyValue(htmlEntity) ? currency : htmlEntity;
        // %.0f if .00 decimals, %.2f otherwise
        boolean half = (listedPrice % 1) != 0;
        String format = (half ? "%.2f %s" : "%.0f %s");
        return String.format(format, listedPrice, CoreUtils.trimOrEmpty(currencySymbol));
    }

    public String getPrecioHtml() {
        // Unlike the other formatters, uses htmlEntity as it is, without falling back to currency
        // or trimming it.
        double price = amount / Math.pow(10, decimals);
        // %.0f if .00 decimals, %.2f otherwise
        boolean half = (price % 1) != 0;
        String format = (half ? "%.2f %s" : "%.0f %s");
        return String.format(format, price, htmlEntity);
    }

    @Override
    public String getPrecioDescripcionHtml() {
        // Gives the same number as getPrecioHtml, but falls back to currency when htmlEntity is
        // empty and trims the symbol through CoreUtils.trimOrEmpty.
        double price = amount / Math.pow(10, decimals);
        String currencySymbol = CoreUtils.hasEmptyValue(htmlEntity) ? currency : htmlEntity;
        // %.0f if .00 decimals, %.2f otherwise
        boolean half = (price % 1) != 0;
        String format = (half ? "%.2f %s" : "%.0f %s");
        return String.format(format, price, CoreUtils.trimOrEmpty(currencySymbol));
    }

    public String getTitle() {
        return name;
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getCurrency() {
        return currency;
    }
}
