/*
 * Supplies views for fields of widget type "avatar": `create` builds a `ProfileAvatarWidget` tied
 * to the given `ProfileManager`, then binds the field and its spec before returning it.
 */
package app.avatar;

import android.content.Context;

import app.profile.field.view.BaseFieldView;
import profile.manager.ProfileManager;
import profile.manager.WidgetCreator;
import profile.model.FieldSpec;
import profile.model.ProfileField;

public class AvatarWidgetFactory implements WidgetCreator {
    @Override
    public String getWidgetType() {
        return "avatar";
    }

    @Override
    public BaseFieldView create(Context context, ProfileField field, FieldSpec section,
            ProfileManager form) {
        BaseFieldView view = new ProfileAvatarWidget(context, form);
        view.bind(field, section);
        return view;
    }
}
