/*
 * Turns a birth-date text field into a tap target that opens a spinner-style date dialog and
 * writes the chosen date back into the field. The constructor finds the text view in the given
 * layout and registers this object as its click listener. onClick builds a date-set callback and
 * hands it to showDatePicker together with the field's current text. The dialog opens on the date
 * parsed from that text, or on a fixed fallback date, and cannot go past today. Parsing and
 * formatting both use AppConstants.dateFormat, so the text round-trips between picks.
 */
package com.norreto.sswing.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norreto.sswing.AppConstants;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import lib.app.res.R;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

@Deprecated
public class BirthDatePicker implements View.OnClickListener {
    private TextView dateText;
    private DatePickerDialog.OnDateSetListener pickerListener;
    private View view;

    public BirthDatePicker(View view) {
        this.view = view;
        // The cast is unchecked, so the given view must hold this id as a TextView or construction
        // throws.
        dateText = (TextView) view.findViewById(R.id.act_login_txFechaNacimiento);
        dateText.setOnClickListener(this);
    }

    public String getDate() {
        return dateText.getText().toString();
    }

    /**
     * Passing null clears the error, which onDateSet does after every pick.
     */
    public void setError(CharSequence charSequence) {
        dateText.setError(charSequence);
    }

    public void showDatePicker(Context context, String text, DatePickerDialog.OnDateSetListener onDateSetListener) {
        Date myDate = null;
        // Blank text skips parsing, and unparseable text is only logged, so both cases fall
        // through to the fallback date below.
        if (!CoreUtils.hasEmptyValue(text)) {
            try {
                myDate = AppConstants.dateFormat.parse(text);
            } catch (ParseException e) {
                LogUtils.logExceptionMessage("showDatePickerDialog", e);
            }
        }
        Calendar cal = Calendar.getInstance();
        int year, monthOfYear, dayOfMonth;
        if (myDate != null)
            cal.setTime(myDate);
        else {
            // This fallback applies when nothing could be parsed. Calendar.MONTH is zero-based, so
            // JULY is stored as 6.
            cal.set(Calendar.YEAR, 1974);
            cal.set(Calendar.MONTH, Calendar.JULY);
            cal.set(Calendar.DAY_OF_MONTH, 15);
        }
        year = cal.get(Calendar.YEAR);
        monthOfYear = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // Today's date is the upper limit, so no future date can be chosen.
        Calendar maxDateCal = Calendar.getInstance();
        int maxYear = maxDateCal.get(Calendar.YEAR);
        int maxMonthOfYear = maxDateCal.get(Calendar.MONTH);
        int maxDayOfMonth = maxDateCal.get(Calendar.DAY_OF_MONTH);

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
        builder.context(context);
        builder.callback(onDateSetListener);
        // monthOfYear stays zero-based, as Calendar returns it.
        builder.defaultDate(year, monthOfYear, dayOfMonth);
        builder.maxDate(maxYear, maxMonthOfYear, maxDayOfMonth);

        final DatePickerDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        AndroidUtils.hideKeyboardFromContext(v.getContext(), v.findFocus());
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // set changes only the date fields and leaves the time of day at the current time.
                calendar.set(year, monthOfYear, dayOfMonth);
                dateText.setText(AppConstants.dateFormat.format(calendar.getTime()));
                setError(null);
                AndroidUtils.hideKeyboardFromContext(view.getContext(), view.findFocus());
                if (pickerListener != null)
                    pickerListener.onDateSet(view, year, monthOfYear, dayOfMonth);
            }
        };
        // The current text is passed so that a later open starts on the previously picked date.
        showDatePicker(view.getContext(), dateText.getText().toString(), onDateSetListener);
    }
}
