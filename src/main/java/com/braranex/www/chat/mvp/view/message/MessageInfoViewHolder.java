/*
 * Holder for informational chat messages, inflated through data binding with the info layout. bind
 * only delegates to the base, and linkify is off, so the text is set as plain text.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.ids.AppLayouts;
import app.binding.item.DateItemBindingBase;
import app.model.chat.ChatMessage;

public class MessageInfoViewHolder extends MessageChatViewHolder {

    private MessageInfoViewHolder(DateItemBindingBase binding) {
        super(binding.getRoot());
    }

    public static MessageInfoViewHolder create(ViewGroup parent,
                                               LayoutInflater inflater) {
        // Passing false keeps the view detached so the RecyclerView can attach it later.
        DateItemBindingBase binding = DataBindingUtil.inflate(inflater, AppLayouts.item_message_info, parent, false);
        return new MessageInfoViewHolder(binding);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
    }

    @Override
    public boolean isLinkifyEnabled() {
        return false;
    }

}
