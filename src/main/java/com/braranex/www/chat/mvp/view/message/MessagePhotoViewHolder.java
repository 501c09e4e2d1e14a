/*
 * Shows a received photo as a rounded image that opens a preview when tapped; one shared
 * PhotoPreviewClickListener instance serves every photo row.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

import com.braranex.www.chat.model.dao.MessageDao;

public class MessagePhotoViewHolder extends MessageChatViewHolder {
    private ImageView photoImage;

    public MessagePhotoViewHolder(View itemView) {
        super(itemView);
        MessageDao messageDao = new MessageDao(itemView.getContext());
        photoImage = itemView.findViewById(ViewIds.photoMessageIV);
        // Because the click listener is shared, bind passes it this view's URL on every bind.
        photoImage.setOnClickListener(PhotoPreviewClickListener.getInstance());
        photoImage.setOnLongClickListener(this);
        ProgressBar progressBar = itemView.findViewById(ViewIds.photoProgressBar);
        TextView counter = itemView.findViewById(ViewIds.counterProgress);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        // Loads the message's file URL, with the insert-photo drawable passed as the fallback
        // resource.
        GlideMessageViewHolder.loadRoundedImage(photoImage, message.getFileUrl(), DrawableIds.ic_round_insert_photo_one);
        PhotoPreviewClickListener.setPreviewUrl(photoImage, message.getFileUrl());
    }
}
