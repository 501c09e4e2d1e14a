/*
 * Profile form field that shows a text value with a button. Clicking the button collects the
 * form's values for the section's update fields and sends them through ProfileUpdater while a
 * loading state is shown. When the result carries a user, the section's reload fields are copied
 * from that user back into the form. The Factory builds and binds this field for the widget type
 * "update", and validation requires text only when the section is marked required.
 */
package app.profile.field.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.network.Result;
import app.core.CoreApplication;
import app.core.R;
import app.ui.binding.ButtonWithProgressBinding;
import profile.manager.ProfileManager;
import profile.manager.WidgetCreator;
import profile.model.FieldSpec;
import profile.model.ProfileField;
import app.core.task.LifecycleResultCallback;
import app.core.task.ProfileUpdater;
import app.util.StringUtils;

import com.norreto.sos.core.model.AuthCookie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatableTextField extends BaseFieldView {
    private ButtonWithProgressBinding binding;

    public UpdatableTextField(Context context, ProfileManager form) {
        super(context, form);
        setupViews();
    }

    private void setupViews() {
        // Inflates the layout into this view. Loading starts as false, so the button is usable
        // from the start.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.profile_view_updatable_text, this, true);
        binding.setLoading(false);
        binding.eye.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each click builds a new map of trimmed form values for the update fields; a null
                // list sends an empty map.
                Map<String, String> values = new HashMap<>();
                List<String> fields = section.updateFields;
                if (fields != null) {
                    for (String updateField : fields) {
                        values.put(updateField, StringUtils.trimToEmpty(form.getFieldValue(updateField)));
                    }
                }

                // Loading stays on until the callback runs, and the callback clears it for any
                // result, including null.
                binding.setLoading(true);
                ProfileUpdater.updateProfileWithSave((CoreApplication)view.getContext().getApplicationContext(), values, false, new LifecycleResultCallback<AuthCookie>(form.getHost().getViewModel()) {
                    @Override
                    public void handleResult(Result<AuthCookie> result) {
                        binding.setLoading(false);
                        if (result != null) {
                            // Form fields are reloaded only when the result carries a user. Each
                            // reload field takes its value from getDatoPerfil on that user.
                            if (result.data != null && result.data.user != null) {
                                values.clear();
                                List<String> reloadFields = section.reloadFields;
                                if (reloadFields != null) {
                                    for (String reloadField : reloadFields) {
                                        String value = result.data.user.getDatoPerfil(reloadField);
                                        form.setValue(reloadField, value);
                                    }
                                }

                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void reload() {
    }

    public static class Factory implements WidgetCreator {
        @Override
        public String getWidgetType() {
            // Widget type string this creator answers to.
            return "update";
        }

        @Override
        public BaseFieldView create(Context context, ProfileField section, FieldSpec spec, ProfileManager form) {
            UpdatableTextField view = new UpdatableTextField(context, form);
            // Binding right after construction sets the hint text that the layout shows.
            view.bind(section, spec);
            return view;
        }
    }

    @Override
    public void validate() {
        // Moves focus to the value field when the field is invalid, so the user lands on the field
        // to fix.
        if (!isValid()) {
            binding.value.requestFocus();
        }
    }

    @Override
    public void bind(ProfileField section, FieldSpec spec) {
        super.bind(section, spec);

        binding.setText(getHint());
    }

    @Override
    public String getValue() {
        return binding.value.getText().toString();
    }

    @Override
    public void setValue(String value) {
        binding.value.setText(value);
    }

    /**
     * Invalid only when the section is required and StringUtils.isEmpty2 reports the text empty,
     * so a field that is not required is always valid.
     */
    @Override
    public boolean isValid() {
        if (section.required && StringUtils.isEmpty2(getValue())) {
            return false;
        }

        return true;
    }
}
