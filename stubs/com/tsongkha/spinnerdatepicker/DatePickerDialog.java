/*
 * Replacement of the spinner date picker's DatePickerDialog (com.tsongkha.spinnerdatepicker),
 * written for this app from its callers: a dialog holding a DatePicker; its OK button reports the
 * picked date to the listener.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /** Receives the picked date; monthOfYear is zero-based, as in Calendar. */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callback;

    DatePickerDialog(Context context, OnDateSetListener callback, int year, int monthOfYear,
                     int dayOfMonth, Long maxDateMillis) {
        super(context);
        this.callback = callback;
        datePicker = new DatePicker(context);
        if (maxDateMillis != null) {
            datePicker.setMaxDate(maxDateMillis);
        }
        datePicker.init(year, monthOfYear, dayOfMonth);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            datePicker.clearFocus();
            callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth());
        }
    }
}
