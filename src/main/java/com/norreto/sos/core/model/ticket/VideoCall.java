/*
 * Loosely typed video call record whose participant data and composition stay plain maps.
 */
package com.norreto.sos.core.model.ticket;

import java.util.Map;

public class VideoCall {

    public Map<String, Object> clients_data;

    public  Map<String, String> final_composition;

    public String state;

    public Map<String, Object> tutors_data;

}
