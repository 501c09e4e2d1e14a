/*
 * Pairs a logo image value with an ffmpg_comand string; FFMpegCommand.getCommandWithLogo selects
 * the first command holding one.
 */
package com.norreto.sos.core.model.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FFMpegLogo implements Serializable {

    @SerializedName("image")
    public String image;

    @SerializedName("ffmpg_comand")
    public String ffmpg_comand;

}
