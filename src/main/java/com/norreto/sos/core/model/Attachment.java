/*
 * Gson-mapped attachment entry with a numeric id, title, file type, icon, link and subtitle;
 * Leccion holds a list of these under its attachments key.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachment implements Serializable {

  @SerializedName("id")
  public int id;

  @SerializedName("title")
  public String title;

  @SerializedName("file_type")
  public String file_type;

  @SerializedName("icon")
  public String icon;

  @SerializedName("link")
  public String link;

  @SerializedName("subtitle")
  public String subtitle;
}
