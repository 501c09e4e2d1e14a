/*
 * Key and display-value pair for selection widgets, mapped by Gson and built in code from the
 * platform country list or from parallel arrays; toString returns the display value, so list
 * adapters show it.
 */
package profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectOption implements Serializable {

    @SerializedName("value")
    public String value;

    @SerializedName("key")
    public String key;

    public SelectOption() {
    }

    public SelectOption(String key, String value) {
        this.key = key;
        this.value = value;

    }

    /**
     * Sorts ISO country codes by their display names in the default locale with a Collator; each
     * name is computed once and cached during comparisons, and that cache then supplies the option
     * values.
     */
    public static List<SelectOption> getCountries() {
        String[] countries = Locale.getISOCountries();
        final Map<String, String> displayNames = new HashMap<>(countries.length);

        Arrays.sort(countries, new Comparator<String>() {
            Collator collator = Collator.getInstance();
            private String getDisplayName(String code) {
                String displayName = displayNames.get(code);
                if (displayName == null) {
                    displayName = new Locale("", code).getDisplayCountry();
                    displayNames.put(code, displayName);
                }
                return displayName;
            }
            @Override
            public int compare(String c1, String c2) {

                String ds1 = getDisplayName(c1);
                String ds2 = getDisplayName(c2);
                return collator.compare(ds1, ds2);
            }
        });
        List<SelectOption> option = new ArrayList<>(displayNames.size() + 1);
        for (String s : countries) {
            option.add(new SelectOption(s, displayNames.get(s)));
        }
        return option;
    }

    /**
     * Pairs by index up to the shorter array, so 3 keys and 2 values give 2 options and the extra
     * key is dropped.
     */
    public static List<SelectOption> fromArrays(String[] keys, String[] values) {
        List<SelectOption> options = new ArrayList<>();
        int size = keys.length;
        for (int i = 0; i < size && i <  values.length; i++) {
            options.add(new SelectOption(keys[i], values[i]));
        }
        return options;
    }

    @Override
    public String toString() {
        return value;
    }
}
