/*
 * Gson-mapped result of a finished call composition: media link, composition sid, status,
 * timestamp, the stored video's id and URL, and the text fields comentarios, diagnostico and
 * recomendaciones.
 */
package com.norreto.sos.core.model.videocall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinalComposition implements Serializable {

	private static final long serialVersionUID = -5654023968094089736L;
	private static final String TAG = "FinalComposition";

	/**
	 * Expose only matters to a Gson built to skip unexposed fields; all fields here carry it.
	 */
	@Expose
	@SerializedName("twilio_media_link")
	public String twilioMediaLink;
	@Expose
	@SerializedName("composition_sid")
	public String compositionSid;
	@Expose
	@SerializedName("timestamp")
	public String timestamp;
	@Expose
	@SerializedName("status")
	public String status;
	@Expose
	@SerializedName("video_url")
	public String video_url;
	@Expose
	@SerializedName("video_id")
	public String video_id;

	@Expose
	@SerializedName("comentarios")
	public String comentarios;

	@Expose
	@SerializedName("diagnostico")
	public String diagnostico;

	@Expose
	@SerializedName("recomendaciones")
	public String recomendaciones;


	public ThumbnailLink getThumbnail() {
		return null;
	}

}
