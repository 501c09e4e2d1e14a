/*
 * Gson-mapped video call: state, per-role participant maps and the final composition, also
 * playable through Reproducible once the composition exists.
 */
package com.norreto.sos.core.model.videocall;

import com.norreto.sos.core.model.Reproducible;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class VideoCallSession implements Serializable, Reproducible {

	private static final long serialVersionUID = -3117685618734050515L;

	public static final String STATE_FINISH = "finish";
	
	@Expose
	@SerializedName("state")
	public String state;
	
	@Expose
	@SerializedName("clients_data")
	public Map<String, UserVideoCallData> clientsData;
	
	@Expose
	@SerializedName("tutors_data")
	public Map<String, UserVideoCallData> tutorsData;

	@Expose
	@SerializedName("final_composition")
	public FinalComposition finalComposition;

	/**
	 * Takes the first entry in the map's iteration order, so with several tutors which token wins
	 * depends on the map; null or empty maps give null. getClientAccessToken follows the same rule
	 * for clients.
	 */
	public String getTutorAccessToken() {
		if (tutorsData == null || tutorsData.isEmpty()) {
			return null;
		}
		UserVideoCallData data = tutorsData.values().iterator().next();
		return data.accessToken;
	}

	public String getClientAccessToken() {
		if (clientsData == null
				|| clientsData.isEmpty()) {
			return null;
		}
		UserVideoCallData data = clientsData.values().iterator().next();
		return data.accessToken;
	}

	/**
	 * Both this and getVideoUrl read finalComposition directly, so it must be non-null before
	 * calling them.
	 */
	@Override
	public String getVideoId() {
		return finalComposition.video_id;
	}

	@Override
	public String getVideoUrl() {
		return finalComposition.video_url;
	}

	@Override
	public String getStreamingProvider() {
		return "vimeo";
	}

	/**
	 * Quality is fixed to source rather than read from the data.
	 */
	@Override
	public String getRenderableQuality() { return "source"; }

}
