/*
 * Lets the user pick days on a CalendarView and a time for each, collecting one-hour intervals
 * that are returned to the caller as a long array. Picking a day stores a Calendar for it and
 * opens a 24-hour time picker; setting the time completes that Calendar and appends the interval's
 * start and end in milliseconds. The save menu item copies the list into a "dates" extra and
 * finishes with RESULT_OK. onSelectedDayChange has to run before onTimeSet, because the time is
 * written into the Calendar it stored.
 */
package com.jalsavex.twilio.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CalendarView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import app.activity.BaseSosActivity;
import app.content.ContentIds;
import app.content.IdRes;
import app.content.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Permite elegir fechas y horas; cada selecci&oacute;n a&ntilde;ade un intervalo de una hora.
 */
@Deprecated
public class CalendarActivity
        extends BaseSosActivity
        implements CalendarView.OnDateChangeListener,
        TimePickerDialog.OnTimeSetListener{

    private CalendarView calendarView;
    /**
     * En esta variable se guardan los horarios seleccionados.
     */
    private List<Long> selectedTimes;
    /**
     * Al comienzo es el dataSelected y luego, horario Seleccioado
    */
    private Calendar selectedCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ContentIds.activity_calendar);
        setSupportActionBar((Toolbar) findViewById(IdRes.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedTimes = new ArrayList<>();
        calendarView = (CalendarView) findViewById(IdRes.act_calendar_calendarView);
        calendarView.setOnDateChangeListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ViewIds.calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        if (item.getItemId() == IdRes.action_calendar_save){

            Intent data = new Intent();

            // Intent extras take a primitive long[], so the boxed list is copied entry by entry;
            // even indices hold starts and odd indices the matching ends.
            long[] dates = new long[selectedTimes.size()];
            for (int i =0 ;i<dates.length;i++){
                dates[i] = selectedTimes.get(i);
            }

            data.putExtra("dates", dates);
            setResult(RESULT_OK, data);
            finish();

        }
        // After a save, finish() has already been called and the item is still passed on to the
        // base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // getInstance starts from the current moment, so seconds and milliseconds of now remain in
        // the value; onTimeSet later replaces only hour and minute.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        selectedCalendar = c;
        // The picker opens at 10:00 in 24-hour mode and reports back to onTimeSet on this
        // activity.
        TimePickerDialog timePickerDialog= new TimePickerDialog(this, this,
                10, 0, true);

        timePickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedCalendar.set(Calendar.MINUTE, minute);

        // Se guardan el inicio y el fin (una hora despu\u00e9s) del intervalo
        selectedTimes.add(selectedCalendar.getTimeInMillis());
        // The end is start + 3,600,000 ms (60 * 60 * 1000), one hour later; a pick at 10:00 yields
        // the pair 10:00 and 11:00, so the list always has an even length.
        selectedTimes.add(selectedCalendar.getTimeInMillis() + 60 * 60 * 1000);
    }

    @Override
    protected String getTag() {
        return "CalendarActivity";
    }

    @Override
    protected String getScreenName() {
        return "CalendarActivity";
    }
}
