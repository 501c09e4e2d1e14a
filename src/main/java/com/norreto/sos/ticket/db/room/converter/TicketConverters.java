/*
 * Converts tickets and video records to and from JSON text with Gson so they can be stored in TEXT
 * columns. A null object becomes null text, and text that StringUtils.isEmpty2 rejects becomes a
 * null object.
 */
package com.norreto.sos.ticket.db.room.converter;

import app.util.StringUtils;
import app.upload.ticket.LocalVideo;
import app.upload.ticket.VideoUpload;
import com.norreto.sos.core.model.ticket.Ticket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TicketConverters {

    public static String ticketToJson(Ticket ticket) {
        // Returning null keeps nullable columns empty instead of writing the JSON literal null.
        if (ticket == null) return null;
        Gson gson = new Gson();
        return gson.toJson(ticket);
    }

    public static String localVideoToJson(LocalVideo localVideo) {
        if (localVideo == null) return null;
        Gson gson = new Gson();
        return gson.toJson(localVideo);
    }

    public static String videoUploadToJson(VideoUpload videoUpload) {
        if (videoUpload == null) return null;
        Gson gson = new Gson();
        return gson.toJson(videoUpload);
    }

    public static Ticket jsonToTicket(String json) {
        // Empty input returns null before parsing, so Gson never sees text it would turn into no
        // object.
        if (StringUtils.isEmpty2(json)) return null;
        Gson gson = new Gson();
        // TypeToken supplies the target type; malformed JSON makes fromJson throw rather than
        // return null.
        Type type = new TypeToken< Ticket >() {}.getType();
        return gson.fromJson(json, type);
    }

    public static LocalVideo jsonToLocalVideo(String json) {
        if (StringUtils.isEmpty2(json)) return null;
        Gson gson = new Gson();
        Type type = new TypeToken< LocalVideo >() {}.getType();
        return gson.fromJson(json, type);
    }

    public static VideoUpload jsonToVideoUpload(String json) {
        if (StringUtils.isEmpty2(json)) return null;
        Gson gson = new Gson();
        Type type = new TypeToken< VideoUpload >() {}.getType();
        return gson.fromJson(json, type);
    }
}
