package com.norreto.sswing.lesson;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.AuthCookie;

/**
 * Category screen listing lessons; exposes one visible lesson row.
 */
public abstract class LessonListFragment extends CategoryFragment {
    public abstract void setAuthCookie(AuthCookie cookie);
    public abstract RecyclerView.ViewHolder getLessonViewHolder();
    public abstract int getCategoryId();
}
