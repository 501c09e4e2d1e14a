/*
 * Lets the user pick up to two appointment instants, each through a date picker followed by a time
 * picker, and hands the chosen epoch-millisecond values to the parent fragment. Both rows feed one
 * shared list, selectedDates, while optionOneDate and optionTwoDate remember which entry belongs
 * to which row, so re-picking or resetting a row removes only its own value. Each pick is shown in
 * the device time zone and again in the client's time zone. The insert button passes the list to
 * the listener and closes the dialog, and onStart opens the first picker on its own.
 */
package com.braranex.www.chat.mvp.view.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.ViewIds;
import app.chat.data.IssueNetworking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AppointmentDatesFragment extends androidx.fragment.app.DialogFragment {

    View rootView;
    private TextView dateOneText, dateTwoText, clientDateOneText, clientDateTwoText, insertButton, cancelButton;
    private ImageView resetOneButton, resetTwoButton;
    /**
     * Holds the chosen instants with the newest pick first, and at most two entries because each
     * row removes its previous value before adding. Example: picking A for row one and then B for
     * row two gives [B, A]; picking row one again as C removes A and gives [C, B].
     */
    private List<Long> selectedDates;
    /**
     * Boxed so that null means the row is empty, and so that List.remove receives an Object and
     * removes by value rather than by index.
     */
    private Long optionOneDate, optionTwoDate;
    /**
     * Set in onAttach from the parent fragment; stays null when there is no parent fragment or the
     * parent does not implement the interface.
     */
    public DatesSelectedListener datesListener;

    /**
     * Rebuilt on every pick; formats the instant in the device's default zone for the row's main
     * text.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Client time-zone id, read again from IssueNetworking at each pick; an id that Java does not
     * recognise makes TimeZone.getTimeZone fall back to GMT.
     */
    private String timeZoneId;
    private LinearLayout op1ConvertionLayout, op2ConvertionLayout;

    public interface DatesSelectedListener {

        /**
         * Called with the fragment's own selectedDates list, holding one or two epoch-millisecond
         * values with the newest pick first.
         */
        void onDatesSelected(List<Long> selectedList);

    }

    public static AppointmentDatesFragment newInstance() {
        AppointmentDatesFragment dialogoDatePickerFragment = new AppointmentDatesFragment();
        return dialogoDatePickerFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A parent of the wrong type throws ClassCastException, which is only logged, leaving
            // datesListener null.
            datesListener = (DatesSelectedListener) getParentFragment();
        } catch (ClassCastException e) {
            Log.e("TutorSelectingDatesfragment", "onAttach: ClassCastException " + e.getMessage());
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(AppLayouts.dialog_set_appointment_dates, container, false);
        // Reset on every view creation, so earlier choices do not carry over into a recreated
        // view.
        selectedDates = new ArrayList<Long>();
        optionOneDate = null;
        optionTwoDate = null;

        dateOneText = rootView.findViewById(ViewIds.appointment_date_op_1);
        clientDateOneText = rootView.findViewById(ViewIds.client_appointment_date_time_op_1);
        dateTwoText = rootView.findViewById(ViewIds.appointment_date_op_2);
        clientDateTwoText = rootView.findViewById(ViewIds.client_appointment_date_time_op_2);
        op1ConvertionLayout = rootView.findViewById(ViewIds.op_1_client_date_convertion);
        op2ConvertionLayout = rootView.findViewById(ViewIds.op_2_client_date_convertion);
        resetOneButton = rootView.findViewById(ViewIds.reset_op_1);
        resetTwoButton = rootView.findViewById(ViewIds.reset_op_2);

        insertButton = rootView.findViewById(ViewIds.action_insert);
        cancelButton = rootView.findViewById(ViewIds.action_cancel);

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means neither row holds a date; the dialog then stays open with a
                // toast instead of calling the listener.
                if (selectedDates.size() > 0) {
                    datesListener.onDatesSelected(selectedDates);
                    getDialog().dismiss();
                    Toast.makeText(getContext(), "Ahora, esparamos respuesta del cliente", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Al menos una Fecha", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });


        resetOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dateOneText.setText("");

                // The null check keeps a reset of an empty row from touching the list.
                if (optionOneDate != null) {
                    // Removes by value, so if both rows hold the same instant only one of the two
                    // equal entries is removed.
                    selectedDates.remove(optionOneDate);
                    optionOneDate = null;
                }

                op1ConvertionLayout.setVisibility(View.INVISIBLE);
                resetOneButton.setVisibility(View.INVISIBLE);

            }
        });

        resetTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dateTwoText.setText("");
                if (optionTwoDate != null) {
                    selectedDates.remove(optionTwoDate);
                    optionTwoDate = null;
                }

                op2ConvertionLayout.setVisibility(View.INVISIBLE);
                resetTwoButton.setVisibility(View.INVISIBLE);

            }
        });


        dateOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh calendar for each click supplies today's date as the picker's starting
                // day and, through setMinDate below, the earliest day allowed.
                TimeZone timeZone = TimeZone.getDefault();
                Calendar c = Calendar.getInstance(timeZone);

                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);

                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        android.R.style.Theme_DeviceDefault_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(
                                    DatePicker view,
                                    int year,
                                    int monthOfYear,
                                    int dayOfMonth) {

                                Log.d("Date_1_Selected:", "  " + dayOfMonth + "-" + (monthOfYear + 1));

                                Context context = getContext();

                                // Opened from inside the date callback, so year, month and day are
                                // captured for onTimeSet; it starts at 16:00 in 24-hour mode.
                                TimePickerDialog timePickerDialog = new TimePickerDialog(
                                        context,
                                        android.R.style.Theme_Holo_Light_Dialog,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker timePicker, int hour, int minutes) {

                                                // Reuses the click-time calendar, replacing only
                                                // year through minute, so seconds and milliseconds
                                                // keep the values from the click. Example: a click
                                                // at 10:15:42.350 followed by picking 16:00 yields
                                                // 16:00:42.350 on the chosen day.
                                                c.set(year, monthOfYear, dayOfMonth, hour, minutes);
                                                long selectedDate = c.getTimeInMillis();


                                // Shows weekday, day, month and 24-hour time in the device zone.
                                dateFormat = new SimpleDateFormat("EEE, d MMM  HH:mm");
                                dateFormat.setTimeZone(timeZone);
                                String date = dateFormat.format(selectedDate).toString();
                                dateOneText.setText(date);

                                                // The same instant is rendered in the client's zone;
                                                // only the displayed clock differs, not the stored
                                                // milliseconds.
                                                timeZoneId = IssueNetworking.getClientTimeZone();

                                                SimpleDateFormat simpleDateFormat_2 = new SimpleDateFormat("d MMM  HH:mm");
                                                simpleDateFormat_2.setTimeZone(java.util.TimeZone.getTimeZone(timeZoneId));

                                                String perzonalizeTimeZone = simpleDateFormat_2.format(selectedDate).toString();
                                                clientDateOneText.setText("cliente ->> " + perzonalizeTimeZone);

                                                // Replaces this row's previous value, keeping one
                                                // entry per row in the list.
                                                if (optionOneDate != null) {
                                                    selectedDates.remove(optionOneDate);
                                                }
                                                optionOneDate = selectedDate;
                                                // Inserting at index 0 puts the latest pick first,
                                                // whichever row it came from.
                                                selectedDates.add(0, selectedDate);
                                                op1ConvertionLayout.setVisibility(View.VISIBLE);
                                                resetOneButton.setVisibility(View.VISIBLE);
                                            }
                                        }, 16, 00, true);

                                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                timePickerDialog.setTitle(AppStrings.insert_time);
                                timePickerDialog.show();

                            }
                        }, mYear, mMonth, mDay);

                // The minimum is the current moment, so days before today cannot be chosen; today
                // stays selectable, including hours already past, since the time picker sets no
                // limit.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.setTitle(AppStrings.day_for_appointment);
                datePickerDialog.show();

            }

        });


        // Same flow as the first row, but writes to optionTwoDate, dateTwoText and
        // clientDateTwoText, with its own calendar created at click time.
        dateTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimeZone timeZone = TimeZone.getDefault();
                Calendar c = Calendar.getInstance(timeZone);

                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);


                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        android.R.style.Theme_DeviceDefault_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(
                                    DatePicker view,
                                    int year,
                                    int monthOfYear,
                                    int dayOfMonth) {

                                Log.d("Date_1_Selected:", "  " + dayOfMonth + "-" + (monthOfYear + 1));

                                Context context = getContext();

                                TimePickerDialog timePickerDialog = new TimePickerDialog(
                                        context,
                                        android.R.style.Theme_Holo_Light_Dialog,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker timePicker, int hour, int minutes) {

                                                c.set(year, monthOfYear, dayOfMonth, hour, minutes);
                                                long selectedDate = c.getTimeInMillis();


                                dateFormat = new SimpleDateFormat("EEE, d MMM  HH:mm");
                                                dateFormat.setTimeZone(timeZone);
                                String date = dateFormat.format(selectedDate).toString();

                                dateTwoText.setText(date);

                                                timeZoneId = IssueNetworking.getClientTimeZone();

                                                SimpleDateFormat simpleDateFormat_2 = new SimpleDateFormat("d MMM  HH:mm");
                                                simpleDateFormat_2.setTimeZone(java.util.TimeZone.getTimeZone(timeZoneId));

                                                String perzonalizeTimeZone = simpleDateFormat_2.format(selectedDate).toString();
                                                clientDateTwoText.setText("cliente ->> " + perzonalizeTimeZone);


                                                // Only this row's earlier value is removed, so row
                                                // one's entry stays in the list.
                                                if (optionTwoDate != null) {
                                                    selectedDates.remove(optionTwoDate);
                                                }
                                                optionTwoDate = selectedDate;
                                                selectedDates.add(0, selectedDate);
                                                op2ConvertionLayout.setVisibility(View.VISIBLE);
                                                resetTwoButton.setVisibility(View.VISIBLE);
                            }
                        }, 16, 00, true);

        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timePickerDialog.setTitle(AppStrings.insert_time);
        timePickerDialog.show();

                            }
                        }, mYear, mMonth, mDay);

        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.setTitle(AppStrings.day_for_appointment);
        datePickerDialog.show();
    }

});

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Simulates a tap on the first row, so its date picker opens as soon as the fragment
        // starts; onStart also runs again when the host returns to the foreground, which reopens
        // the picker.
        dateOneText.callOnClick();

    }

}
