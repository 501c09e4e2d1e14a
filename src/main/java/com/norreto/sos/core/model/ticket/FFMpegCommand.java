/*
 * Holds one set of FFmpeg command strings from JSON, together with the frame threshold they apply
 * to. The threshold is stored in frames as one leading character followed by a number.
 * getCommandForFPS sorts a list by that number and picks the entry for a given frame rate.
 * getCommandWithLogo picks the first entry that carries a logo. Parsing goes through
 * getMinFramesPriv, which turns any failure into -1 so that sorting and selection keep working.
 */
package com.norreto.sos.core.model.ticket;

import com.google.gson.annotations.SerializedName;

import app.network.Logger;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class FFMpegCommand implements Serializable, Comparable<FFMpegCommand> {

    public static final String TAG = "FFMpegCommand";
    @SerializedName("frames")
    public String frames;

    @SerializedName("setpts_factor")
    public Integer setpts_factor;

    @SerializedName("one_video_only")
    public String one_video_only;

    @SerializedName("two_videos_diferent_codec")
    public String two_videos_diferent_codec;

    @SerializedName("two_videos_same_codec")
    public String two_videos_same_codec;

    @SerializedName("video_analysis_post_edition")
    public String video_analysis_post_edition;

    @SerializedName("logo_for_analyzed_video")
    public FFMpegLogo logo_for_analyzed_video;

    /**
     * Sorts the caller's list in place, ascending by threshold. It then keeps the last command
     * whose threshold is positive and not above fps, which is the highest threshold the rate
     * reaches. For thresholds 24, 30 and 60 and fps 45, it takes 24, then 30, and skips 60, so the
     * 30 entry is returned. The result is null when fps is below every threshold.
     */
    public static FFMpegCommand getCommandForFPS(List<FFMpegCommand> commands, int fps){
        Collections.sort(commands);
        FFMpegCommand bestOption = null;
        for (FFMpegCommand command : commands) {
            int minFrames = command.getMinFramesPriv();
            // Entries whose frames could not be parsed sort first with -1 and are never chosen;
            // neither is an entry with a threshold of 0.
            if (minFrames > 0 && fps >= minFrames) {
                bestOption = command;
            }
        }
        return bestOption;
    }


    /**
     * Returns the first entry with a non-null logo, or null if none has one.
     */
    public static FFMpegCommand getCommandWithLogo(List<FFMpegCommand> logoCommand) {

        for (FFMpegCommand item : logoCommand) {
            if (item.logo_for_analyzed_video != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * A null or empty frames value, or a rest that is not an integer, throws inside getMinFrames.
     * The exception is logged under TAG and -1 is returned.
     */
    private int getMinFramesPriv(){
        int minFrames = -1;
        try{
            minFrames = getMinFrames();
        }catch (Exception e){
            Logger.logException(TAG, e);
        }
        return minFrames;
    }

    @Override
    public int compareTo(FFMpegCommand o) {
        // Each comparison parses both sides again, so a bad frames value is logged once per
        // comparison during sorting.
        return Integer.compare(getMinFramesPriv(), o.getMinFramesPriv());
    }

    public int getMinFrames() {
        // the leading character is skipped, the rest is the frame count
        char operador = frames.charAt(0);
        String numero = frames.substring(1);
        // For example, a leading character followed by 30 gives 30.
        return Integer.parseInt(numero);
    }

    @Override
    public String toString() {
        return "FFMpegCommand{" +
                "frames='" + frames + '\'' +
                ", setpts_factor='" + setpts_factor + '\'' +
                ", one_video_only='" + one_video_only + '\'' +
                ", two_videos_diferent_codec='" + two_videos_diferent_codec + '\'' +
                ", two_videos_same_codec='" + two_videos_same_codec + '\'' +
                '}';
    }
}
