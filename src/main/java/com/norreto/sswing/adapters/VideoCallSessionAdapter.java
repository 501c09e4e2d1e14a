/*
 * Lists video call sessions, tagging each row with its session so one click listener, the adapter
 * itself, can read the tag and pass the session to sessionClickListener. setSessions diffs the old
 * and new lists and dispatches item-level updates instead of redrawing everything.
 */
package com.norreto.sswing.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Callback;

import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.norreto.sswing.viewholders.VideoItemHolder;

import java.util.Collections;
import java.util.List;

public class VideoCallSessionAdapter extends RecyclerView.Adapter<VideoItemHolder> implements View.OnClickListener {
    /**
     * Starts as an empty list, so the list shows no rows before setSessions.
     */
    List<VideoCallSession> sessions = Collections.emptyList();
    public Callback<VideoCallSession> sessionClickListener;

    @Override
    public int getItemCount()
    {
        return sessions.size();
    }

    @Override
    public void onBindViewHolder(VideoItemHolder holder, int position)
    {
        VideoCallSession session = sessions.get(position);
        holder.bind(session);
        // The tag is how onClick finds the session without a position lookup.
        holder.itemView.setTag(session);
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        VideoItemHolder holder = VideoItemHolder.create(parent);
        // Every row shares this adapter as its click listener.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void setSessions(List<VideoCallSession> newSessions)
    {
        final List<VideoCallSession> oldSessions = sessions;
        // The new list is stored before dispatching, so rows rebound after the notifications read
        // the new sessions.
        sessions = newSessions;

        DiffUtil.calculateDiff(new DiffUtil.Callback()
        {
            @Override
            public int getOldListSize()
            {
                return oldSessions.size();
            }

            @Override
            public int getNewListSize() {
                return newSessions.size();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
            {
                // Contents count as unchanged whenever identity matches, so a session with the
                // same timestamp but other changed fields is not rebound.
                return areItemsTheSame(oldItemPosition, newItemPosition);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
            {
                VideoCallSession oldItem = oldSessions.get(oldItemPosition);
                VideoCallSession newItem = newSessions.get(newItemPosition);
                // Sessions are identified by their final composition's timestamp.
                return oldItem.finalComposition.timestamp.equals(newItem.finalComposition.timestamp);
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public void onClick(View view)
    {
        // Clicks are ignored when no listener is set.
        if (sessionClickListener != null)
        {
            VideoCallSession session = (VideoCallSession) view.getTag();
            sessionClickListener.accept(session);
        }
    }
}
