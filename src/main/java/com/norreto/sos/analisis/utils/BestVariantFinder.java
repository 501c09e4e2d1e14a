/*
 * Among variants with the requested quality, returns the one with the largest area (width times
 * height). Returns null when none match or the list is empty.
 */
package com.norreto.sos.analisis.utils;

import app.net.model.VideoFile;

import java.util.ArrayList;

public class BestVariantFinder {

    public static VideoFile findBest(ArrayList<VideoFile> variants, VideoFile.VideoQuality type ) {

        VideoFile best = null;
        for ( VideoFile v:variants ) {

            if (type.equals(v.getQuality())) {

                if( best!=null ) {
                    int best_a = best.width * best.height;
                    int v_a = v.width * v.height;
                    // Ties keep the earlier variant. A 1280x720 seen first stays over a later
                    // 1280x720, but a later 1920x1080 replaces it.
                    if (v_a <= best_a)
                        continue;
                }

                best = v;
            }
        }

        return best;
    }
}
