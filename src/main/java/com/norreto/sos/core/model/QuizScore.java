/*
 * Gson-mapped quiz result with a score, a pass flag, a count, a time and first and last values;
 * the JSON key quiz_pased fills quizPassed.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuizScore implements Serializable {
  @SerializedName("quiz_score") public Double quizScore;
  @SerializedName("quiz_pased") public Boolean quizPassed;
  @SerializedName("count") public int count;
  @SerializedName("quiz_time") public Integer quizTime;
  @SerializedName("first") public long first;
  @SerializedName("last") public long last;
}
