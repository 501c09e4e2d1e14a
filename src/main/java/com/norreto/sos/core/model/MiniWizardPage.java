/*
 * Gson-mapped page of a small wizard, marked as a page or a button by the two constants, with a
 * title and content, and ordered by page_position so lists of pages can be sorted.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiniWizardPage implements Serializable, Comparable<MiniWizardPage> {

    public final static String TYPE_PAGE = "page";

    public final static String TYPE_BUTTON = "button";

    @SerializedName("page_position")
    public Integer page_position;

    @SerializedName("type")
    public String type; //button - page

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @Override
    public int compareTo(MiniWizardPage o) {
        // Both positions must be non-null, since Integer.compareTo unboxes its argument.
        return this.page_position.compareTo(o.page_position);
    }
}
