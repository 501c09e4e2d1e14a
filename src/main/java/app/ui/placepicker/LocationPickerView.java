/*
 * A profile form field whose value is the title text held in its data binding. Its button adds
 * PlacePickerFragment, which receives the form through a static field and writes the chosen
 * place's details into that form.
 */
package app.ui.placepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;
import app.profile.field.view.BaseFieldView;
import app.util.StringUtils;
import app.widget.placepicker.ProfileWidgetPlacePickerBinding;

public class LocationPickerView extends BaseFieldView {

    ProfileWidgetPlacePickerBinding binding;

    public LocationPickerView(Context context, ProfileManager form) {
        super(context, form);
        setupClickListener();
    }

    /**
     * Inflates the layout and attaches it to this view as well as wiring the button, so binding
     * exists before bind, getValue or setValue run.
     */
    private void setupClickListener() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = ProfileWidgetPlacePickerBinding.inflate(inflater,
                this, true);
        binding.changeLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is passed to the fragment through a static field, which stays set after
                // this click.
                PlacePickerFragment.profileManager = form;
              PlacePickerFragment fragment = new PlacePickerFragment();
                androidx.fragment.app.FragmentTransaction transaction = form.getHost().getFragmentManager().beginTransaction();
                // Added without a container, so the fragment shows no UI of its own and only
                // launches the picker activity.
                transaction.add(fragment, "PlacePickerFragment");
                transaction.commit();
            }
        });
    }

    @Override
    public void reload() {

    }

    @Override
    public void validate() {
        if (!isValid())
            binding.titleView.requestFocus();
    }

    @Override
    public void bind(ProfileField root, FieldSpec spec) {
        super.bind(root, spec);
        binding.setSubtitle(root.question);
    }

    @Override
    public boolean isValid() {
        // An optional field is always valid; a required field needs a title that isEmpty2 does not
        // report as empty.
        return !section.required || !StringUtils.isEmpty2(getValue());
    }

    @Override
    public String getValue() {
        return binding.getTitle();
    }

    @Override
    public void setValue(String value) {
        binding.setTitle(value);
    }
}
