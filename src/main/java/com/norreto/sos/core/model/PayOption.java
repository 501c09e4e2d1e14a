/*
 * Gson-mapped payment option with a gateway, type, wait time, description, image, an enable flag,
 * chat messages, success message title and body, and for SEPA debit a list of mini wizard pages
 * plus an authorization message.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayOption implements Serializable {

    public final static String TYPE_CREDIT_CARD = "credit_card";
    public final static String TYPE_SEPA_DEBIT = "sepa_debit";
    public final static String TYPE_PAYPAL = "pay_pal";
    public final static String TYPE_BANK_TRANSFER = "bank_transfer";

    @SerializedName("gate_way")
    public String gate_way;

    @SerializedName("type")
    public String type;

    @SerializedName("wait_time")
    public String wait_time;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String image;

    /**
     * Gson leaves a primitive field at its Java default when the key is absent, so an option
     * without enable reads as disabled.
     */
    @SerializedName("enable")
    public boolean enable;

    @SerializedName("chat_mensaje")
    public String chat_mensaje;

    @SerializedName("chat_mensaje_final")
    public String chat_mensaje_final;
    /**
     * Title of the message to show when user completes payment successfully
     */
    @SerializedName("payment_successful_message_title")
    public String payment_successful_message_title;
    /**
     * Body of the message to show when user completes payment successfully
     */
    @SerializedName("payment_successful_message_body")
    public String payment_successful_message_body;
    /**
     * MiniWizardPage compares by page_position, so this list can be put in page order with
     * Collections.sort once every position is set.
     */
    @SerializedName("mini_wizard_sepa_debit")
    public List<MiniWizardPage> miniWizardSepaDebit;
    @SerializedName("sepa_authorization_message")
    public String sepa_authorization_message;
}
