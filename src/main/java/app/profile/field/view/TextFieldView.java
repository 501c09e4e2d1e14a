/*
 * Single-line text field whose text is the value, with empty text reported as null. bind sets the
 * input type from the field type and the lock flag, and adds a help icon whose tap opens a dialog
 * when the field has help. A required field is valid only when its text is non-empty. Typing asks
 * the host to show the field's help, while setValue writes trimmed text without doing so.
 */
package app.profile.field.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.common.util.AndroidUtils;
import app.core.CommonStrings;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.ui.binding.HintEditTextBinding;
import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;

public class TextFieldView extends BaseFieldView implements TextWatcher {

    protected HintEditTextBinding binding;

    /**
     * True only during setValue, so onTextChanged ignores that write.
     */
    boolean updating = false;

    public TextFieldView(Context context, ProfileManager form) {
        super(context, form);
        inflateBinding();
    }

    private void inflateBinding() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        binding = DataBindingUtil.inflate(layoutInflater, LayoutIds.profile_view_text, this, true);
        binding.editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void validate() {
        if (!this.isValid()) {
            binding.editText.setError(this.getContext().getString(CommonStrings.error_field_required));
            binding.editText.requestFocus();
        }
    }

    @Override
    public void bind(final ProfileField field, FieldSpec section) {
        super.bind(field, section);
        Context context = this.getContext();
        binding.setHint(field.question);
        // Both "phone" and "number" fields get the phone keypad.
        if ("phone".equals(field.type) || "number".equals(field.type)) {
            binding.editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // Checked after the type, so a locked field loses any keypad. TYPE_NULL stops editing,
        // while the text can still be selected.
        if (section.locked) {
            binding.editText.setInputType(InputType.TYPE_NULL);
            binding.editText.setTextIsSelectable(true);
        }

        if (field.hasHelp()) {

            Drawable d = ContextCompat.getDrawable(getContext(), DrawableIds.ic_help_outline_grey_24dp);
            binding.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            binding.editText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Context c = v.getContext();
                        int drawableWidthStart = v.getHeight(); //the height of the view. As we have just a drawable on the right, height = drawable width.
                        // The icon zone is the rightmost strip that is as wide as the view is
                        // tall, so a 48 px tall input treats its last 48 px as the icon.
                        if (event.getX() > v.getWidth() - drawableWidthStart) {
                            Log.d("TextFieldView", " DENTRO ");
                            AndroidUtils.showTitledDialog(c, field.helpTitle, field.helpMessage);
                            // Consuming the release stops the input from also handling it.
                            return true;
                        }
                    }
                    // Events not consumed above, presses and moves included, go to performClick
                    // and then on to the input.
                    v.performClick(); // default behavior
                    return false;
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // Only required fields are checked, and only for emptiness; no format rule applies, even
        // to phone or number types.
        return !this.section.required || !StringUtils.isEmpty2(getValue());
    }

    @Override
    public String getValue() {
        return StringUtils.nullIfEmpty(binding.editText.getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of inserted characters, so deleting text alone shows no help.
        if (!this.updating && count != 0) {
            form.getHost().showFieldHelp(definition);
        }
    }

    @Override
    public void setValue(String value) {
        this.updating = true;
        binding.editText.setText(StringUtils.trimToEmpty(value));
        this.updating = false;
    }


}
