/*
 * Builds chat row holders from integer view types and wires each one's long press.
 * createHolderForType maps each type to a layout and holder class, and passes role or the lesson
 * list to the holders that take them. createViewHolder wraps it and attaches a listener. For the
 * "admin" role, that listener shows a confirmation dialog whose positive button passes the message
 * to MessageNetworking.resendMessage. For any other role, the long press has no visible effect.
 */
package com.braranex.www.chat.mvp.view.message;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.chat.data.MessageNetworking;
import app.model.chat.ChatMessage;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import java.util.List;

public class MessageViewHolderFactory {
    private LayoutInflater inflater;
    private String role;
    private List<LessonEntity> items;

    public MessageViewHolderFactory(Context context, String role, List<LessonEntity> items) {
        inflater = LayoutInflater.from(context);
        this.role = role;
        this.items = items;
    }

    public MessageChatViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The holder is used without a null check, so viewType must be one that
        // createHolderForType handles.
        final MessageChatViewHolder holder = createHolderForType(parent, viewType);
        // a long press lets an admin confirm and delete the message
        holder.listener = new MessageChatViewHolder.MessageLongClickListener() {
            @Override
            public void onMessageLongClick(final ChatMessage message) {
                if("admin".equals(role)) {
                    Context context = holder.itemView.getContext();
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setMessage(AppStrings.delete_messate_now);
                    // A null listener means "No" only dismisses the dialog.
                    alertBuilder.setNegativeButton("No", null);
                    alertBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only after the positive button is pressed, using the message
                            // captured from the long press.
                            MessageNetworking.getInstance().resendMessage(message);
                        }
                    });
                    alertBuilder.show();
                }
            }
        };
        return holder;
    }

    public MessageChatViewHolder createHolderForType(ViewGroup parent, int viewType) {
        // view types from 100 use the sent layouts, from 1124 the received ones
        switch(viewType) {
            // Each received type equals its sent counterpart plus 1024. For example, sent voice
            // 102 pairs with received voice 1126.
            case 100:
                return new MessageSentChatViewHolder(inflater.inflate(AppLayouts.item_sent_chat, parent, false));
            case 1124:
                return new ReceivedTextViewHolder(inflater.inflate(AppLayouts.item_received_chat, parent, false));
            case 101:
                return new PhotoMessageHolder(inflater.inflate(AppLayouts.item_sent_image_chat, parent, false));
            // Types 101 and 103 share a holder class and differ only in layout: image alone, or
            // image with text.
            case 103:
                return new PhotoMessageHolder(inflater.inflate(AppLayouts.item_sent_image_text_chat, parent, false));
            case 1125:
                return new MessagePhotoViewHolder(inflater.inflate(AppLayouts.item_received_image_chat, parent, false));
            case 1127:
                return new MessagePhotoViewHolder(inflater.inflate(AppLayouts.item_received_image_text_chat, parent, false));
            case 102:
                return new VoiceMessageHolder(inflater.inflate(AppLayouts.item_sent_voice_chat, parent, false), role);
            case 1126:
                return new MessageVoiceViewHolder(inflater.inflate(AppLayouts.item_received_voice_chat, parent, false), role);
            case 104:
                // Both lesson holders get the same list reference the factory was built with.
                return new MessageSentLessonViewHolder(inflater.inflate(AppLayouts.item_sent_lesson_chat, parent, false), items);
            case 105:
                return new MessageSentFileViewHolder(inflater.inflate(AppLayouts.item_sent_file_chat, parent, false));
            case 1129:
                return new MessageFileViewHolder(inflater.inflate(AppLayouts.item_received_file_chat,  parent, false));
            case 1128:
                return new LessonRecommendationViewHolder(inflater.inflate(AppLayouts.item_received_lesson_chat, parent, false), items);
            // Video-call, info and appointment rows use one holder for both directions, and the
            // video-call and appointment holders also get the role.
            case 1131:
            case 107:
                return VideoCallInfoViewHolder.create(parent, inflater, role);
            case 1130:
            case 106:
                return MessageInfoViewHolder.create(parent, inflater);
            case 1133:
            case 109:
                return AppointmentInfoViewHolder.create(parent, inflater, role);
            // Unknown types return null.
            default:
                return null;
        }
    }
}
