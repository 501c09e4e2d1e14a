/*
 * Date field that shows its value as text and lets the user pick a day from a spinner-style date
 * dialog. A click hides the keyboard and opens the dialog seeded from the current text. The chosen
 * date is written back as dd/MM/yyyy text, and then the host is asked to show the field's help.
 * Validation only checks that a required field holds text other than the question or the hint.
 */
package app.profile.field.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.CommonStrings;
import app.core.LayoutIds;
import app.ui.binding.TitleSubtitleBinding;
import app.util.CoreUtils;
import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFieldView extends BaseFieldView implements View.OnClickListener {

    /**
     * Shared pattern for both parsing and formatting stored values. Calendar months are
     * zero-based, so month index 2 is written as "03" and "03" parses back to index 2.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    TitleSubtitleBinding binding;

    public DatePickerFieldView(Context context,
                               ProfileManager form) {
        super(context, form);
        inflateBinding();
    }

    private void inflateBinding() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        binding = DataBindingUtil.inflate(layoutInflater, LayoutIds.profile_view_date, this, true);
        binding.subtitleTV.setOnClickListener(this);
    }

    /**
     * Needs no field state: currentValue only seeds the dialog's starting day, and the chosen date
     * reaches the caller through listener.
     */
    public static void showDatePicker(Context context, String currentValue, DatePickerDialog.OnDateSetListener listener) {

        Date currentlySelectedDate;

        // Empty text and text that fails to parse both leave no date, so the dialog falls back to
        // the default below.
        if (!CoreUtils.hasEmptyValue(currentValue)) {
            try {
                currentlySelectedDate = DATE_FORMAT.parse(currentValue);
            } catch (ParseException e) {
                LogUtils.logExceptionMessage("showDatePickerDialog", e);
                currentlySelectedDate = null;
            }
        } else {
            currentlySelectedDate = null;
        }

        final Calendar userNow = Calendar.getInstance();
        // With no date, the calendar keeps today's month and day but moves to year 1977.
        if (currentlySelectedDate != null) {
            userNow.setTime(currentlySelectedDate);
        } else {
            //default date.
            userNow.set(Calendar.YEAR, 1977);
        }
        int mYear = userNow.get(Calendar.YEAR);
        int mMonth = userNow.get(Calendar.MONTH);
        int mDay = userNow.get(Calendar.DAY_OF_MONTH);

        // The maximum is today's date, so no future day can be chosen.
        final Calendar serverNow = Calendar.getInstance();
        int maxYear = serverNow.get(Calendar.YEAR);
        int maxMonth = serverNow.get(Calendar.MONTH);
        int maxDay = serverNow.get(Calendar.DAY_OF_MONTH);

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
        builder.context(context);
        builder.callback(listener);
        builder.defaultDate(mYear, mMonth, mDay);
        builder.maxDate(maxYear, maxMonth, maxDay);
        builder.build().show();
    }

    /**
     * Nothing to refresh, because the value lives only in the subtitle text.
     */
    @Override
    public void reload() {
    }

    @Override
    public void validate() {
        if (!isValid()) {
            binding.subtitleTV.setError(getContext().getString(CommonStrings.error_field_required));
            binding.subtitleTV.requestFocus();
        }
    }

    @Override
    public void bind(ProfileField definition, FieldSpec section) {
        super.bind(definition, section);
        Context context = this.getContext();
        // The subtitle starts as the hint text, which isValid treats as no value.
        binding.setTitle(definition.question);
        binding.setSubtitle(definition.hint);
        // Bound now, so a value set right after (the stored date) is not overwritten by the
        // pending rebind.
        binding.executePendingBindings();
    }

    @Override
    public boolean isValid() {
        // The value is the subtitle text. An optional field is always valid; a required one needs
        // non-empty text other than the hint.
        return !section.required || (!StringUtils.isEmpty2(getValue()) && !getValue().equals(definition.hint));
    }


    @Override
    public String getValue() {
        String value = binding.subtitleTV.getText().toString();
        // Until a date is picked the view shows the field's title, which is no value.
        return value.equals(definition.question) ? "" : value;
    }

    @Override
    public void onClick(final View v) {
        // The keyboard is hidden first so it does not cover the dialog.
        AndroidUtils.hideKeyboardFromContext(v.getContext(), v.findFocus());
        showDatePicker(this.getContext(), getValue(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance keeps the current time of day, which the day-only format
                // drops. A monthOfYear of 2 comes out as "03".
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year, monthOfYear, dayOfMonth);
                setValue(DATE_FORMAT.format(selectedDate.getTime()));
                form.getHost().showFieldHelp(DatePickerFieldView.this.definition);
                AndroidUtils.hideKeyboardFromContext(view.getContext(), view.findFocus());
            }

        });
    }

    @Override
    public void setValue(String value) {
        // Writes the text directly, with no parsing, so any string becomes the value. Setting the
        // question text makes getValue return an empty string.
        binding.subtitleTV.setText(value);
    }
}
