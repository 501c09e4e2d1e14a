/*
 * Gson-mapped reply after marking a lesson viewed: flags for whether it was viewed and whether a
 * score was recorded, the quiz score object, and the view record.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.norreto.sos.core.model.QuizScore;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewedLesson implements Serializable {

    @SerializedName("viewed_lesson")
    public boolean viewedLesson;

    @SerializedName("record_score")
    public boolean recordScore;

    @SerializedName("score_obj")
    public QuizScore score;

    @SerializedName("viewed_obj")
    public ViewedObj viewed_obj;

    /**
     * View record holding a view count plus first and last values stored as long.
     */
    public static class ViewedObj{
        @SerializedName("last")
        public long last;
        @SerializedName("count")
        public int count;
        @SerializedName("first")
        public long first;
    }
}
