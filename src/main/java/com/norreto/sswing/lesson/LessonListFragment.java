package com.norreto.sswing.lesson;

import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.android.base.auth.AuthState;

/**
 * Category screen listing lessons; exposes one visible lesson row.
 */
public abstract class LessonListFragment extends CategoryFragment {
    public abstract void setAuthCookie(AuthState cookie);
    public abstract RecyclerView.ViewHolder getLessonViewHolder();
    public abstract int getCategoryId();
}
