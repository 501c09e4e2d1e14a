/*
 * Vertical list of LessonCompactItemView rows that reuses its children when the lessons change and
 * highlights the row whose lesson id equals the current id. setLessons binds each entity to the
 * row at the same position, adds rows and drops the surplus.
 */
package com.norreto.sos.analisis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.Callback;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sswing.view.LessonCompactItemView;

import java.util.List;

public class RecomendacionesCompactView extends LinearLayout {

    private static final LayoutParams matchParentParams =
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


    /**
     * null means no row is selected; it is compared with each lesson id through Integer.equals.
     */
    private Integer currentLessonId = null;

    /**
     * Handed only to rows that setLessons creates, so it has to be set before those rows are made.
     */
    public Callback<LessonEntity> lessonListener;


    public RecomendacionesCompactView(Context context, AttributeSet attr) {
        super(context, attr);
        initLayout();
    }

    // Mostrar la lección seleccionada.
    private void updateSelection() {
        // Reads view.lesson from every child, so each child must be a bound LessonCompactItemView.
        for (int i = 0; i < getChildCount(); i++) {
            LessonCompactItemView view = LessonCompactItemView.fromView(getChildAt(i));
            view.setSelectedState(Integer.valueOf(view.lesson.id).equals(currentLessonId));
        }
    }

    public void clearSelection() {
        currentLessonId = null;
        updateSelection();
    }


    public void initLayout() {
        setOrientation(VERTICAL);
    }


    public void setCurrentLeccion(int id) {
        currentLessonId = id;
        updateSelection();
    }

    public void setLessons(List<LessonEntity> items) {

        int position = 0;

        for (LessonEntity entity : items) {

            final LessonCompactItemView view;

            if (position >= getChildCount()) {

                view = new LessonCompactItemView(getContext());
                view.clickListener = lessonListener;
                addView(view, matchParentParams);

            } else {
                view = LessonCompactItemView.fromView(getChildAt(position));
            }

            boolean selected = Integer.valueOf(entity.id).equals(currentLessonId);
            view.bind(entity, false, selected, null);

            position++;
        }

        // Drops the rows beyond the new list, e.g. 5 rows and 3 lessons remove 2 rows starting at
        // index 3.
        if (position < getChildCount()) {
            removeViews(position, getChildCount() - position);
        }

        requestLayout();
    }
}
