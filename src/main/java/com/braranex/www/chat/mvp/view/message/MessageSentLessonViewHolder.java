/*
 * Shows an outgoing lesson message and provides the key lookup that both lesson holders use. After
 * the sent-status binding, bindDiff draws the sender header, the lesson image and the underlined
 * title. Taps on the image or the title resolve the lesson again and pass it to the chat config's
 * saveRoom.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.SosChat;
import app.audio.player.TextHelper;
import app.common.util.LogUtils;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;

import java.util.List;

public class MessageSentLessonViewHolder extends MessageSentChatViewHolder implements View.OnClickListener  {
    private ImageView photoImage;
    private TextView lessonText;
    private TextView messageText;
    private List<LessonEntity> lessons;

    public MessageSentLessonViewHolder(View itemView, List<LessonEntity> lessons) {
        super(itemView);
        lessonText = itemView.findViewById(ViewIds.recommendedLessonTV);
        photoImage = itemView.findViewById(ViewIds.photoIV);
        photoImage.setOnClickListener(this);
        messageText = itemView.findViewById(ViewIds.messageChatTV);
        messageText.setOnClickListener(this);
        this.lessons = lessons;
    }

    /**
     * A linear search that returns the first lesson whose id equals the number before the first
     * "-": "42-intro" gives 42, and "42" without a dash also gives 42. A null key or list, an
     * empty key, or a non-numeric prefix such as "abc-1" throws inside the try and is logged,
     * giving null.
     */
    public static LessonEntity findLessonByKey(List<LessonEntity> lessons, String url){
        try {
            // the key starts with the lesson id, followed by "-"
            String lessonStringId = url.split("-")[0];
            int lessonId = Integer.parseInt(lessonStringId);
            for (LessonEntity lesson : lessons) {
                if (lesson.id == lessonId) {
                    return lesson;
                }
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("MessageSentLesson", e);
        }
        return null;
    }

    @Override
    public void bindDiff(ChatMessage message, ChatMessage prevMessage) {
        super.bindDiff(message, prevMessage);
        // The header shows only on the first message or on a change of sender, so a run of
        // messages from one sender shows it once.
        if (prevMessage == null || !prevMessage.getSenderId().equals(message.getSenderId())) {
            lessonText.setVisibility(View.VISIBLE);
        }else{
            lessonText.setVisibility(View.GONE);
        }

        String url = message.getContent();
        LessonEntity lesson = findLessonByKey(lessons, url);
        if (lesson == null) {
            photoImage.setImageDrawable(null);
            messageText.setText("");
        }else{
            // getDisplayName is used as the image source; a failed load shows the configured
            // placeholder.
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
        // The lookup returns null for an unknown key, and that null is what saveRoom receives.
        String url = message.getContent();
        LessonEntity lesson = findLessonByKey(lessons, url);
        SosChat.getConfig().saveRoom(v.getContext(), lesson);
    }
}
