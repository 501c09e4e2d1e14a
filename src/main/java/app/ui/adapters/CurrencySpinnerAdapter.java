/*
 * Builds the items of a currency spinner: the codes EUR, USD, GBP and AUD go through
 * CoreUtils.getAllCurrencies, are wrapped as CurrencyItem and sorted, and a currency-less item
 * named from CommonStrings.moneda is put first as a prompt.
 */
package app.ui.adapters;

import android.content.Context;

import app.common.util.CurrencyItem;
import app.core.CommonStrings;
import app.util.CoreUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Adaptador de divisas.
 */
@Deprecated
public class CurrencySpinnerAdapter extends SelectableArrayAdapter<CurrencyItem> {


  public CurrencySpinnerAdapter(Context context) {
    super(context, buildItems(context));
  }


  private static List<CurrencyItem> toCurrencyItems(Collection<Currency> currencies) {
    ArrayList<CurrencyItem> currencyItems = new ArrayList<>(currencies.size());
    for (Currency currency : currencies) {
      currencyItems.add(new CurrencyItem(currency));
    }

    return currencyItems;
  }

  private static List<CurrencyItem> buildItems(Context context) {
    List<CurrencyItem> items = toCurrencyItems(CoreUtils.getAllCurrencies(currencyCodes));
    Collections.sort(items);
    CurrencyItem d = new CurrencyItem((Currency) null);
    d.setName(context.getString(CommonStrings.moneda));
    // The prompt is inserted after sorting so that it stays at index 0, which
    // SelectableArrayAdapter always disables.
    items.add(0, d);
    return items;
  }

  private static final String[] currencyCodes = {"EUR", "USD", "GBP", "AUD"};
}
