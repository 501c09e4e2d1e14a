package com.norreto.sos.analisis.utils;

import com.mocircle.cidrawing.DrawingBoard;

public class TimelineUtils {

    /**
     * With one null argument, the other gets undo(). With both present, compares
     * getOperationManager().getUndoTimestamp() values.
     */
    public static void seekEarlier(DrawingBoard a, DrawingBoard b) {
        if (a == null && b == null) {
            // NoAction
            return;
        }

        // Will use valid timelines only ...
        if (a != null) {
            if( b==null ) {
                a.undo();
                return;
            }
        } else {
            b.undo();
            return;
        }

        // Both timelines are ready ...

        // Will use long times to choose the best ...
        long a_t = a.getOperationManager().getUndoTimestamp();
        long b_t = b.getOperationManager().getUndoTimestamp();

        // Negative times count as unusable. Equal times pick b, so a_t=5, b_t=5 calls b.undo(), and
        // a_t=-1, b_t=3 also picks b.
        if( b_t<0 || (a_t>=0 && a_t<b_t) ) {
            // a is the best ...
            a.undo();
            return;
        }

        // b is the optimal ...
        b.undo();
    }

    public static void seekLater(DrawingBoard a, DrawingBoard b) {
        if (a == null && b == null) {
            // NoAction
            return;
        }

        // Will use valid timelines only ...
        if (a != null) {
            if( b==null ) {
                a.redo();
                return;
            }
        } else {
            b.redo();
            return;
        }

        // Both timelines are ready ...

        // Will use long times to choose the best ...
        long a_t = a.getOperationManager().getRedoTimestamp();
        long b_t = b.getOperationManager().getRedoTimestamp();

        // Same rule mirrored: the larger non-negative getRedoTimestamp() wins, and ties go to b.
        if( b_t<0 || (a_t>=0 && a_t>b_t) ) {
            // a is the best ...
            a.redo();
            return;
        }

        // b is the optimal ...
        b.redo();
    }

}
