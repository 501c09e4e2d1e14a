/*
 * Declares the element operations a drawing board adds to layer management: hit testing, listing,
 * adding, removing and deselecting elements.
 */
package app.board;

import app.sketch.core.element.DrawableElement;

public interface Board extends LayerContainer {
    DrawableElement findElementAt(float x, float y);

    DrawableElement[] getElements();

    DrawableElement[] getVisibleElements();

    void removeElement(DrawableElement element);

    void addElement(DrawableElement element);

    void deselectAll();
}
