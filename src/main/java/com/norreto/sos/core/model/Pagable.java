/*
 * Base for priced items: subclasses supply the price as an int and as a decimal, a price
 * description, a thumbnail and a currency. The shared methods build a formatted amount, a 21% tax
 * rounded up to two decimals, and half-price and matching tax values for purchase events.
 */
package com.norreto.sos.core.model;

import app.network.Logger;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class Pagable implements Serializable {

    public abstract int getPrecio();

    public abstract double getPrecioWithDecimals();

    public abstract String getPrecioDescripcionHtml();

    public abstract String getThumbnail();

    public abstract String getCurrency();

    public double getTaxWithDecimals() {
        return getTax(getPrecioWithDecimals());
    }

    public String getAmountString(boolean forceDecimals) {
        double amount = getPrecioWithDecimals();

        // %.0f if .00 decimals, %.2f otherwise
        boolean half = (amount % 1) != 0;

        // Example: 12.5 gives "12.50", while 12.0 gives "12" unless forceDecimals is set;
        // String.format uses the default locale, so the separator may be a comma.
        String format = half || forceDecimals ? "%.2f" : "%.0f";
        return String.format(format, amount);
    }

    private static double getTax(double price) {
        // CEILING with #.## rounds up to two decimals, so 9.99 gives 2.0979 and then 2.1;
        // Locale.ENGLISH keeps a dot so parseDouble accepts the text, and on any failure the tax
        // is cut to a whole number.
        double tax = price * .21;

        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat df = new DecimalFormat("#.##", symbols);
            df.setRoundingMode(RoundingMode.CEILING);
            tax = Double.parseDouble(df.format(tax));
        } catch (Exception e) {
            Logger.logException("Pagable", e);
            tax = (int) tax;
        }

        return tax;
    }

    // Half of the full price
    public double getPrecioPurchaseEvent() {
        return getPrecioWithDecimals() / 2.0f;
    }

    public double getTaxPurchaseEvent() {
        return getTax(getPrecioPurchaseEvent());
    }
}
