package app.common.lib.subscription;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.AppNavigator;
import app.suscripcion.fragment.SuscripcionFragment;

/**
 * Date format for subscription dates, and the app's navigator: the configuration screen's add-on is
 * the subscription status (SuscripcionFragment).
 */
public class TextValidators implements AppNavigator {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    @Override
    public Fragment getAddonFragment() {
        return new SuscripcionFragment();
    }
}
