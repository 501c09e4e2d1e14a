/*
 * Gson-mapped difficulty level with a title, background and text colour strings and a thumbnail
 * visibility flag; the JSON key dificulty_id fills the field difficulty_id.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DifficultyLevel implements Serializable {

    @SerializedName("dificulty_id")
    public String difficulty_id;

    @SerializedName("title")
    public String title;

    @SerializedName("bk_color")
    public String bk_color;

    @SerializedName("txt_color")
    public String txt_color;

    @SerializedName("show_in_thumbnail")
    public boolean show_in_thumbnail;
}
