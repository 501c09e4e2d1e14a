/*
 * Gson-mapped support channel with role, channel and sub-channel names, description, icon, display
 * flags and linked product ids; getFirebaseId joins channel and sub-channel into one key.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channel implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("role")
    public String role;

    @SerializedName("channel")
    public String channel;

    @SerializedName("sub_channel")
    public String sub_channel;

    @SerializedName("description")
    public String description;

    /**
     * The JSON key channel_icon fills imageUrl, so the field can be renamed freely but the
     * annotation string must keep matching the JSON.
     */
    @SerializedName("channel_icon")
    public String imageUrl;

    @SerializedName("show_username")
    public boolean show_username;

    @SerializedName("credit_needed")
    public boolean credit_needed;

    @SerializedName("show_tag")
    public boolean show_tag;

    @SerializedName("highlighted")
    public String highlighted;

    @SerializedName("products_id")
    public String[] productsId;

    /** Identifier in the Firebase Data Base */
    public String getFirebaseId() {
        // Both parts must be non-null, because String.concat throws on a null argument; channel
        // "chat" with sub_channel "es" gives "chat-es".
        return channel.concat("-").concat(sub_channel);
    }
}
