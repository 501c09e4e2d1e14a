/*
 * Shows chat rooms with an optional leading premium row. setRooms, clearRooms and
 * updateRoomChannel change allRooms, the full set; RoomFilter.apply then rebuilds rooms, the shown
 * subset, by channel path and lowercase text and refreshes the whole list. Positions shift by one
 * while a GoPremiumAction is set. Each room row is bound with its matching ChatChannel and whether
 * it is the current room. Text filtering goes through Filter.filter, which ends in publishResults.
 */
package com.braranex.www.chat.mvp.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.braranex.www.chat.mvp.view.message.PremiumHolder;
import com.braranex.www.chat.mvp.view.message.RoomChatViewHolder;
import com.norreto.sos.core.model.PremiumImage.GoPremiumAction;

import java.util.ArrayList;
import java.util.List;

import app.model.chat.ChatChannel;
import app.model.chat.ChatMessage2;

/**
 * The room list: a "go premium" row first when an action is set, then the rooms that pass the
 * channel and text filters.
 */
public class RoomChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public interface RoomActionListener {
        void onGoPremiumClick(GoPremiumAction action);

        void onRoomClick(View v, ChatMessage2 room);
    }

    /** Posted on the event bus when a room row is chosen. */
    public static class RoomHolder {
        private final ChatMessage2 room;

        public RoomHolder(ChatMessage2 room) {
            this.room = room;
        }

        public ChatMessage2 getRoom() {
            return room;
        }
    }

    private static final int TYPE_PREMIUM = 1;
    private static final int TYPE_ROOM = 0;

    private final String role;
    private final RoomActionListener listener;
    /**
     * Every room received. The shown list below is changed only by RoomFilter.apply.
     */
    private final List<ChatMessage2> allRooms = new ArrayList<>();
    private final List<ChatMessage2> rooms = new ArrayList<>();
    private ChatChannel[] channels = new ChatChannel[0];
    private GoPremiumAction goPremiumAction;
    private String currentRoomId;
    private final RoomFilter filter = new RoomFilter();

    public RoomChatAdapter(String role, RoomActionListener listener) {
        this.role = role;
        this.listener = listener;
    }

    public void setRooms(List<ChatMessage2> newRooms) {
        allRooms.clear();
        allRooms.addAll(newRooms);
        // Re-applies the current channel and text filters so the new rooms are filtered the same
        // way.
        filter.apply();
    }

    public void clearRooms() {
        allRooms.clear();
        filter.apply();
    }

    public void setChannels(ChatChannel[] channels) {
        this.channels = channels == null ? new ChatChannel[0] : channels;
        notifyDataSetChanged();
    }

    public void setGoPremiumAction(GoPremiumAction action) {
        this.goPremiumAction = action;
        notifyDataSetChanged();
    }

    public void setCurrentRoomId(String roomId) {
        this.currentRoomId = roomId;
        notifyDataSetChanged();
    }

    public void notifyRoomChanged(String issueId) {
        // Searches only the shown rooms, so a room hidden by the filters gets no notification.
        // Every room with a matching key is notified, not just the first.
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getKey().equals(issueId)) {
                notifyItemChanged(i + offset());
            }
        }
    }

    public void updateRoomChannel(String issueId, String channel) {
        for (ChatMessage2 room : allRooms) {
            if (room.getKey().equals(issueId) && room.getIssue() != null) {
                // Changes the support channel on the room's issue object itself. The filters are
                // re-applied afterwards because the room may now enter or leave the channel
                // filter.
                room.getIssue().setSupportChannels(channel);
            }
        }
        filter.apply();
    }

    @Override
    public RoomFilter getFilter() {
        return filter;
    }

    private int offset() {
        return goPremiumAction != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the premium row, and only while an action is set.
        return position < offset() ? TYPE_PREMIUM : TYPE_ROOM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PREMIUM) {
            return PremiumHolder.create(parent, goPremiumAction);
        }
        RoomChatViewHolder holder = RoomChatViewHolder.create(parent, role);
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PremiumHolder) {
            ((PremiumHolder) holder).bind(goPremiumAction, listener, true);
            return;
        }
        // Index into the filtered list, e.g. adapter position 3 with the premium row shown is
        // rooms entry 2.
        ChatMessage2 room = rooms.get(position - offset());
        ((RoomChatViewHolder) holder).bind(room, channelOf(room), room.getKey().equals(currentRoomId));
    }

    private ChatChannel channelOf(ChatMessage2 room) {
        String path = room.getIssue() == null ? null : room.getIssue().getSupportChannels();
        for (ChatChannel channel : channels) {
            // Only channels with both channel and subChannel set can match. A room without an
            // issue has a null path and matches none, so the holder gets null.
            if (channel.channel != null && channel.subChannel != null && channel.getChannelPath().equals(path)) {
                return channel;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return rooms.size() + offset();
    }

    /** Filters by channel path (null: all) and by text in the room's title or user. */
    public class RoomFilter extends Filter {
        private String channelPath;
        private String text;

        public void filterByChannel(String channelPath) {
            this.channelPath = channelPath;
            apply();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter.filter runs this off the main thread; the empty result is not used, and
            // publishResults on the main thread does the filtering.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null or empty constraint clears the text filter. Any other constraint is
            // lowercased once here and compared with the lowercased message and username.
            text = constraint == null || constraint.length() == 0 ? null : constraint.toString().toLowerCase();
            apply();
        }

        void apply() {
            rooms.clear();
            for (ChatMessage2 room : allRooms) {
                String path = room.getIssue() == null ? null : room.getIssue().getSupportChannels();
                // A null channelPath lets every room through. Otherwise the room's path must equal
                // it exactly, so rooms without an issue are dropped.
                if (channelPath != null && !channelPath.equals(path)) continue;
                // A room stays when its message or username contains the text, e.g. "ana" matches
                // the username "Mariana".
                if (text != null && !contains(room.getMessage()) && !contains(room.getUsername())) continue;
                rooms.add(room);
            }
            notifyDataSetChanged();
        }

        private boolean contains(String value) {
            return value != null && value.toLowerCase().contains(text);
        }
    }
}
