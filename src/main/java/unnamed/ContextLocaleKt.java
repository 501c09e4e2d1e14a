/*
 * Reads and overrides the locale of a wrapper's base-context configuration, choosing the API 24
 * locale-list calls or the legacy locale field by SDK version. wrap reads the current language,
 * applies a requested one only when it differs, then pushes the configuration to the resources.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class ContextLocaleKt {
    @TargetApi(24)
    public static final Locale getSystemLocale(ContextWrapper context) {
        // Takes the first, highest-priority entry of the locale list.
        return context.getBaseContext().getResources().getConfiguration().getLocales().get(0);
    }

    public static final Locale getSystemLocaleLegacy(ContextWrapper context) {
        return context.getBaseContext().getResources().getConfiguration().locale;
    }

    @TargetApi(24)
    public static final void setSystemLocale(ContextWrapper context, Locale locale) {
        context.getBaseContext().getResources().getConfiguration().setLocale(locale);
    }

    public static final void setSystemLocaleLegacy(ContextWrapper context, Locale locale) {
        context.getBaseContext().getResources().getConfiguration().locale = locale;
    }

    /**
     * Applies the given language code (e.g. "en") to the base context's configuration
     * and returns a new wrapper around the base context. An empty code keeps the system locale.
     */
    public static final ContextWrapper wrap(ContextWrapper context, String language) {
        Configuration config = context.getBaseContext().getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= 24) {
            sysLocale = getSystemLocale(context);
        } else {
            sysLocale = getSystemLocaleLegacy(context);
        }
        // An empty code, or one equal to the current language ("en" vs "en"), changes nothing;
        // "de" installs new Locale("de") as the process-wide default and as the configuration
        // locale.
        if (language.length() > 0 && !(Intrinsics.areEqual(sysLocale.getLanguage(), language))) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= 24) {
                setSystemLocale(context, locale);
            } else {
                setSystemLocaleLegacy(context, locale);
            }
        }

        // Runs even when no locale was set, reapplying config with current display metrics.
        context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());

        return new ContextWrapper(context.getBaseContext());
    }
}
