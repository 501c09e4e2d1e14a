/*
 * Copies a Curso model into a new ItemEntity, one plain assignment per field with no conversion,
 * so where each source field lands is set only by the assignments below.
 */
package com.norreto.sos.core.android.db.room.converter;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.model.Curso;

public class CourseConverters {

    /*
     * Course
     * */

    public static ItemEntity toEntity(final Curso input) {
        final ItemEntity result = new ItemEntity();
        // A null input throws NullPointerException on this first read.
        result.id = input.id_curso;
        result.name = input.nombre_curso;
        result.title = input.imagen_curso;
        result.url = input.descripcion;
        result.position = input.orden_curso;
        result.tag = input.service_main_details;
        result.label = input.service_faq;
        result.note = input.service_rules_and_regulation;
        result.completed = input.accordion_expanded;
        result.locked = input.display_course;
        return result;
    }

}
