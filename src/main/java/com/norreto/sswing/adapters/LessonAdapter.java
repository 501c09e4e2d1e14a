/*
 * Lists CourseWithLessons entries as RecyclerView rows bound with the current User, and turns row
 * clicks into calls on a Callback. Each holder gets this adapter as its ViewHolderCallback, and
 * bindHolder maps the holder back to its course by adapter position. setLessons and setUser both
 * redraw every row, since both feed into bind.
 */
package com.norreto.sswing.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Callback;

import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.viewholders.CursoViewHolder;
import com.norreto.sswing.viewholders.ViewHolderCallback;

import java.util.Collections;
import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter<CursoViewHolder> implements ViewHolderCallback {
    private List<CourseWithLessons> lessons = Collections.emptyList();
    private Callback<CourseWithLessons> clickListener;
    private User user;

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder) {
        if (clickListener != null) {
            // A holder that is no longer bound reports a negative position
            // (RecyclerView.NO_POSITION), and the click is then dropped.
            int pos = holder.getAdapterPosition();
            if (pos >= 0) this.clickListener.accept(this.lessons.get(pos));
        }
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CursoViewHolder holder, int position) {
        CourseWithLessons c = lessons.get(position);
        holder.bind(c, user);
    }

    @NonNull
    @Override
    public CursoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CursoViewHolder viewHolder = CursoViewHolder.create(parent);
        viewHolder.setListener(this);
        return viewHolder;
    }

    public void setClickListener(Callback<CourseWithLessons> clickListener) {
        this.clickListener = clickListener;
    }

    public void setUser(User user) {
        this.user = user;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public void setLessons(List<CourseWithLessons> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

}
