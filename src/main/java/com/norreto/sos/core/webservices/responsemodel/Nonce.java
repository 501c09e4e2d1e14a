/*
 * Gson-mapped reply holding a nonce, the controller and method names returned with it, or an error
 * string.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Nonce implements Serializable {
	private static final long serialVersionUID = -3310661993734792656L;

	@SerializedName("nonce")
	public String nonce;

	@SerializedName("controller")
	public String controller;

	@SerializedName("method")
	public String method;

	@SerializedName("error")
	public String error;
}
