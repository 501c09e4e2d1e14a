/*
 * Turns second-based timestamps into relative text, such as elapsed time since a message or
 * remaining time until a future moment. Both private formatters divide the count through the units
 * 60, 60, 24, 30 and 12. They use the step reached as an index into a singular or plural
 * string-array resource. When the count is still too large after the last step, they fall back to
 * a formatted date.
 */
package app.common.util;

import android.content.Context;

import app.core.CommonStrings;
import app.core.PluralIds;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * These formatters are static and shared by every call in this class.
     */
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("EEE, d MMM  HH:mm");
    private static final SimpleDateFormat rfc3339format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds the text for a future moment: the date, then a newline and the remaining time. Beyond
     * the last unit, only the date is returned.
     */
    private static String formatRemainingTime(Context context, long remainingSeconds, int singularResource, int pluralResource, String stringDate) {
        if (remainingSeconds < 0)
            // Disallow negative values.
            throw new IllegalArgumentException("Time < 0");
        String remainingTime = null;
        int[] times = {60, 60, 24, 30, 12};
        int timespan = 5;
        // Anything under 90 seconds uses one fixed string resource instead of a counted unit.
        if (remainingSeconds < 90) {
            remainingTime = context.getString(CommonStrings.iniciar_video_conferenica);
        } else {
            for (int i = 0; i < timespan && remainingTime == null; i++) {
                if (remainingSeconds < times[i]) {
                    // The index i selects the unit entry in the array. The singular array is used
                    // only when the reduced count is exactly 1. For example, 7200 seconds reduces
                    // to 120 and then 2, stopping at index 2 with the count 2.
                    remainingTime = String.format(context.getResources().getStringArray(remainingSeconds == 1 ? singularResource : pluralResource)[i], remainingSeconds);
                } else {
                    remainingSeconds = remainingSeconds / times[i];
                }
            }
        }
        if (remainingTime != null)
            return stringDate + "\n" + remainingTime;
        else
            return stringDate;
    }


    /**
     * Expects Unix time in seconds. A value of zero or less is logged and yields an empty string,
     * and so does a timestamp in the future.
     */
    public static String getElapsedTime(Context context, long secondsTimestamp) {
        String tiempoTranscurrido = "";

        if (secondsTimestamp <= 0) {
            LogUtils.logExceptionMessage("TimeUtils", new RuntimeException("getTiempoTranscurrido.secondsTimestamp: " + secondsTimestamp));
            return "";
        }

        // Multiplied by 1000 because Date takes milliseconds.
        Date messageDate = new Date(secondsTimestamp * 1000);
        long messageTime = secondsTimestamp;
        long currentTime = System.currentTimeMillis() / 1000;
        long timeDiff = currentTime - messageTime;
        // Discard negative timestamps
        if (timeDiff >= 0) {
            tiempoTranscurrido = formatElapsedTime(context, timeDiff, PluralIds.tiempo_transcurrido_singular, PluralIds.tiempo_transcurrido_plural,
                    shortDateFormat.format(messageDate));
        }
        return tiempoTranscurrido;
    }


    /**
     * Same reduction as formatRemainingTime, but returns only the relative text, or only the date
     * once the count exceeds every unit.
     */
    private static String formatElapsedTime(Context context, long elapsedTime, int singularResource, int pluralResource, String stringDate) {

        if (elapsedTime < 0)
            // Disallow negative values.
            throw new IllegalArgumentException("Time < 0");

        String remainingTime = null;

        int[] times = {60, 60, 24, 30, 12};
        int timespan = 5;

        // Under 15 seconds gives the fixed "just now" resource.
        if (elapsedTime < 15) {
            remainingTime = context.getString(CommonStrings.ahora_mismo);
        } else {
            for (int i = 0; i < timespan && remainingTime == null; i++) {
                // Integer division truncates. For example, 119 seconds becomes 1 at index 1 and
                // uses the singular array. 40,000,000 seconds reduces to 15 at the last step,
                // fails the test against 12, and returns the date.
                if (elapsedTime < times[i]) {
                    remainingTime = String.format(context.getResources().getStringArray(elapsedTime == 1 ? singularResource : pluralResource)[i], elapsedTime);
                } else {
                    elapsedTime = elapsedTime / times[i];
                }
            }
        }


        if (remainingTime != null)
            return remainingTime;
        else
            return stringDate;
    }

    /**
     * Same as getElapsedTime but parses the seconds from a string. Long.parseLong throws
     * NumberFormatException for non-numeric text, and there is no check for values of zero or
     * less.
     */
    public static String getElapsedTimeFromString(Context context, String secondsTimestamp) {

        String tiempoTranscurrido = "";
        Long secondsTimestampLong = Long.parseLong(secondsTimestamp);
        Date messageDate = new Date(secondsTimestampLong * 1000);

        long currentTime = System.currentTimeMillis();
        long timeDiff = (currentTime - messageDate.getTime()) / 1000;

        // Discard negative timestamps
        if (timeDiff >= 0) {
            tiempoTranscurrido = formatElapsedTime(context, timeDiff, PluralIds.tiempo_transcurrido_singular, PluralIds.tiempo_transcurrido_plural,
                    shortDateFormat.format(messageDate));
        }
        return tiempoTranscurrido;
    }

    /**
     * The argument is treated as milliseconds here, both for the Date and when subtracting
     * currentTimeMillis. A moment already past yields an empty string.
     */
    public static String getRemainingTime(Context context, long secondsTimestamp) {
        String fecha = "";
        if (secondsTimestamp <= 0) {
            LogUtils.logExceptionMessage("TimeUtils", new RuntimeException("getTimeForAppointmentToCome.secondsTimestamp: " + secondsTimestamp));
            return "";
        }

        Date date = new Date(secondsTimestamp);
        long citaSeconds = (secondsTimestamp - System.currentTimeMillis()) / 1000;
        if (citaSeconds >= 0) {
            fecha = formatRemainingTime(context, citaSeconds, PluralIds.tiempo_restante_singular, PluralIds.tiempo_restante_plural,
                    timeFormat.format(date));
        }
        return fecha;
    }
}
