/*
 * Gson-mapped lesson inside a Curso, carrying texts, three thumbnail sizes, video id and URL,
 * attachments, quiz questions and score, a viewed flag, sharing, support channel and timeline
 * data, and a lesson type compared against the four LESSON_TYPE constants. getMiniatura picks the
 * first thumbnail present from smallest to largest, and getSupportChannelId extracts the part of
 * support_channel after its second dash.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Leccion implements Serializable {

    public static final String LESSON_TYPE_VIDEO = "video";
    public static final String LESSON_TYPE_PDF = "pdf";
    public static final String LESSON_TYPE_SECTION = "section";
    public static final String LESSON_TYPE_QUIZ = "quiz";

    private static final long serialVersionUID = -4348455707513212021L;

    @SerializedName("id_leccion")
    public int id_leccion;

    @SerializedName("orden_leccion")
    public int orden_leccion;

    @SerializedName("nombre_leccion")
    public String nombre_leccion;

    @SerializedName("descripcion_corta")
    public String descripcion_corta;
    @SerializedName("descripcion_larga")
    public String descripcion_larga;

    @SerializedName("duracion")
    public String duracion;

    @SerializedName("miniatura_200x150")
    public String miniatura_200x150;

    @SerializedName("miniatura_295x166")
    public String miniatura_295x166;

    @SerializedName("miniatura_640x360")
    public String miniatura_640x360;

    @SerializedName("video_id")
    public String video_id;

    @SerializedName("video_url")
    public String video_url;

    @SerializedName("attachments")
    public List<Attachment> attachments;

    @SerializedName("acceso_libre")
    public boolean acceso_libre;

    @SerializedName("id_curso")
    @Deprecated
    public int id_curso;

    /**
     * Compared case-insensitively with the LESSON_TYPE constants; Categoria.allLessonsViewed calls
     * equalsIgnoreCase on this field itself, so it needs a value for lessons walked there.
     */
    @SerializedName("lesson_type")
    public String lessonType;

    @SerializedName("proof")
    public boolean proof;

    @SerializedName("questions")
    public List<LessonQuestion> questions;

    /**
     * Read by Categoria.allLessonsViewed for every lesson that is neither a section nor a quiz.
     */
    @SerializedName("viewed")
    public boolean viewed;

    @SerializedName("show_lesson_issue_tab")
    public boolean show_lesson_issue_tab;

    @SerializedName("share_link")
    public String share_link;

    @SerializedName("share_link_message")
    public String share_link_message;

    @SerializedName("new_lesson")
    public boolean new_lesson;

    @SerializedName("support_channel")
    public String support_channel;

    @SerializedName("filter_params")
    public Map<String, String> filter_params;

    @SerializedName("channel_name")
    public String channel_name;

    @SerializedName("channel_avatar")
    public String channel_avatar;

    @SerializedName("down_the_line_timeline_mark")
    public String down_the_line_timeline_mark;

    @SerializedName("timeline_keypoints_marks")
    public String timeline_keypoints_marks;

    @SerializedName("dificulty_level")
    public String dificulty_level;

    @SerializedName("quiz_score")
    public QuizScore quizScore;

    @SerializedName("streaming_provider")
    public String streamingProvider;

    public String getMiniatura() {
        // Tries 200x150, then 295x166, then 640x360, moving on whenever CoreUtils.isBlank reports
        // the current value blank; if all three are blank, the 640x360 value is returned as it is.
        String miniatura = miniatura_200x150;
        if (CoreUtils.isBlank(miniatura)) {
            miniatura = miniatura_295x166;
            if (CoreUtils.isBlank(miniatura)) {
                miniatura = miniatura_640x360;
            }
        }
        return miniatura;
    }

    public String getSupportChannelId() {
        // A split with limit 3 keeps any further dashes in the last piece: "a-b-c-d" gives [a, b,
        // c-d] and returns "c-d", while "a-b" has only two pieces and returns null, as does an
        // empty value.
        String ret = null;
        if (!CoreUtils.hasEmptyValue(support_channel)) {
            String[] splitted = support_channel.split("-", 3);
            if (splitted.length > 2) {
                ret = splitted[2];
            }
        }
        return ret;
    }

}
