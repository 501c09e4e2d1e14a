/*
 * One call participant's Gson-mapped role, access token and room, camera and participant sids.
 */
package com.norreto.sos.core.model.videocall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserVideoCallData implements Serializable {

	private static final long serialVersionUID = -316053875889187775L;

	@Expose
	@SerializedName("role")
	public String role;
	@Expose
	@SerializedName("access_token")
	public String accessToken;
	/**
	 * These keys are capitalised unlike the others, so the SerializedName values must match the
	 * JSON exactly.
	 */
	@Expose
	@SerializedName("RoomName")
	public String roomName;
	@Expose
	@SerializedName("RoomSid")
	public String roomSid;
	@Expose
	@SerializedName("camera_sid")
	public String cameraSid;
	@Expose
	@SerializedName("participant_sid")
	public String participantSid;

}
