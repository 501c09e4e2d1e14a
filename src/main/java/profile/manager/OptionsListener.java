/*
 * Callback that receives the list of SelectOption choices to present.
 */
package profile.manager;

import profile.model.SelectOption;

import java.util.List;

public interface OptionsListener {

    void setOptions(List<SelectOption> options);
}
