/*
 * Abstract base that gives response models a shared error string; Contenido and ValidateAuthCookie
 * extend it.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class WebServiceResponse implements Serializable, IWebServiceResponse{

	@SerializedName("error")
	public String error;

}
