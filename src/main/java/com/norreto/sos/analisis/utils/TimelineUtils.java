package com.norreto.sos.analisis.utils;

import f.g.b.e_2;

public class TimelineUtils {

    /**
     * With one null argument, the other gets a(). With both present, compares c().c() values.
     */
    public static void seekEarlier(e_2 a, e_2 b) {
        if (a == null && b == null) {
            // NoAction
            return;
        }

        // Will use valid timelines only ...
        if (a != null) {
            if( b==null ) {
                a.a();
                return;
            }
        } else {
            b.a();
            return;
        }

        // Both timelines are ready ...

        // Will use long times to choose the best ...
        long a_t = a.c().c();
        long b_t = b.c().c();

        // Negative times count as unusable. Equal times pick b, so a_t=5, b_t=5 calls b.a(), and
        // a_t=-1, b_t=3 also picks b.
        if( b_t<0 || (a_t>=0 && a_t<b_t) ) {
            // a is the best ...
            a.a();
            return;
        }

        // b is the optimal ...
        b.a();
    }

    public static void seekLater(e_2 a, e_2 b) {
        if (a == null && b == null) {
            // NoAction
            return;
        }

        // Will use valid timelines only ...
        if (a != null) {
            if( b==null ) {
                a.b();
                return;
            }
        } else {
            b.b();
            return;
        }

        // Both timelines are ready ...

        // Will use long times to choose the best ...
        long a_t = a.c().d();
        long b_t = b.c().d();

        // Same rule mirrored: the larger non-negative d() wins, and ties go to b.
        if( b_t<0 || (a_t>=0 && a_t>b_t) ) {
            // a is the best ...
            a.b();
            return;
        }

        // b is the optimal ...
        b.b();
    }

}
