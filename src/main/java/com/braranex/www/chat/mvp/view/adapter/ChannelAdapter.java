/*
 * Shows an array of ChatChannel as padded TextView rows, each labelled with its description or
 * channel path plus an unread count from a map keyed by channel path. The selection lives in the
 * adapter. A click toggles it, redraws every row and reports the new selection, or null, to the
 * listener. setChannels keeps the selection across new arrays by matching channel paths.
 */
package com.braranex.www.chat.mvp.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.model.chat.ChatChannel;

/**
 * The admin's channel strip: one row per support channel with its unread count. Touching a channel
 * selects it, touching it again clears the selection (null: all channels).
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {

    public interface ChannelSelectListener {
        void onChannelSelected(ChatChannel channel);
    }

    private final Context context;
    private final ChannelSelectListener listener;
    /**
     * Starts as an empty array rather than null, so getItemCount works before setChannels is
     * called.
     */
    private ChatChannel[] channels = new ChatChannel[0];
    private Map<String, Integer> unreadCounts = new HashMap<>();
    private ChatChannel selected;

    public ChannelAdapter(Context context, ChannelSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setChannels(ChatChannel[] channels) {
        // The old selected object may not be in the new array. It is found again by path so the ==
        // check in onBindViewHolder still highlights it, and cleared when no channel has that
        // path. If several channels share the path, the last one wins.
        this.channels = channels == null ? new ChatChannel[0] : channels;
        if (selected != null) {
            String path = selected.getChannelPath();
            selected = null;
            for (ChatChannel channel : this.channels) {
                if (channel.getChannelPath().equals(path)) selected = channel;
            }
        }
        notifyDataSetChanged();
    }

    public void setUnreadCounts(Map<String, Integer> unreadCounts) {
        this.unreadCounts = unreadCounts;
        notifyDataSetChanged();
    }

    /** The channel path of the selected channel, null when none is selected. */
    public String getSelectedChannelName() {
        return selected == null ? null : selected.getChannelPath();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 8 dp converted to pixels with the screen density and truncated, e.g. 8 * 2.0 gives 16
        // px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        final ChatChannel channel = channels[position];
        Integer count = unreadCounts.get(channel.getChannelPath());
        String label = channel.description != null ? channel.description : channel.getChannelPath();
        // Example: label "Sales" with count 3 shows "Sales (3)"; a missing or zero count shows
        // just "Sales".
        holder.text.setText(count != null && count > 0 ? label + " (" + count + ")" : label);
        holder.text.setSelected(channel == selected);
        holder.text.setOnClickListener(v -> {
            // Clicking the selected channel clears it. The full refresh redraws the previously
            // highlighted row as well as this one.
            selected = channel == selected ? null : channel;
            notifyDataSetChanged();
            listener.onChannelSelected(selected);
        });
    }

    @Override
    public int getItemCount() {
        return channels.length;
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ChannelHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
