/*
 * Shows a chat message whose text is an appointment time as a confirmed-appointment card. The
 * static create inflates the data-binding layout and hands its root to MessageChatViewHolder. bind
 * runs the base bind first, then formats the time in the device's default zone. When role is
 * "admin", the zone abbreviation is included, and a second line is added in the client's zone when
 * IssueNetworking.getClientTimeZone() returns a zone id. Other roles get a shorter format without
 * the zone.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.chat.data.IssueNetworking;
import app.binding.item.AppointmentItemBindingBase;
import app.model.chat.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AppointmentInfoViewHolder extends MessageChatViewHolder {
    private AppointmentItemBindingBase binding;
    private String role;

    private AppointmentInfoViewHolder(AppointmentItemBindingBase binding, String role) {
        super(binding.getRoot());
        this.binding = binding;
        this.role = role;
    }

    /**
     * The role is stored once per holder and decides the text format on every later bind.
     */
    public static AppointmentInfoViewHolder create(ViewGroup parent, LayoutInflater inflater, String role) {
        AppointmentItemBindingBase binding = DataBindingUtil.inflate(inflater, AppLayouts.item_message_info_appointment, parent, false);
        return new AppointmentInfoViewHolder(binding, role);
    }

    /**
     * Returning true makes the base bindDiff show the margin above this card even when the
     * previous message has the same author.
     */
    @Override
    protected boolean showsAdminLabel() {
        return true;
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        // the message text holds the appointment time in milliseconds
        long timeDateText = Long.valueOf(message.getText());
        String titleText = getString2(AppStrings.appointment_date_confirmed) + "\n";
        TimeZone timeZone = TimeZone.getDefault();
        String appointmentText;
        if ("admin".equals(role)) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MM HH:mm aaa z");
            format.setTimeZone(timeZone);
            // DateFormat.format accepts the boxed Long as epoch milliseconds, so no Date object is
            // needed.
            appointmentText = format.format(timeDateText);
            String zoneId = IssueNetworking.getClientTimeZone();
            if (zoneId != null) {
                SimpleDateFormat clientFormat = new SimpleDateFormat("EEE, d MMM  HH:mm");
                clientFormat.setTimeZone(TimeZone.getTimeZone(zoneId));
                // The client line follows the title's newline and is followed by the raw zone id,
                // giving title, client time and zone id on three lines.
                String clientText = getString2(AppStrings.client_appointment_time) + clientFormat.format(timeDateText) + "\n" + zoneId;
                titleText = titleText + clientText;
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM  HH:mm");
            format.setTimeZone(timeZone);
            appointmentText = format.format(timeDateText);
        }
        binding.titleText.setText(titleText);
        // The surrounding spaces pad the timestamp inside its view.
        binding.timestampText.setText(" " + appointmentText + " ");
        // The three duration texts are blanked while their container stays visible.
        binding.durationLeftText.setText("");
        binding.durationText.setText("");
        binding.durationRightText.setText("");
        binding.durationContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Disabling linkify makes the base bind set the millisecond text as plain text.
     */
    @Override
    public boolean isLinkifyEnabled() {
        return false;
    }
}
