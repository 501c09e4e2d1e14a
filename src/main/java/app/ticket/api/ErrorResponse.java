/*
 * Gson model for a server reply that carries only an "error" string.
 */
package app.ticket.api;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error")
    public String error;
}
