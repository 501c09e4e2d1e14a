/*
 * Backs a chat RecyclerView with a message list owned by the caller, optionally led by a profile
 * row. The profile row exists only while profileData is non-null, and offset() shifts every
 * message position by that one row. getMessage turns an adapter position back into a list index;
 * view types, binding and the previous-message lookup all go through it. Message rows get their
 * view type from MessageViewTypes and their holder from MessageViewHolderFactory, while the
 * profile row gets ProfileInfoViewHolder.
 */
package com.braranex.www.chat.mvp.view.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.mvp.view.message.MessageChatViewHolder;
import com.braranex.www.chat.mvp.view.message.MessageViewHolderFactory;
import com.braranex.www.chat.mvp.view.message.ProfileInfoViewHolder;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import java.util.List;
import java.util.Map;

import app.model.chat.ChatMessage;
import app.model.chat.MessageViewTypes;
import app.util.Callback;

/**
 * The messages of an open chat, oldest first. When the room's profile data is set (admin), its
 * card is the first row.
 */
public class MessageChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the profile row. A message type from MessageViewTypes equal to 1 would also
     * create a profile holder, because onCreateViewHolder tests this value first.
     */
    private static final int TYPE_PROFILE = 1;

    /**
     * The list passed in is kept and changed in place by submitMessages and updateMessage, so the
     * caller shares it.
     */
    private final List<ChatMessage> messages;
    private final String role;
    private final MessageViewHolderFactory factory;
    private Map<String, String> profileData;
    private String userAvatar;
    private String issueId;
    private Issue issue;
    private Callback<Void> onHistoryClick;
    private Callback<Void> onAppointmentClick;

    public MessageChatAdapter(Fragment fragment, RecyclerView recyclerView, List<ChatMessage> messages, String role, List<LessonEntity> lessons) {
        this.messages = messages;
        this.role = role;
        // The factory takes its context from the RecyclerView and gets the role and lessons once,
        // so every holder it creates uses them.
        this.factory = new MessageViewHolderFactory(recyclerView.getContext(), role, lessons);
    }

    public void setOnHistoryClick(Callback<Void> onHistoryClick) {
        this.onHistoryClick = onHistoryClick;
    }

    public void setOnAppointmentClick(Callback<Void> onAppointmentClick) {
        this.onAppointmentClick = onAppointmentClick;
    }

    public void setProfileData(Map<String, String> profileData) {
        this.profileData = profileData;
        // A full refresh is needed because setting or clearing profileData adds or removes the
        // first row, which moves every message by one.
        notifyDataSetChanged();
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
        notifyDataSetChanged();
    }

    public void setIssue(String issueId, Issue issue) {
        this.issueId = issueId;
        this.issue = issue;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /** The message shown at this adapter position, null for the profile row or out of range. */
    public ChatMessage getMessage(int position) {
        // Example: with a profile row, position 0 gives index -1 and so null, and position 1 gives
        // the first message.
        int index = position - offset();
        return index >= 0 && index < messages.size() ? messages.get(index) : null;
    }

    /** Messages of the other party not read yet. */
    public int countUnread() {
        int count = 0;
        for (ChatMessage message : messages) {
            // Counts messages not sent by this adapter's role whose status is anything other than
            // READED.
            if (!message.isSentBy(role) && message.getStatus() != ChatMessage.MessageStatus.READED) {
                count++;
            }
        }
        return count;
    }

    public void submitMessages(List<ChatMessage> newMessages) {
        // Clears and refills the same list instance, so getMessages keeps returning the list the
        // adapter shows.
        messages.clear();
        messages.addAll(newMessages);
        notifyDataSetChanged();
    }

    /** Replaces the message with the same id, or adds it at the end. */
    public void updateMessage(ChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId().equals(message.getId())) {
                messages.set(i, message);
                // The reported position adds offset(), e.g. list index 4 is adapter position 5
                // while the profile row is shown.
                notifyItemChanged(i + offset());
                return;
            }
        }
        messages.add(message);
        // The new message goes last; its adapter position is the new size minus one, plus offset.
        notifyItemInserted(messages.size() - 1 + offset());
    }

    private int offset() {
        return profileData != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = getMessage(position);
        if (message == null) {
            return TYPE_PROFILE;
        }
        // Text counts as present only when non-null and non-empty, and is passed as 1 or 0.
        boolean hasText = message.getText() != null && !message.getText().isEmpty();
        return MessageViewTypes.getMessageViewType(message.getType(), hasText ? 1 : 0, message.isSentBy(role), message);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROFILE) {
            return ProfileInfoViewHolder.create(parent);
        }
        return factory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, selects the profile branch.
        if (holder instanceof ProfileInfoViewHolder) {
            ((ProfileInfoViewHolder) holder).bind(profileData, userAvatar, onHistoryClick, onAppointmentClick);
            return;
        }
        ChatMessage message = getMessage(position);
        // For the first message, previous is null whether position - 1 is the profile row or -1,
        // and bindDiff receives that null.
        ChatMessage previous = getMessage(position - 1);
        MessageChatViewHolder messageHolder = (MessageChatViewHolder) holder;
        messageHolder.bind(message);
        messageHolder.bindDiff(message, previous);
    }

    @Override
    public int getItemCount() {
        return messages.size() + offset();
    }
}
