/*
 * Spinner field that shows a hint row followed by options and reports the selected option's key as
 * its value. bind builds the adapter through createAdapter, which subclasses replace to change the
 * option list, and then applies the section default. setValue selects by key with the selection
 * listener detached. Row 0 stands for no value: getValue returns null there, and a required field
 * is invalid there.
 */
package app.profile.field.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.common.util.LogUtils;
import app.core.CommonStrings;
import app.core.LayoutIds;
import app.ui.adapters.SelectableArrayAdapter;
import app.ui.binding.ProvinceSpinnerBinding;
import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;
import profile.model.SelectOption;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectionView extends BaseFieldView implements AdapterView.OnItemSelectedListener {

    protected final ProvinceSpinnerBinding binding;
    /**
     * Null until bind runs, so setValue must not be called before bind.
     */
    protected SelectableArrayAdapter<SelectOption> adapter;

    public SingleSelectionView(Context context, ProfileManager profileManager) {
        super(context, profileManager);
        binding = inflateBinding();
    }

    private ProvinceSpinnerBinding inflateBinding() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        ProvinceSpinnerBinding bind = DataBindingUtil.inflate(layoutInflater, LayoutIds.profile_view_single_selection, this, true);
        bind.spinner.setOnItemSelectedListener(this);
        return bind;
    }

    /**
     * Detaches the current listener while the position changes and then restores it. Any exception
     * is logged and not rethrown.
     */
    protected static void setSelectionSilently(Spinner spinner, int position) {
        try {
            AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
            spinner.setOnItemSelectedListener(null);
            spinner.setSelection(position);
            spinner.setOnItemSelectedListener(listener);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("SingleSelectionView", e);
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void validate() {
        if (!this.isValid()) {
            // The error goes on the selected row's view, and only when that view is a TextView;
            // otherwise nothing is shown.
            if (binding.spinner.getSelectedView() instanceof TextView) {
                TextView selectedView = (TextView) binding.spinner.getSelectedView();
                selectedView.setError(this.getContext().getString(CommonStrings.error_field_required));
                selectedView.requestFocus();
            }
        }
    }

    @Override
    public void bind(ProfileField definition, FieldSpec section) {
        super.bind(definition, section);
        binding.setText(definition.question);
        adapter = createAdapter(definition);
        binding.spinner.setAdapter(adapter);
        // With a section default, setValue(null) falls back to that default and selects it if the
        // adapter has a matching key.
        if (!StringUtils.isEmpty2(section.defaultValue)) {
            setValue(null);
        }
    }

    @Override
    public boolean isValid() {
        return !section.required || binding.spinner.getSelectedItemPosition() != 0;
    }

    protected SelectableArrayAdapter<SelectOption> createAdapter(ProfileField definition) {
        Context context = this.getContext();
        // The options are copied, so inserting the hint row does not change definition.options.
        List<SelectOption> regionOptions = new ArrayList<>(definition.options);
        regionOptions.add(0, new SelectOption("", StringUtils.isEmpty2(definition.hint) ? definition.question : definition.hint));
        return new SelectableArrayAdapter<>(context, regionOptions);
    }

    public Spinner getSpinner() {
        return binding.spinner;
    }

    @Override
    public String getValue() {
        int position = binding.spinner.getSelectedItemPosition();
        SelectOption value = (SelectOption) binding.spinner.getSelectedItem();
        return position > 0 ? value.key : null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
         // Any call reaching this listener, whether from the user or not, asks the host to show
         // the field's help.
         form.getHost().showFieldHelp(definition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
         form.getHost().showFieldHelp(definition);
    }

    @Override
    public void setValue(String value) {

        // An empty value falls back to the section default, and an empty default selects row 0.
        if (StringUtils.isEmpty2(value)) {
            value = StringUtils.nullIfEmpty(section.defaultValue);
        }

        final int spinnerOption;

        if (StringUtils.isEmpty2(value)) {
            spinnerOption = 0;
        } else {
            // Keys must match exactly. With rows [hint "", "a", "b"], the value "b" selects
            // position 2.
            int optionFound = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                SelectOption option = adapter.getItem(i);
                if (option.key.equals(value)) {
                    optionFound = i;
                    break;
                }
            }
            // An unknown key returns without touching the spinner, so the previous selection
            // stays.
            if (optionFound == -1) {
                return;
            } else {
                spinnerOption = optionFound;
            }
        }

        setSelectionSilently(this.getSpinner(), spinnerOption);
    }
}
