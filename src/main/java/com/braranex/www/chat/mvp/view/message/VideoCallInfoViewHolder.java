/*
 * Shows video-call status messages, and the message text selects the state. "videocall_started"
 * shows the start time with the duration hidden. "videocall_ended" shows the end time and an
 * hours:minutes:seconds duration. "videocall_closed" shows a fixed note whose wording depends on
 * whether role is "admin". The base bind runs first and sets plain text, since linkify is off.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.binding.item.VideoCallItemBindingBase;
import app.model.chat.ChatMessage;

import java.util.Date;

public class VideoCallInfoViewHolder extends MessageChatViewHolder {
    private VideoCallItemBindingBase binding;
    private String role;

    private VideoCallInfoViewHolder(VideoCallItemBindingBase binding, String role) {
        super(binding.getRoot());
        this.binding = binding;
        this.role = role;
    }

    public static VideoCallInfoViewHolder create(ViewGroup parent, LayoutInflater inflater, String role) {
        VideoCallItemBindingBase binding = DataBindingUtil.inflate(inflater, AppLayouts.item_message_info_videocall, parent, false);
        return new VideoCallInfoViewHolder(binding, role);
    }

    @Override
    protected boolean showsAdminLabel() {
        // Forces the margin in the base bindDiff even between messages from the same author.
        return true;
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        String videoInfofromText = message.getText();
        // Text matching none of the three states changes none of these binding views, so they keep
        // whatever they held before.
        boolean isVideoCallStarted = "videocall_started".equals(videoInfofromText);
        if (isVideoCallStarted) {
            String timeDateText = "";
            if (message.getStartTime() != null) {
                // A null start time leaves the timestamp empty.
                timeDateText = ChatMessage.TIME_FORMAT.format(new Date(message.getStartTime()));
            }
            binding.videoCallInfoText.setText(AppStrings.videocall_started);
            binding.timestampText.setText(timeDateText);
            binding.durationContainer.setVisibility(View.GONE);
        } else if ("videocall_ended".equals(videoInfofromText)) {
            String timeDateText = "";
            String durationTimeText = "  ";
            // The duration is computed only when an end time exists. Otherwise the duration text
            // stays two spaces.
            if (message.getEndTime() != null) {
                timeDateText = ChatMessage.TIME_FORMAT.format(new Date(message.getEndTime()));
                if (message.getDuration() != null) {
                    // The duration is in milliseconds. For example, 3,725,000 gives 3725 s, which
                    // is 1 h, 2 min and 5 s, printed as "01:02:05 ". Hours are not capped at 24.
                    long durationInSeconds = message.getDuration() / 1000;
                    long hours = durationInSeconds / 3600;
                    long minutes = (durationInSeconds % 3600) / 60;
                    long seconds = durationInSeconds % 60;
                    durationTimeText = String.format("%02d:%02d:%02d ", hours, minutes, seconds);
                }
            }
            binding.videoCallInfoText.setText(AppStrings.videocall_ended);
            binding.timestampText.setText(" " + timeDateText);
            binding.durationLeftText.setText(" Duración ");
            binding.durationText.setText(durationTimeText);
            binding.durationRightText.setText("");
            binding.durationContainer.setVisibility(View.VISIBLE);
        } else if ("videocall_closed".equals(videoInfofromText)) {
            binding.videoCallInfoText.setText("Listo");
            binding.timestampText.setText("");
            binding.durationText.setText("");
            binding.durationRightText.setText("");
            // The closed state reuses the duration container to show the role-specific note.
            binding.durationContainer.setVisibility(View.VISIBLE);
            if ("admin".equals(role)) {
                binding.durationLeftText.setText("La lectura ha sido enviada al usuario");
            } else {
                binding.durationLeftText.setText(" En unas horas recibirás la video lectura ");
            }
        }
    }

    @Override
    public boolean isLinkifyEnabled() {
        return false;
    }
}
