package app.common.lib.subscription;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.AppNavigator;

/**
 * Date format for subscription dates, and the app's navigator: it has no add-on screen of its own,
 * so the configuration screen gets an empty fragment.
 */
public class TextValidators implements AppNavigator {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    @Override
    public Fragment getAddonFragment() {
        return new Fragment();
    }
}
