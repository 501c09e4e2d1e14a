/*
 * Creates location picker fields for the profile form: each call builds a LocationPickerView and
 * binds it to the given field and spec before returning it.
 */
package app.ui.placepicker;

import android.content.Context;

import profile.manager.ProfileManager;
import profile.manager.WidgetCreator;
import profile.model.FieldSpec;
import profile.model.ProfileField;
import app.profile.field.view.BaseFieldView;

public class LocationPickerProvider implements WidgetCreator {

    @Override
    public String getWidgetType() {
        return "location_picker";
    }



    @Override
    public BaseFieldView create(Context context, ProfileField root, FieldSpec spec, ProfileManager form) {
        LocationPickerView content = new LocationPickerView(context, form);
        content.bind(root, spec);
        return content;
    }
}
