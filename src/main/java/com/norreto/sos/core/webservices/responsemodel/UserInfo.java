/*
 * Gson-mapped user reply: every inherited User field plus an error string, typed as a web service
 * response.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.norreto.sos.core.model.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo extends User implements Serializable, IWebServiceResponse {

	@SerializedName("error")
	public String error;

}
