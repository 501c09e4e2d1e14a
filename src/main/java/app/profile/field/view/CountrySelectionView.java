/*
 * Spinner field that lists the countries from SelectOption.getCountries behind a leading hint row.
 * Changing it makes the widget registered as "provincia" reload its own content. Binding, value
 * lookup and validation come from SingleSelectionView; only the option list and the selection
 * callbacks differ.
 */
package app.profile.field.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.common.util.LogUtils;
import app.ui.adapters.SelectableArrayAdapter;
import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.ProfileField;
import profile.model.SelectOption;

import java.util.List;

public class CountrySelectionView extends SingleSelectionView implements AdapterView.OnItemSelectedListener {

    public CountrySelectionView(Context context, ProfileManager profileManager) {
        super(context, profileManager);
    }

    private SelectableArrayAdapter<SelectOption> buildCountryOptions(ProfileField profileField) {
        Context context = this.getContext();
        List<SelectOption> spinnerArray = SelectOption.getCountries();
        // Row 0 has an empty key, so choosing it reads as no value in the parent's getValue. Its
        // label is the hint, or the question when the hint is empty.
        spinnerArray.add(0, new SelectOption("", StringUtils.isEmpty2(profileField.hint) ? profileField.question : profileField.hint));
        return new SelectableArrayAdapter<>(context, spinnerArray);
    }

    private void reloadProvinceField(SelectOption newCountry) {
        BaseFieldView provinciaField = form.getWidget("provincia");
        if (provinciaField != null) {
            provinciaField.reload();
            return;
        }
        // A missing widget is only logged, so the selection still completes.
        LogUtils.logExceptionMessage("CountrySelectionView", new RuntimeException("provincia profileFieldView not found!"));
    }

    @Override
    protected SelectableArrayAdapter<SelectOption> createAdapter(ProfileField profileField) {
        return buildCountryOptions(profileField);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Replaces the parent's callback without calling it, so selecting a country reloads the
        // "provincia" widget and shows no field help.
        SelectOption selectedCountry = this.adapter.getItem(position);
        reloadProvinceField(selectedCountry);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        reloadProvinceField(null);
    }
}
