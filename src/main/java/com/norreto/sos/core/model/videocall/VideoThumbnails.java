/*
 * Gson-mapped thumbnail set with an image uri, flags and a list of sizes, from which the first
 * usable link is picked.
 */
package com.norreto.sos.core.model.videocall;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;
import java.util.List;

public class VideoThumbnails implements Serializable {

	@SerializedName("uri")
	public String uri;
	@SerializedName("active")
	public boolean active;
	@SerializedName("type")
	public boolean type;
	@SerializedName("resource_key")
	public String resource_key;
    @SerializedName("sizes")
    public List<ThumbnailLink> sizes;

    /**
     * Returns the first entry whose link CoreUtils.hasEmptyValue does not flag, else null; sizes
     * must be non-null.
     */
    public ThumbnailLink getThumbnail() {
        for (ThumbnailLink link : sizes) {
            if (!CoreUtils.hasEmptyValue(link.link)) {
                return link;
            }
        }
        return null;
    }

}
