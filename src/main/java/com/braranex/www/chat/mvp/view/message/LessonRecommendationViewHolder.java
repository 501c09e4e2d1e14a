/*
 * Shows a received lesson-recommendation message. The message content is a key that is resolved
 * against the lesson list given at construction, and the matching lesson's image and underlined
 * title are drawn into the row. The lookup goes through
 * MessageSentLessonViewHolder.findLessonByKey, so both lesson holders read keys the same way. A
 * tap on the image or the title resolves the key again and hands the lesson to the chat config's
 * saveRoom.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.SosChat;
import app.audio.player.TextHelper;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;

import java.util.List;

public class LessonRecommendationViewHolder extends MessageChatViewHolder implements View.OnClickListener   {
    private ImageView photoImage;
    private TextView recommendedLessonText;
    private TextView messageText;
    private List<LessonEntity> lessons;

    public LessonRecommendationViewHolder(View itemView, List<LessonEntity> lessons) {
        super(itemView);
        recommendedLessonText = itemView.findViewById(ViewIds.recommendedLessonTV);
        photoImage = itemView.findViewById(ViewIds.photoIV);
        photoImage.setOnClickListener(this);
        messageText = itemView.findViewById(ViewIds.messageChatTV);
        messageText.setOnClickListener(this);
        this.lessons = lessons;
    }

    @Override
    public void bindDiff(ChatMessage message, ChatMessage prevMessage) {
        super.bindDiff(message, prevMessage);
        // The "recommended lesson" header shows only on the first message or when the sender
        // differs from the previous message, so consecutive recommendations from one sender share
        // one header.
        if (prevMessage == null || !prevMessage.getSenderId().equals(message.getSenderId())) {
            recommendedLessonText.setVisibility(View.VISIBLE);
        }else{
            recommendedLessonText.setVisibility(View.GONE);
        }

        String url = message.getContent();
        LessonEntity lesson = MessageSentLessonViewHolder.findLessonByKey(lessons, url);
        // An unresolved key clears both the image and the title, so a reused row never keeps
        // another lesson's content.
        if (lesson == null) {
            photoImage.setImageDrawable(null);
            messageText.setText("");
        }else{
            String lessonImage = lesson.getDisplayName();
            GlideRequestManagers.getRequestManagerFromView(itemView)
                            .load(lessonImage)
                            .error(SosChat.getConfig().getPlaceholderImage())
                            .into(photoImage);
            String lessonTitle = lesson.title;
            messageText.setText(lessonTitle != null ? TextHelper.fromHtml("<a><u>" + lessonTitle + "</u></a>") : "");
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the inherited message field and looks the lesson up again on each tap; the result
        // is null when the key matches no lesson.
        String url = message.getContent();
        LessonEntity lesson = MessageSentLessonViewHolder.findLessonByKey(lessons, url);
        SosChat.getConfig().saveRoom(v.getContext(), lesson);
    }
}
