/*
 * Gson-mapped quiz question with type text, id, prompt, answer list, hint, feedback and a
 * correctIndex string; getQuestionType turns the type text into the QuestionType enum.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;
import java.util.List;

public class LessonQuestion implements Serializable {

    @SerializedName("question_type")
    public String question_type;

    @SerializedName("question_id")
    public int question_id;

    @SerializedName("question")
    public String question;

    @SerializedName("answers")
    public List<String> answers;

    @SerializedName("question_hint")
    public String question_hint;

    @SerializedName("question_feedback")
    public String question_feedback;

    @SerializedName("correctIndex")
    public String correctIndex;

    public enum QuestionType {
        Truefalse, Single, Multiple, Sort, Fillblank
    }

    public QuestionType getQuestionType() {
        if (CoreUtils.hasEmptyValue(question_type)) {
            return null;
        } else {
            // Trims and then capitalises only the first letter, so " MULTIPLE " becomes Multiple;
            // text with no matching constant, such as fill_blank, makes valueOf throw
            // IllegalArgumentException.
            String trim = question_type.trim();
            return QuestionType.valueOf(
                    trim.substring(0, 1).toUpperCase() + trim.substring(1).toLowerCase());
        }
    }
}
