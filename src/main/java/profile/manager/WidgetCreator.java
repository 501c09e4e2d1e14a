/*
 * Plug-in for ProfileViewFactory: getWidgetType names the FieldSpec widget it serves and create
 * builds that view.
 */
package profile.manager;

import android.content.Context;

import app.profile.field.view.BaseFieldView;
import profile.model.FieldSpec;
import profile.model.ProfileField;

public interface WidgetCreator {

    BaseFieldView create(Context context, ProfileField field, FieldSpec spec, ProfileManager manager);


    String getWidgetType();
}
