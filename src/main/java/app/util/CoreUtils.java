/*
 * Static helpers for emptiness checks, string joining, currency, duration and date formatting,
 * email checks, JSON pretty-printing and stream-to-file copying. Most of these helpers build on
 * hasEmptyValue, which treats null and whitespace-only values as empty. The join helpers and the
 * checkers throw NullPointerException on empty input, while the lenient helpers skip such input or
 * return a default. No method keeps state.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.network.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreUtils {

    /**
     * Valida que todos los values no sean empty. En caso de null es posible dar un name mas especifico
     * dependiendo del indice
     */
    public static void checkNotEmpty(String[] names, Object... values) {
        // Throws at the first empty value. For example, names {"id"} and values ("x", "") fail at
        // index 1, which has no name, so the message is "Some value is empty".
        for (int i = 0; i < values.length; i++) {
            if (hasEmptyValue(values[i]))
                throw new NullPointerException(
                        i < names.length ? names[i] + " value is empty" : "Some value is empty"
                );
        }
    }

    public static boolean isCollectionEmpty(Collection collection) {
        // Also true when any element is null or blank. For example, ["a", null] counts as empty.
        return collection == null || collection.isEmpty() || hasEmptyValue(collection.toArray());
    }

    public static boolean hasEmptyValue(Object... values) {

        // A null or zero-length array counts as empty. A single null argument arrives as a
        // one-element array, so the loop catches it instead.
        if (values == null || values.length == 0)
            return true;

        for (Object value : values) {
            if (value == null)
                return true;

            if (value instanceof String && ((String) value).trim().isEmpty())
                return true;

            // Applies to any object, so a value whose toString() is blank also counts as empty.
            if (value.toString().trim().isEmpty())
                return true;
        }

        return false;
    }

    public static boolean isBlank(String value) {
        // Treats the text "false", in any case, as blank too.
        return hasEmptyValue(value) || isFalseString(value);
    }

    public static boolean equalsSafe(Object object1, Object object2) {
        return object1 == object2 || (object1 != null && object1.equals(object2));
    }

    public static boolean fileExists(String filename) {
        return !hasEmptyValue(filename) && new File(filename).exists();
    }

    public static String[] buildIndexedLabels(String first, int start, int last) {
        // Slot 0 holds first, and the remaining slots hold start through last. For example, ("x",
        // 2, 4) gives ["x", "2", "3", "4"]. When last is start - 1, only [first] remains.
        String[] labels = new String[1 + (last - start + 1)];
        labels[0] = first;

        for (int i = 1; i < labels.length; i++)
            labels[i] = Integer.toString(start + i - 1);
        return labels;
    }

    public static Set<Currency> getAllCurrencies(String... monedas) {
        Set<Currency> currencies = new HashSet<>();
        for (String currencyCode : monedas) {
            // Currency.getInstance throws for unknown codes or null. Those codes are logged and
            // skipped, and the Set merges duplicate codes.
            try {
                Currency currency = Currency.getInstance(currencyCode);
                if (currency != null) {
                    currencies.add(currency);
                }
            } catch (Exception e) {
                Logger.logException("CoreUtils.getAllCurrencies", e);
            }
        }

        return currencies;
    }

    public static String formatCurrency(int amount, int decimales, String defaultSimbolo, String simbolo) {
        // Amount is in minor units. For example, 12345 with 2 decimals gives 123.45 and "123.45
        // EUR", while 1200 gives 12.0, a whole number, which prints as "12 EUR". Formatting uses
        // the default locale's decimal separator.
        double value = amount / Math.pow(10d, decimales);
        // A blank symbol falls back to defaultSimbolo.
        String monedaText = hasEmptyValue(simbolo) ? defaultSimbolo : simbolo;
        String formatPattern = value % 1 == 0 ? "%.0f %s" : "%.2f %s";
        return String.format(
                formatPattern,
                value,
                CoreUtils.trimOrEmpty(monedaText)
        );
    }

    public static String getCountryName(String countryCode) {
        final Locale locale = new Locale("", countryCode);
        return locale.getDisplayCountry();
    }

    public static String getCurrencyCode2(String countryCode) {
        String currentLanguage = Locale.getDefault().getLanguage();
        // Combines the device language with the given country, because Currency looks up by
        // country. Exceptions from Currency.getInstance are not caught here.
        Locale locale = new Locale(currentLanguage, countryCode);
        return Currency.getInstance(locale).getCurrencyCode();
    }

    public static String formatDuration(int duracion, boolean conHoras) {
        // Input is milliseconds. For example, 125000 gives 2 minutes and 5 seconds, so "2:05", or
        // "02:05" when conHoras is set. Minutes are not folded into hours, so 3700000 gives
        // "61:40".
        int minutos = duracion/1000/60;
        int segundos = (duracion - (minutos * 60 * 1000))/1000;
        return (conHoras && minutos < 10 ? "0" : "") + minutos + ":" + (segundos < 10 ? "0" + segundos : segundos);
    }

    public static String formatDate(long date) {
        DateFormat hora = new SimpleDateFormat("HH:mm");
        DateFormat diaSemana = new SimpleDateFormat("EEEE");
        DateFormat fecha = new SimpleDateFormat("dd-MM-yyyy");

        Calendar hoy = Calendar.getInstance();
        int dayToday = hoy.get(Calendar.DAY_OF_YEAR);
        int yearToday = hoy.get(Calendar.YEAR);
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(new Date(date));
        // Same day gives HH:mm, the previous day gives "Ayer", 2 to 7 days earlier gives the
        // weekday name, and anything else, including future days, gives dd-MM-yyyy. Each of the
        // first three cases requires the same calendar year as today.
        if (yearToday == dateCalendar.get(Calendar.YEAR) && dayToday == dateCalendar.get(Calendar.DAY_OF_YEAR)) {
            return hora.format(new Date(date));
        } else if (yearToday == dateCalendar.get(Calendar.YEAR) && dayToday - 1 == dateCalendar.get(Calendar.DAY_OF_YEAR)) {
            return "Ayer";
        } else if (yearToday == dateCalendar.get(Calendar.YEAR) && dayToday - 2 >= dateCalendar.get(Calendar.DAY_OF_YEAR) && dateCalendar.get(Calendar.DAY_OF_YEAR) >= dayToday - 7) {
            return diaSemana.format(new Date(date));
        } else {
            return fecha.format(new Date(date));
        }
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;

        // Matches case-insensitively; the anchors make find() test the whole string, and the final
        // domain part must have 2 to 6 letters.
        final String EMAIL_PATTERN = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
        pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.find();
    }

    public static boolean isFalseString(String value) {
        // Returns false for null.
        return "false".equalsIgnoreCase(value);
    }

    public static boolean isLongerThanFive(String text) {
        return text.length() > 5;
    }

    public static boolean isTrueString(String value) {
        // nullIfEmpty turns blank input into null, which never equals "true". Non-blank text is
        // not trimmed, so " true" gives false.
        return "true".equalsIgnoreCase(StringUtils.nullIfEmpty(value));
    }

    public static String joinStrict(char coma, String... strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String element = strings[i];
            // Unlike joinNonEmpty, an empty element aborts the whole join. For example, ('|', "a",
            // "b") gives "a|b", and no strings gives "".
            if (hasEmptyValue(element))
                throw new NullPointerException("Element at index " + i + ", value: " + element + " is null or empty");
            stringBuilder.append(element);
            if (i < strings.length - 1)
                stringBuilder.append(coma);
        }
        return stringBuilder.toString();
    }

    public static String prettyPrintJson(String json) {
        if (json == null || json.isEmpty())
            return "";

        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(json);
            // Only JSON objects are reformatted. Arrays, primitives and malformed text throw
            // inside this try block, so the input comes back unchanged.
            JsonObject element = je.getAsJsonObject();
            final Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.toJson(element);
        } catch (Exception e) {
            return json;
        }
    }

    public static <T> T requireNonNull(T value, String name, String extraMessage) {

        // Checks only for null, not emptiness. A non-blank extraMessage is appended after ": ".
        if (value == null)
            throw new NullPointerException(name + " value is empty" + (hasEmptyValue(extraMessage) ? "" : ": " + extraMessage));

        return value;
    }

    public static int parseIntOrDefault(String content, int defaultValue) {
        int value = defaultValue;
        try {
            // Integer.parseInt throws NumberFormatException for null, surrounding spaces or
            // out-of-range text, and the default is then returned.
            value = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String joinNonEmpty(char coma, String ...textos) {

        StringBuilder stringBuilder = new StringBuilder();
        boolean hayElementos = false;
        for (String text : textos) {
            // Empty entries are skipped and the separator goes only between kept entries. For
            // example, (',', "a", "", null, "b") gives "a,b".
            if (CoreUtils.hasEmptyValue(text))
                continue;

            if (hayElementos) {
                stringBuilder.append(coma);
            }
            stringBuilder.append(text);
            hayElementos = true;
        }
        return stringBuilder.toString();
    }

    public static String joinNonEmptyObjects(char coma, Object ...texts) {

        StringBuilder stringBuilder = new StringBuilder();
        boolean hayElementos = false;
        for (Object text : texts) {
            // Same as joinNonEmpty, but appends each object's toString() and skips objects whose
            // toString() is blank.
            if (CoreUtils.hasEmptyValue(text))
                continue;

            if (hayElementos) {
                stringBuilder.append(coma);
            }
            stringBuilder.append(text);
            hayElementos = true;
        }
        return stringBuilder.toString();
    }

    public static String trimOrEmpty(String text) {
        return hasEmptyValue(text) ? "" : text.trim();
    }

    public static File saveToFile(InputStream data, File destinationFile) {

        File inputFile = null;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // createNewFile returns false when the file already exists, so an existing file is
            // never overwritten and the method returns null without reading data.
            inputFile = !destinationFile.createNewFile() ? null : destinationFile;
            if (inputFile == null)
                return null;

            inputStream = new BufferedInputStream(data);
            outputStream = new BufferedOutputStream(new FileOutputStream(inputFile, false));
            final int BUFFER_SIZE = 4096;
            byte data2[] = new byte[BUFFER_SIZE];
            int count;
            // read returns -1 at end of stream, which ends the copy loop.
            while ((count = inputStream.read(data2)) > 0) {
                outputStream.write(data2, 0, count);
            }

            outputStream.flush();

        } catch (IOException e) {
            Logger.logException("CoreUtils.saveToFile", e);
            e.printStackTrace();
            // Any read or write failure makes the method return null.
            inputFile = null;
        } finally {
            try {
                if (inputStream != null) {
                    // Closing the buffered wrapper also closes the caller's data stream.
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logException("CoreUtils.saveToFileFinally", e);
            }
        }

        // On success this is destinationFile itself.
        return inputFile;
    }
}
