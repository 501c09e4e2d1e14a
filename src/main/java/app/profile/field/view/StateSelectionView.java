/*
 * Spinner field whose options are loaded on request. It asks the host to bind its options,
 * receives them later through setOptions, and shows a loading state meanwhile. A wanted value is
 * kept in pendingState until the options arrive, then matched against option keys by
 * case-insensitive substring. reload starts a new load only when the "pais" field's value differs
 * from the country code last used.
 */
package app.profile.field.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.ui.adapters.SelectableArrayAdapter;
import app.util.StringUtils;
import profile.manager.OptionsListener;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;
import profile.model.SelectOption;

import java.util.ArrayList;
import java.util.List;

public class StateSelectionView extends SingleSelectionView implements OptionsListener {

    private String countryCode;
    private String pendingState;


    public StateSelectionView(Context context, ProfileManager profileManager) {
        super(context, profileManager);
        binding.setLoading(true);
    }

    @Override
    public void setOptions(List<SelectOption> options) {
        SelectOption blankOption = new SelectOption("", getHint());
        int selectionIndex = 0;
        // The blank row is inserted into the caller's list itself, which shifts every option down
        // by one.
        options.add(0, blankOption);
        // Notification is off during clear and addAll, so the spinner learns of the change once.
        this.adapter.setNotifyOnChange(false);
        this.adapter.clear();
        this.adapter.addAll(options);
        this.adapter.notifyDataSetChanged();
        binding.setLoading(false);
        if (!StringUtils.isEmpty2(this.pendingState)) {
            // Trimmed and lower-cased, so " Nor " becomes "nor" and matches the first key
            // containing it, such as "North". Row 0's empty key never matches a non-empty search.
            this.pendingState = this.pendingState.trim().toLowerCase();
            final String valueToCompare = this.pendingState;
            for (int i = 0; i < options.size(); i++) {
                SelectOption option = options.get(i);
                String key = option.key.toLowerCase();
                if (key.contains(valueToCompare)) {
                    selectionIndex = i;
                    break;
                }
            }
        }
        // A plain setSelection, unlike the parent's silent one, so the listener can run and clear
        // pendingState.
        binding.spinner.setSelection(selectionIndex);
    }

    @Override
    public void reload() {
        String newCountryCode = form.getFieldValue("pais");
        // A null countryCode always reloads; otherwise only a changed value does. The adapter
        // stays empty until setOptions refills it.
        if (this.countryCode == null || !this.countryCode.equals(newCountryCode)) {
            this.countryCode = newCountryCode;
            this.adapter.clear();
            binding.setLoading(true);
            form.getHost().bindField(definition, this);
        }
    }

    @Override
    public void bind(ProfileField definition, FieldSpec section) {
        // The parent's bind calls this class's createAdapter. When the section has a default, it
        // also calls this class's setValue, which starts a load.
        super.bind(definition, section);
        this.countryCode = form.getValueOverride("pais");
        String stateCode = form.getValueOverride("provincia");
    }

    @Override
    protected SelectableArrayAdapter<SelectOption> createAdapter(ProfileField definition) {
        Context context = this.getContext();
        List<SelectOption> dummyState = new ArrayList<>();
        dummyState.add(0, new SelectOption("", getHint()));
        return new SelectableArrayAdapter<>(context, dummyState);
    }

    @Override
    public Spinner getSpinner() {
        return binding.spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // after select an item, discard it.
        super.onItemSelected(parent, view, position, id);
        // After any selection the pending value is dropped, so later loads select row 0 unless
        // setValue or setStateNameToFind supplies a new one.
        this.pendingState = null;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        super.onNothingSelected(parent);
        this.pendingState = null;
    }

    public void setStateNameToFind(String stateName) {
        this.pendingState = stateName;
    }

    @Override
    public void setValue(String value) {
        // The options may not be loaded yet, so the parent may find no match. The value, or the
        // section default that an empty one falls back to, is kept for setOptions, and every call
        // starts a new load.
        super.setValue(value);
        //store the value to be search later by setOptions (when the options will be loaded).
        this.pendingState = StringUtils.isEmpty2(value) ? StringUtils.nullIfEmpty(section.defaultValue) : value;
        // Taken from the manager's override rather than the "pais" field, so the next reload
        // compares against it.
        this.countryCode = form.getValueOverride("pais");
        form.getHost().bindField(definition, this);
    }
}
