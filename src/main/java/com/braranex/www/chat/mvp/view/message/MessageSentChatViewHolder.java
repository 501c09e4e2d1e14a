/*
 * Base holder for outgoing messages: after the common binding, it maps the message's delivery
 * status to a check icon.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.widget.ImageView;

import app.common.util.LogUtils;
import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

public class MessageSentChatViewHolder extends MessageChatViewHolder {

    private ImageView checkImage;

    public MessageSentChatViewHolder(View itemView) {
        super(itemView);
        checkImage = itemView.findViewById(ViewIds.doubleCheckIV);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        // A layout without doubleCheckIV is logged, and the row is still bound by the superclass,
        // just without an icon.
        if (checkImage == null) {
            LogUtils.logExceptionMessage("MessageSentChatViewHolder", new RuntimeException("doubleCheckIV is null"));
            return;
        }

        int check;
        switch (message.getStatus()) {
            case SENT:
                check = DrawableIds.ic_check_sent;
                break;
            case RECEIVED:
                check = DrawableIds.ic_check_received;
                break;
            case READED:
                check = DrawableIds.ic_doublecheck;
                break;
            // Any other status hides the icon; INVISIBLE keeps its space so the bubble layout does
            // not shift between statuses.
            default:
                checkImage.setVisibility(View.INVISIBLE);
                return;
        }

        checkImage.setImageResource(check);
        checkImage.setVisibility(View.VISIBLE);
    }
}
