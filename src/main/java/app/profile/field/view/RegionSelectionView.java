/*
 * Spinner field whose options are the strings StringUtils.buildRange produces from the
 * definition's rangeFrom and rangeTo. The same array is passed as both arguments of fromArrays,
 * and a hint row is placed in front. Selection, validation and help come from SingleSelectionView.
 */
package app.profile.field.view;

import android.content.Context;
import android.widget.AdapterView;

import app.ui.adapters.SelectableArrayAdapter;
import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.ProfileField;
import profile.model.SelectOption;

import java.util.List;

public class RegionSelectionView extends SingleSelectionView implements AdapterView.OnItemSelectedListener {

    public RegionSelectionView(Context context, ProfileManager profileManager) {
        super(context, profileManager);
    }

    @Override
    protected SelectableArrayAdapter<SelectOption> createAdapter(ProfileField definition) {
        Context context = this.getContext();
        String[] regions = StringUtils.buildRange(definition.rangeFrom, definition.rangeTo);
        List<SelectOption> regionOptions = SelectOption.fromArrays(regions, regions);
        // The hint row takes index 0, so range values start at position 1.
        regionOptions.add(0, new SelectOption("", StringUtils.isEmpty2(definition.hint) ? definition.question : definition.hint));
        return new SelectableArrayAdapter<>(context, regionOptions);
    }

    @Override
    public void reload() {
    }

    @Override
    public String getValue() {
        int position = binding.spinner.getSelectedItemPosition();
        SelectOption value = (SelectOption) binding.spinner.getSelectedItem();
        // Position 0 is the hint row, so it yields null rather than the hint row's empty key.
        return position > 0 ? value.key : null;
    }
}
