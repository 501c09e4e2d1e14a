package com.norreto.sos.analisis.utils;

import f.q.a.j.a;

import java.util.ArrayList;

public class BestVariantFinder {

    /**
     * Returns null when no variant matches. Among matches, the largest c*d wins; ties keep the
     * earlier one, so 2x3 beats a later 3x2.
     */
    public static a findBest(ArrayList<a> variants, a.a_2 type ) {

        a best = null;
        for ( a v:variants ) {

            if (type.equals(v.a())) {

                if( best!=null ) {
                    int best_a = best.c * best.d;
                    int v_a = v.c * v.d;
                    if (v_a <= best_a)
                        continue;
                }

                best = v;
            }
        }

        return best;
    }
}
