/*
 * Host callbacks reached through ProfileManager.getHost for field binding, fragment manager,
 * lifecycle owner and field help.
 */
package profile.manager;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import profile.model.ProfileField;

public interface ProfileHost {

    void bindField(ProfileField field, OptionsListener optionsListener);

    FragmentManager getFragmentManager();

    LifecycleOwner getViewModel();

    void showFieldHelp(ProfileField field);
}
