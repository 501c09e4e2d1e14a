/*
 * Gson-mapped payment failure detail with a readable message and a code. ChargeUser uses the
 * message as its second choice of error text.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LastPaymentError implements Serializable {


    @SerializedName("message")
    public String message;

    @SerializedName("code")
    public String code;

    /**
     * Known values of the code field, to compare against the received string.
     */
    public static final class Code {

        public static final String PAYMENT_INTENT_AUTHENTICATION_FAILURE = "payment_intent_authentication_failure";
        public static final String CARD_DECLINED = "card_declined";
    }
}
