/*
 * Gson-mapped auth cookie check; valid stays false when the key is absent, and error comes from
 * the base class.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateAuthCookie extends WebServiceResponse implements Serializable {

	@SerializedName("valid")
	public boolean valid;
}
