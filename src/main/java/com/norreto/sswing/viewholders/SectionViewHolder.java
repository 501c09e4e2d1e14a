/*
 * Child row of the expandable course list that shows only a section heading, inflated from the
 * `list_item_leccion_section` layout and filled from a lesson entity.
 */
package com.norreto.sswing.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import app.resources.LayoutResources;
import app.resources.ResourceIds;

public class SectionViewHolder extends app.widget.expandable.holder.ChildViewHolder {

    private TextView title;

    public SectionViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(ResourceIds.list_item_leccion_txTitulo);
    }

    public static final SectionViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.list_item_leccion_section, parent, false);
        return new SectionViewHolder(view);
    }

    /**
     * The heading comes from the lesson's `title` field, and the lesson must not be null.
     */
    public void bindTitle(LessonEntity lesson) {
        title.setText(lesson.title);
    }
}
