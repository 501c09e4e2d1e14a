/*
 * Password entry field whose text is the value. Its rules apply only when the field is required:
 * the text must be non-empty and at least six characters, and for the "password_repeat" key it
 * must equal the widget registered as "password". validate shows the first failing rule as an
 * error on the input, while isValid answers the same checks without showing anything, so the two
 * must change together. When the field has help, a help icon opens a dialog, and typing asks the
 * host to show the field's help.
 */
package app.profile.field.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.CommonStrings;
import app.core.DrawableIds;
import app.ui.binding.ProfilePasswordBinding;
import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;

public class PasswordFieldView extends BaseFieldView implements TextWatcher {

    protected ProfilePasswordBinding binding;

    /**
     * True while setValue writes the text, so onTextChanged can tell programmatic changes from
     * typing.
     */
    boolean updating = false;

    public PasswordFieldView(Context context, ProfileManager form) {
        super(context, form);
        inflateBinding();
    }

    private void inflateBinding() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        binding = ProfilePasswordBinding.inflate(layoutInflater, this, true);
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
        /**
         * Regra atual:
         *
         * minlength 6
         * senha === re-senha
         */

        if (section.required) {
            // Checks stop at the first failure, so at most one error is shown. An optional field
            // is never flagged, even if it is short or mismatched.
            String value = getValue();
            if (StringUtils.isEmpty2(value)) {
                binding.editText.setError(this.getContext().getString(CommonStrings.error_field_required));
                binding.editText.requestFocus();
                return;
            } else if (value.length() < 6) {
                binding.editText.setError(this.getContext().getString(CommonStrings.error_invalid_pass));
                binding.editText.requestFocus();
                return;
            } else {
                if ("password_repeat".equals(definition.key)) { //só faz sentido para senha / repita senha
                    BaseFieldView passwordField = form.getWidget("password");
                    // A missing "password" widget is logged and leaves no error, so the field
                    // passes here as it also does in isValid.
                    if (passwordField == null) {
                        LogUtils.logExceptionMessage("PasswordFieldView", new NullPointerException("password_repeat field without password field"));
                        return;
                    }
                    // The other widget's getValue is null when that widget is empty, and null
                    // never equals this non-empty value.
                    if (!value.equals(passwordField.getValue())) {
                        binding.editText.setError(this.getContext().getString(CommonStrings.error_invalid_pass_repeat));
                        binding.editText.requestFocus();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void bind(final ProfileField field, FieldSpec section) {
        super.bind(field, section);
        Context context = this.getContext();
        binding.setHint(field.question);

        // The icon is drawn at the right end of the input, and the touch listener below decides
        // whether a release hit it.
        if (field.hasHelp()) {

            Drawable d = ContextCompat.getDrawable(getContext(), DrawableIds.ic_help_outline_grey_24dp);
            binding.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            binding.editText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Context c = v.getContext();
                        int drawableWidthStart = v.getHeight(); //the height of the view. As we have just a drawable on the right, height = drawable width.
                        // A release counts as a tap on the icon when it falls in the rightmost
                        // strip that is as wide as the view is tall. For a 600 px wide, 48 px tall
                        // input, that means x above 552.
                        if (event.getX() > v.getWidth() - drawableWidthStart) {
                            Log.d("PasswordFieldView", " DENTRO ");
                            AndroidUtils.showTitledDialog(c, field.helpTitle, field.helpMessage);
                            // Consuming the release keeps the input from also handling that tap.
                            return true;
                        }
                    }
                    // Every event not consumed above, presses and moves included, reaches
                    // performClick. Returning false lets the input still handle it.
                    v.performClick(); // default behavior
                    return false;
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        if (section.required) {
            String value = getValue();
            if (StringUtils.isEmpty2(getValue()) || value.length() < 6) {
                return false;
            } else {
                if ("password_repeat".equals(definition.key)) { //só faz sentido para senha / repita senha
                    BaseFieldView passwordField = form.getWidget("password");
                    if (passwordField == null) {
                        LogUtils.logExceptionMessage("PasswordFieldView", new NullPointerException("password_repeat field without password field"));
                        return true;
                    }
                    if (!value.equals(passwordField.getValue())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public String getValue() {
        // Empty text becomes null, so callers see null rather than an empty string.
        return StringUtils.nullIfEmpty(binding.editText.getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted, so deletions alone do not trigger help.
        if (!this.updating && count != 0) {
            form.getHost().showFieldHelp(definition);
        }
    }

    @Override
    public void setValue(String value) {
        this.updating = true;
        // The text is trimmed first, so surrounding spaces never reach the input.
        binding.editText.setText(StringUtils.trimToEmpty(value));
        this.updating = false;
    }


}
