/*
 * Gson-mapped, serializable data holder for one page of a subscription pager: its position plus
 * the title, icon and content shown there.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionPaginator implements Serializable {

    @SerializedName("page_position") public Integer pagePosition;
    @SerializedName("title") public String title;
    @SerializedName("icon") public String icon;
    @SerializedName("content") public String content;
}
