/*
 * Replacement of the spinner date picker's DatePicker (com.tsongkha.spinnerdatepicker), written for
 * this app from its callers: three spinners (day, month, year) that pick a date, never past the
 * maximum date when one is set. Months are zero-based, as in Calendar.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class DatePicker extends LinearLayout {

    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private Calendar maxDate;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        yearPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // getShortMonths() has a 13th, empty entry
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                update(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            }
        };
        dayPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        yearPicker.setOnValueChangedListener(onChange);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(dayPicker, lp);
        addView(monthPicker, new LayoutParams(lp));
        addView(yearPicker, new LayoutParams(lp));
        Calendar now = Calendar.getInstance();
        update(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /** Shows the given date (clamped to the maximum date). */
    public void init(int year, int monthOfYear, int dayOfMonth) {
        update(year, monthOfYear, dayOfMonth);
    }

    public void setMaxDate(long maxDateMillis) {
        maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(maxDateMillis);
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        update(getYear(), getMonth(), getDayOfMonth());
    }

    /** Sets the spinners, keeping the day within its month and the date within the maximum. */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        update(year, monthOfYear, dayOfMonth);
    }

    private void update(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        day = Math.max(1, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.DAY_OF_MONTH, day);
        if (maxDate != null && c.after(maxDate)) {
            c.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        }
        yearPicker.setValue(c.get(Calendar.YEAR));
        monthPicker.setValue(c.get(Calendar.MONTH));
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /** Zero-based month. */
    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
