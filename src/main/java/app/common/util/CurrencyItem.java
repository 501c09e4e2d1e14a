/*
 * Wraps a Currency for use in sorted lists: items sort by locale-aware collation of their display
 * text and are equal when their ISO codes match ignoring case. The name field is used as display
 * text only when currency is null.
 */
package app.common.util;

import java.text.Collator;
import java.util.Currency;

public class CurrencyItem implements Comparable<CurrencyItem> {
    public final Currency currency;
    public String name;

    /**
     * Currency.getInstance throws IllegalArgumentException for a code it does not recognize.
     */
    public CurrencyItem(String currencyCode) {
        currency = Currency.getInstance(currencyCode);
    }

    public CurrencyItem(Currency currency) {
        this.currency = currency;
        this.name = null;
    }

    @Override
    public int compareTo(CurrencyItem currencyItem) {
        // Uses the default-locale Collator on the toString of both items, that is, localized
        // currency names, or ISO codes below KitKat.
        return Collator.getInstance().compare(toString(), currencyItem.toString());
    }

    public void setName(String translation) {
        name = translation;
    }

    @Override
    public boolean equals(Object anObject) {
        boolean equals = false;
        // An item whose currency is null is never equal to any object.
        if (currency != null && anObject instanceof CurrencyItem) {
            CurrencyItem other = (CurrencyItem) anObject;
            if (other.currency != null)
                equals = currency.getCurrencyCode().equalsIgnoreCase(other.currency.getCurrencyCode());
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return currency == null ? 0 : currency.hashCode();
    }

    @Override
    public String toString() {
        if (currency == null) {
            return name;
        } else {
            return AndroidUtils.getCurrencyName(currency);
        }
    }
}
