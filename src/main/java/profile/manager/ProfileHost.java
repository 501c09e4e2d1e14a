package profile.manager;

import androidx.fragment.app.m_2;
import androidx.lifecycle.u;

import profile.model.ProfileField;

/**
 * Callbacks supplied by the screen; null until setHost is called.
 */
public interface ProfileHost {

    void bindField(ProfileField field, OptionsListener optionsListener);

    m_2 getFragmentManager();

    u getViewModel();

    void showFieldHelp(ProfileField field);
}
