/*
 * Deprecated Gson wrapper whose only content is a server Error.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class ChargeProduct {

    @SerializedName("error")
    public Error error;
}
