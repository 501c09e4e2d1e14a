/*
 * Turns lesson data into JSON text and back, and copies a Leccion model into a LessonEntity.
 * Attachment and question lists are decoded through fromJson2 with a TypeToken, so their elements
 * come back as the right classes, while quiz scores use a plain Class. Every method builds its own
 * Gson and keeps no state.
 */
package com.norreto.sos.core.android.db.room.converter;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.Attachment;
import com.norreto.sos.core.model.Leccion;
import com.norreto.sos.core.model.LessonQuestion;
import com.norreto.sos.core.model.QuizScore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.CoreUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LessonConverters {

    /*
     * Lesson
     * */

    public static String toJsonAttachments(final List<Attachment> attachmentList) {
        // A null list serializes to the text null, not to a null String.
        final Gson gson = new Gson();
        final String string = gson.toJson(attachmentList);
        return string;
    }

    public static List<Attachment> fromJsonAttachments(final String attachmentListString) {
        List<Attachment> attachmentList;
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds Attachment objects instead of generic maps.
        final Type objectType = new TypeToken<ArrayList<Attachment>>() {
        }.getType();
        attachmentList = fromJson2(attachmentListString, objectType);
        return attachmentList;
    }

    /**
     * O is taken from the caller's assignment and is never checked against objectType, so a
     * mismatch surfaces as a ClassCastException in the caller rather than here; empty input
     * returns null without calling Gson.
     */
    public static <O> O fromJson2(final String jsonString, final Type objectType) {
        final Gson gson = new Gson();

        O objetoSalida = null;
        if (!CoreUtils.hasEmptyValue(jsonString)) {
            objetoSalida = gson.fromJson(jsonString, objectType);
        }
        return objetoSalida;
    }

    public static String toJsonQuestions(final List<LessonQuestion> questions) {
        final Gson gson = new Gson();
        final String string = gson.toJson(questions);
        return string;
    }

    public static List<LessonQuestion> fromJsonQuestions(final String stringQuestions) {
        List<LessonQuestion> questions;
        final Type objectType = new TypeToken<ArrayList<LessonQuestion>>() {
        }.getType();
        questions = fromJson2(stringQuestions, objectType);
        return questions;
    }

    /**
     * Unlike the list readers there is no empty check here; Gson returns null for null text.
     */
    public static QuizScore fromJsonQuizScore(final String stringQuizScore) {
        final Gson gson = new Gson();
        final QuizScore quizScore = gson.fromJson(stringQuizScore, QuizScore.class);
        return quizScore;
    }

    public static String toJsonQuizScore(final QuizScore score) {
        final Gson gson = new Gson();
        final String stringQuizScore = gson.toJson(score);
        return stringQuizScore;
    }

    /**
     * Each field is copied by plain assignment, so the attachment and question lists and the quiz
     * score are the same objects the model holds, and a change to one shows in the other.
     */
    public static LessonEntity toEntity(final Leccion input) {
        final LessonEntity result = new LessonEntity();
        result.id = input.id_leccion;
        result.title = input.nombre_leccion;
        result.description = input.support_channel;
        result.published = input.viewed;
        result.locked = input.new_lesson;
        result.completed = input.proof;
        result.videoUrl = input.video_url;
        result.videoId = input.video_id;
        result.hasVideo = input.acceso_libre;
        result.streamingProvider = input.duracion;
        result.subtitle = input.descripcion_corta;
        result.keywords = input.descripcion_larga;
        result.displayName = input.miniatura_200x150;
        result.alternateName = input.miniatura_295x166;
        result.fallbackName = input.miniatura_640x360;
        result.summary = input.share_link_message;
        result.objectives = input.share_link;
        result.duration = input.orden_leccion;
        result.thumbnail = input.lessonType;
        result.provider = input.streamingProvider;
        result.resource = input.channel_name;
        result.notes = input.channel_avatar;
        result.author = input.dificulty_level;
        result.language = input.down_the_line_timeline_mark;
        result.reviewed = input.show_lesson_issue_tab;
        result.attachments = input.attachments;
        result.questions = input.questions;
        result.quizScore = input.quizScore;
        result.metadata = input.filter_params;
        result.extra = input.timeline_keypoints_marks;
        return result;
    }

}
