/*
 * Callback for a lesson chosen inside a course, receiving the course item and the lesson.
 */
package com.norreto.sswing.viewholders;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

public interface OnLessonSelectedListener {

    void onLessonSelected(ItemEntity curso, LessonEntity lesson);

}
