/*
 * Static string and UI helpers. They swap percent signs and dots, check for blank values and trim
 * them, parse HTML across platform levels, pick a path segment, hide the soft keyboard, format
 * millisecond timestamps and reduce language tags to their base code.
 */
package app.audio.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TextHelper {
    private static String percent = "%";
    private static String dot = ".";

    public static String percentToDot(String s) {
        return s.contains(percent) ? s.replace(percent, dot) : s;
    }

    public static String dotToPercent(String s) {
        return s.contains(dot) ? s.replace(dot, percent) : s;
    }

    /**
     * A null array counts as blank; an empty argument list returns false.
     */
    public static boolean anyBlank(String... values) {
        if (values == null) return true;
        for (String v : values) {
            if (v == null || v.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        // API 24 and later require an explicit mode; the legacy mode matches the older
        // single-argument parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }

    public static String lastSegment(String w) {
        String nameParam;
        if (w != null) {
            String[] splitStr = w.split("/");
            // "a/b/c/d" yields "d", and "a/b/c" or "/x/y" (split as "", "x", "y") yields the last
            // piece; any other piece count returns the input unchanged.
            nameParam = splitStr.length == 4 ? splitStr[3] : w;
            if (splitStr.length == 3) {
                nameParam = splitStr[2];
            }
        } else {
            nameParam = "";
        }
        return nameParam;
    }

    public static boolean hideKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        return hideKeyboardView(activity, v);
    }

    public static boolean hideKeyboardView(Context context, View v) {
        // Without a focused view there is no window token, so nothing is hidden and the result is
        // false.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    public static String trimOrEmpty(String v) {
        return anyBlank(v) ? "" : v.trim();
    }

    public static String formatTimestamp(Long timestamp) {
        // A null timestamp fails on unboxing; formatting uses the default time zone and locale.
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(date);
    }

    /**
     * Language code of a profile value such as "es-ES", "ES" or " en_US ": the lower-case part
     * before any region. A blank value gives "en", the default of the chat's auto messages.
     */
    public static String normalizeLanguage(String language) {
        String code = trimOrEmpty(language).toLowerCase(java.util.Locale.ROOT);
        // A hyphen wins over an underscore, so "zh-Hant_TW" cuts at index 2 and gives "zh".
        int region = code.indexOf('-') >= 0 ? code.indexOf('-') : code.indexOf('_');
        if (region >= 0) {
            code = code.substring(0, region);
        }
        return code.isEmpty() ? "en" : code;
    }
}
