/*
 * Holder for received text messages: binding is the base class's, with links enabled by default.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;

import app.model.chat.ChatMessage;

public class ReceivedTextViewHolder extends MessageChatViewHolder {
    public ReceivedTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
    }
}
