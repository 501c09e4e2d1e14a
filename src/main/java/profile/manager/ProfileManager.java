/*
 * Builds profile form views from a ProfileConfig and keeps a registry of field widgets keyed by
 * field key, through which values are read, written, cleared and validated. Sections or
 * register-page rows go into a LinearLayout, and widgets come from ProfileViewFactory, either by
 * field type or by a registered custom creator. getHost returns null until setHost is called.
 * setValues also replaces a separate override map, which getValueOverride reads without touching
 * the widgets.
 */
package profile.manager;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.common.util.LogUtils;
import app.profile.field.view.BaseFieldView;
import app.profile.field.view.ProfileSectionView;
import app.profile.field.view.RowBuilder;
import app.util.StringUtils;
import profile.model.FieldSpec;
import profile.model.ProfileConfig;
import profile.model.ProfileField;
import profile.model.ProfileLine;
import profile.model.ProfileSection;
import profile.model.RegisterPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileManager {

    private ProfileHost host;
    private ProfileViewFactory factory;

    private List<ProfileSectionView> sectionViews = new ArrayList<>();
    /**
     * Insertion order is creation order, which focusLast relies on; entries can be null when the
     * factory built nothing, so every reader skips null views.
     */
    private Map<String, BaseFieldView> widgets = new LinkedHashMap<>();
    private Map<String, String> valueOverrides = new HashMap<>();

    private ProfileConfig config;

    public ProfileManager(ProfileConfig config, ProfileViewFactory factory) {
        this.config = config;
        this.factory = factory;
    }

    /**
     * Hands each line of the page, in order, to a RowBuilder anchored on the given layout and
     * bound to this manager.
     */
    public void addRegisterPage(RegisterPage page, LinearLayout anchor) {
        RowBuilder rowBuilder = new RowBuilder(anchor, this);
        for (ProfileLine line : page.lines) {
            rowBuilder.addRow(line);
        }
    }

    public void addSections(LinearLayout linearLayout) {
        // With no sections configured, the failure is logged and nothing is added.
        if (config.sections == null || config.sections.isEmpty()) {
            LogUtils.logExceptionMessage("ProfileManager", new NullPointerException("profile_sections is empty"));
            return;
        }
        for (ProfileSection section : config.sections) {
            ProfileSectionView sectionView = new ProfileSectionView(linearLayout.getContext(), this, section);
            linearLayout.addView(sectionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sectionViews.add(sectionView);
        }
    }

    /**
     * Registers the type-based widget under field.key, replacing any earlier widget for that key;
     * a null result is stored as well.
     */
    public BaseFieldView addWidget(Context context, ProfileField field, FieldSpec spec) {
        BaseFieldView view = factory.createWidget(context, field, spec, this);
        widgets.put(field.key, view);
        return view;
    }

    public BaseFieldView createFieldWidget(Context c, FieldSpec spec) {
        // findField matches case-insensitively, so the widget is stored under the config's
        // spelling of the key, e.g. dataKey "Email" with config key "email" is stored as "email".
        ProfileField field = config.findField(spec.dataKey);
        if (spec.dataKey.equals("looking_for"))
            Log.d("ProfileManager", "ASDF");
        if (field == null) {
            LogUtils.logExceptionMessage("ProfileManager", new NullPointerException("field is null for " + spec.dataKey + " key widget"));
            return null;
        }
        // no custom widget given: use the built-in view for the field type
        if (StringUtils.isEmpty2(spec.widget))
            return addWidget(c, field, spec);

        // Custom path: spec.widget picks the creator; when none is registered the null result is
        // still recorded for the key.
        BaseFieldView view = factory.createCustomWidget(c, field, spec, this);
        widgets.put(field.key, view);
        return view;
    }

    public String getValueOverride(String key) {
        return valueOverrides.get(key);
    }

    public BaseFieldView getWidget(String key) {
        return widgets.get(key);
    }

    public ProfileHost getHost() {
        return host;
    }

    /**
     * Null views and null values are left out, so a missing key means no value rather than an
     * empty one.
     */
    public Map<String, String> getValues() {
        Map<String, String> values = new HashMap<>(widgets.size());
        for (Map.Entry<String, BaseFieldView> entry : widgets.entrySet()) {
            if (entry.getValue() == null)
                continue;
            String currentValue = entry.getValue().getValue();
            if (currentValue != null)
                values.put(entry.getKey(), currentValue);
        }
        return values;
    }

    public Map<String, String> getValuesFor(List<String> fieldKeys) {
        Map<String, String> values = new HashMap<>(fieldKeys.size());
        for (String key : fieldKeys) {
            BaseFieldView view = widgets.get(key);
            if (view == null)
                continue;
            String currentValue = view.getValue();
            if (currentValue != null)
                values.put(key, currentValue);
        }
        return values;
    }

    public String getFieldValue(String key) {
        BaseFieldView fieldView = widgets.get(key);
        if (fieldView == null)
            return null;
        return fieldView.getValue();
    }

    public void putValueOverride(String key, String value) {
        valueOverrides.put(key, value);
    }

    public void clearValues(List<String> fieldKeys) {
        for (String s : fieldKeys) {
            BaseFieldView fieldView = widgets.get(s);
            if (fieldView == null)
                continue;
            fieldView.setValue(null);
        }
    }

    public void setHost(ProfileHost host) {
        this.host = host;
    }

    public void setValues(Map<String, String> values) {
        // Copy so matched widgets can be removed, leaving those that got no value.
        Map<String, BaseFieldView> unmappedValues = new HashMap<>(widgets);

        // The override map is replaced wholesale, so keys without widgets are still kept for
        // getValueOverride.
        valueOverrides.clear();
        valueOverrides.putAll(values);
        // Example: widgets a, b, c and values {a=1, x=2} set a to 1, then b and c to null; x only
        // lands in the overrides.
        for (Map.Entry<String, String> valueEntry : values.entrySet()) {
            BaseFieldView view = unmappedValues.get(valueEntry.getKey());
            if (view == null)
                continue;
            view.setValue(valueEntry.getValue());
            unmappedValues.remove(valueEntry.getKey());
        }
        // for rest of the widgets apply null value
        for (BaseFieldView value : unmappedValues.values()) {
            if (value == null) {
                continue;
            }
            value.setValue(null);
        }
    }

    public void setValue(String key, String value) {
        BaseFieldView fieldView = widgets.get(key);
        if (fieldView == null)
            return;
        fieldView.setValue(value);
    }


    /**
     * Walks the widgets from last to first, overwriting invalidItem at each invalid one, so it
     * ends on the earliest invalid widget in creation order and only that one gets validate();
     * returns true if any widget is invalid.
     */
    public boolean focusLast() {
        List<String> keyList = new ArrayList<>(widgets.keySet());
        int size = widgets.size();
        BaseFieldView invalidItem = null;

        for (int i = size - 1; i >= 0; i--) {
            BaseFieldView view = widgets.get(keyList.get(i));

            if (view == null)
                continue;

            if (!view.isValid()) {
                invalidItem = view;
            }
        }

        if (invalidItem != null) {
            invalidItem.validate();
        }

        return invalidItem != null;
    }

    /**
     * Checks only the listed keys, last to first, calling validate() on every invalid widget; keys
     * without widgets are ignored.
     */
    public boolean focusEach(List<String> focusableFields) {
        int size = focusableFields.size();
        BaseFieldView invalidItem = null;

        for (int i = size - 1; i >= 0; i--) {
            BaseFieldView view = widgets.get(focusableFields.get(i));

            if (view == null)
                continue;

            if (!view.isValid()) {
                invalidItem = view;
                view.validate();
            }
        }
        return invalidItem != null;
    }

    public boolean areAllFilled(List<String> fieldKeys) {
        boolean success = true;
        for (String key : fieldKeys) {
            BaseFieldView view = widgets.get(key);

            if (view == null) {
                continue;
            }

            // isValid is evaluated before success, so every widget is checked even after a
            // failure; with no matching widgets the result stays true.
            success = view.isValid() && success;
        }
        return success;
    }

}
