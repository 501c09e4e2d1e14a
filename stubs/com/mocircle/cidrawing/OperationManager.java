/*
 * Replacement of cidrawing's operation manager (com.mocircle.cidrawing, the app's fork), written for
 * this app from its callers: the undo and redo history of the elements drawn on a board; each step
 * keeps the time it was drawn, which the app compares between two boards.
 */
package com.mocircle.cidrawing;

import com.mocircle.cidrawing.board.Layer;
import com.mocircle.cidrawing.model.shape.Shape;

import java.util.ArrayDeque;
import java.util.Deque;

public class OperationManager {

    static final class Step {
        final Layer layer;
        final Shape element;

        Step(Layer layer, Shape element) {
            this.layer = layer;
            this.element = element;
        }
    }

    private final Deque<Step> undoSteps = new ArrayDeque<>();
    private final Deque<Step> redoSteps = new ArrayDeque<>();

    void added(Layer layer, Shape element) {
        undoSteps.push(new Step(layer, element));
        redoSteps.clear();
    }

    void clear() {
        undoSteps.clear();
        redoSteps.clear();
    }

    public boolean canUndo() {
        return !undoSteps.isEmpty();
    }

    public boolean canRedo() {
        return !redoSteps.isEmpty();
    }

    /** Time of the step that undo would take back, or -1 when there is none. */
    public long getUndoTimestamp() {
        return undoSteps.isEmpty() ? -1L : undoSteps.peek().element.getTime();
    }

    /** Time of the step that redo would put back, or -1 when there is none. */
    public long getRedoTimestamp() {
        return redoSteps.isEmpty() ? -1L : redoSteps.peek().element.getTime();
    }

    boolean undo() {
        Step step = undoSteps.poll();
        if (step == null) {
            return false;
        }
        step.layer.removeElement(step.element);
        redoSteps.push(step);
        return true;
    }

    boolean redo() {
        Step step = redoSteps.poll();
        if (step == null) {
            return false;
        }
        step.layer.addElement(step.element);
        undoSteps.push(step);
        return true;
    }
}
