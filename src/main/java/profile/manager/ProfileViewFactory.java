/*
 * Turns a ProfileField and FieldSpec into a BaseFieldView, either by switching on the field type
 * or by looking up a WidgetCreator registered under the spec's widget name. Creators live in a map
 * keyed by getWidgetType, filled in the constructor and by registerCreator. Either path returns
 * null when nothing matches, and ProfileManager still records that null.
 */
package profile.manager;

import android.content.Context;

import app.common.util.LogUtils;
import app.profile.field.view.BaseFieldView;
import app.profile.field.view.CountrySelectionView;
import app.profile.field.view.DatePickerFieldView;
import app.profile.field.view.PasswordFieldView;
import app.profile.field.view.RegionSelectionView;
import app.profile.field.view.SingleSelectionView;
import app.profile.field.view.StateSelectionView;
import app.profile.field.view.TextFieldView;
import app.profile.field.view.UpdatableTextField;
import profile.model.FieldSpec;
import profile.model.ProfileField;

import java.util.HashMap;
import java.util.Map;

public class ProfileViewFactory {

    private Map<String, WidgetCreator> creators = new HashMap<>();

    public ProfileViewFactory() {
        // built-in widget creators can be placed here
        registerCreator(new UpdatableTextField.Factory());
    }

    /**
     * One creator per widget type; registering the same type again replaces the earlier one.
     */
    public void registerCreator(WidgetCreator widgetCreator) {
        creators.put(widgetCreator.getWidgetType(), widgetCreator);
    }

    /**
     * Each branch builds the view with the manager, binds field and spec and returns it; text,
     * phone and number share TextFieldView, numberSelection maps to RegionSelectionView, any other
     * type yields null, and a null type makes the string switch throw NullPointerException.
     */
    public BaseFieldView createWidget(Context context, ProfileField field, FieldSpec spec, ProfileManager manager) {
        switch (field.type) {
            case "text":
            case "phone":
            case "number":
                TextFieldView textFieldView = new TextFieldView(context, manager);
                textFieldView.bind(field, spec);
                return textFieldView;

            case "password":
                PasswordFieldView passwordFieldView = new PasswordFieldView(context, manager);
                passwordFieldView.bind(field, spec);
                return passwordFieldView;

            case "singleSelection":
                SingleSelectionView singleSelectionView = new SingleSelectionView(context, manager);
                singleSelectionView.bind(field, spec);
                return singleSelectionView;

            case "numberSelection":
                RegionSelectionView regionSelectionView = new RegionSelectionView(context, manager);
                regionSelectionView.bind(field, spec);
                return regionSelectionView;

            case "countrySelection":
                CountrySelectionView countrySelectionView = new CountrySelectionView(context, manager);
                countrySelectionView.bind(field, spec);
                return countrySelectionView;

            case "stateSelection":
                StateSelectionView stateSelectionView = new StateSelectionView(context, manager);
                stateSelectionView.bind(field, spec);
                return stateSelectionView;

            case "date":
                DatePickerFieldView datePicker = new DatePickerFieldView(context, manager);
                datePicker.bind(field, spec);
                return datePicker;
            default: return null;
        }
    }

    /**
     * Unregistered widget names are logged and give null rather than falling back to the
     * type-based view.
     */
    public BaseFieldView createCustomWidget(Context context, ProfileField field, FieldSpec spec, ProfileManager manager) {

        WidgetCreator widgetCreator = creators.get(spec.widget);

        if (widgetCreator == null) {
            LogUtils.logExceptionMessage("ProfileViewFactory",new NullPointerException("Creator not found for widget: " + spec.widget));
            return null;
        }

        return widgetCreator.create(context, field, spec, manager);
    }
}
