/*
 * Gson-mapped reply for ticket deletion that adds the server's "msg" and "error" text to the base
 * success result.
 */
package com.norreto.sos.analisis.api;

import com.norreto.sos.core.webservices.responsemodel.ResultadoSuccess;
import com.google.gson.annotations.SerializedName;

public class DeleteTicketResponse extends ResultadoSuccess {
    @SerializedName("msg")
    public String message;

    @SerializedName("error")
    public String errorMessage;
}
