/*
 * String helpers for blank checks, trimming, replacement, numeric ranges and parsing
 * comma-separated numbers. Most blank checks go through isEmpty2, which counts null and
 * whitespace-only text as empty.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

import app.network.Logger;

public class StringUtils {

    private static String  dot = ".";
    private static String percent = "%";


    public static boolean isAllBlank(String... values) {

        if (values == null || values.length == 0)
            return true;

        for (String value : values) {
            // True only when every value is null or whitespace. A null or zero-length array is
            // also treated as all blank.
            if (value != null && !value.trim().isEmpty())
                return false;
        }
        return true;
    }

    public static String replaceDotWithPercent(String text) {
        // Replaces every dot. For example, "a.b.c" gives "a%b%c".
        if(text.contains(dot))
            return text.replace(dot,percent)  ;
        else
            return text;
    }

    public static boolean isEmptyChars(CharSequence text) {
        return text == null || text.length() == 0 || text.toString().trim().isEmpty();
    }

    public static boolean isEmpty2(String text) {
        return text == null || text.length() == 0 || text.trim().isEmpty();
    }

    public static String nullIfEmpty(String text) {
        // Non-blank text comes back as is, untrimmed.
        return isEmpty2(text) ? null : text;
    }

    /**
     * Calcula un rango de valores desde un index begin hasta un index end
     *
     * Por ejemplo:
     *
     * <code>buildRange(2,4) => ["2", "3", "4"]</code>
     */
    public static String[] buildRange(int begin, int end) {
        // When end is begin - 1, the length is 0 and the result is empty.
        int length = end - begin + 1;
        String[] indexes = new String[length];
        for (int i = 0; i < length; i++)
            indexes[i] =  Integer.toString(begin + i);
        return indexes;
    }

    public static String trimToEmpty(String text) {
        return isEmpty2(text) ? "" : text.trim();
    }

    /**
     * A differente "hasEmptyValue from CoreUtils", this method does not accept object different
     * that you.
     */
    public static boolean hasBlank(String... values) {

        if (values == null || values.length == 0)
            return true;

        for (String value : values) {
            // True as soon as one value is null or whitespace-only.
            if (value == null)
                return true;

            boolean itsBlank = value.isEmpty() || value.trim().isEmpty();
            if (itsBlank)
                return true;
        }

        return false;
    }

    public static boolean containsAny(CharSequence name, String ...values) {

        for (String value : values) {
            // Only the candidate values are lowercased, so name must already be lowercase to match
            // regardless of case.
            if (!isEmpty2(value) && value.toLowerCase().contains(name)) {
                return true;
            }
        }

        return false;
    }

    public static float[] parseFloats(String text) {
        List<Float> floats = new ArrayList<>();
        // Float.parseFloat tolerates surrounding spaces. Unparsable parts are logged and skipped,
        // and NaN and infinities are dropped, so "1.5, x,NaN,2" gives [1.5, 2.0].
        for (String textValue : text.split(",")) {
            try {
                float value = Float.parseFloat(textValue);
                if (!Float.isNaN(value) && !Float.isInfinite(value)) {
                    floats.add(value);
                }
            } catch (Exception e) {
                Logger.logException("Strings", e);
            }
        }

        final float[] values = new float[floats.size()];
        int index = 0;
        for (float value : floats) {
            values[index++] = value;
        }

        return values;
    }

    public static List<Integer> splitToInts(String indexesString) {
        return splitToIntsBy(indexesString, ",");
    }

    public static List<Integer> splitToIntsBy(String indexesString, String separator) {
        List<Integer> indexes = new ArrayList<>();
        if (!isEmpty2(indexesString))
            for (String index : indexesString.split(separator)) {
                try {
                    indexes.add(Integer.parseInt(index));
                } catch (Exception e) {
                    Logger.log("Strings", "splitToInts: " + indexesString);
                    Logger.logException("Strings", e);
                }
            }
        return indexes;
    }
}
