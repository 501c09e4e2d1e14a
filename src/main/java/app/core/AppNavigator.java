package app.core;

import androidx.fragment.app.Fragment;

/**
 * Supplies the add-on fragment that the configuration screen shows below its settings.
 */
public interface AppNavigator {
    Fragment getAddonFragment();
}
