/*
 * One thumbnail size: pixel width and height plus a plain image link and a link with a play
 * button.
 */
package com.norreto.sos.core.model.videocall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbnailLink implements Serializable {

	@SerializedName("width")
	public int width;

	@SerializedName("height")
	public int height;

	@SerializedName("link")
	public String link;

	@SerializedName("link_with_play_button")
	public String link_with_play_button;

}
