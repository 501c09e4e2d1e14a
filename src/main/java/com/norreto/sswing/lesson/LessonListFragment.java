/*
 * Contract for category screens that list lessons: scroll to a navigation entry, expose a lesson
 * row's view holder, and report the category id.
 */
package com.norreto.sswing.lesson;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.NavigationEntry;

public abstract class LessonListFragment extends CategoryFragment {
    public abstract void scrollToTutorialLesson(NavigationEntry tip);
    public abstract RecyclerView.ViewHolder getLessonViewHolder();
    public abstract int getCategoryId();
}
