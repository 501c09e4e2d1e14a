/*
 * Abstract base for every profile form widget. It keeps the ProfileField being shown, its
 * FieldSpec and the ProfileManager that built it, and subclasses supply loading, validation and
 * the string value. bind must run before getHint or getKey, because both read the bound
 * definition.
 */
package app.profile.field.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;

public abstract class BaseFieldView extends FrameLayout{

    protected ProfileField definition;
    protected FieldSpec section;
    protected ProfileManager form;

    public BaseFieldView(Context context, ProfileManager form) {
        super(context);
        this.form = form;
    }

    public abstract void reload();

    public abstract void validate();

    public void bind(ProfileField definition, FieldSpec section){
        this.definition = definition;
        this.section = section;
    }

    public abstract boolean isValid();

    public String getHint() {
        // Uses the question text when the hint is empty.
        return StringUtils.isEmpty2(definition.hint) ? definition.question : definition.hint;
    }

    public String getKey() {
        return definition.key;
    }

    public abstract String getValue();

    public abstract void setValue(String value);
}
