/*
 * Implements a board as an ordered list of layers, at most one of them active, and routes element
 * additions, removals, lookups and deselection through the active layer. Layers added here receive
 * the board's id, and listeners are notified on add, remove and clear. Activating a layer through
 * setActiveLayer marks it selected and every other layer unselected. getVisibleElements instead
 * gathers elements from every visible layer in list order.
 */
package app.board;

import app.sketch.core.element.DrawableElement;

import java.util.ArrayList;
import java.util.List;

public class LayerBoard implements Board {
    private String boardId;
    private Layer activeLayer;
    private List<Layer> layers = new ArrayList<>();
    /**
     * Numbers default layer names; it rises on each createLayer call and is not reset by clear.
     */
    private int layerCounter = 1;
    private java.util.List<LayerContainer.Listener> listeners = new java.util.ArrayList<>();

    public LayerBoard(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public Layer getActiveLayer() {
        return activeLayer;
    }

    @Override
    public Layer[] getLayers() {
        return layers.toArray(new Layer[layers.size()]);
    }

    @Override
    public void addLayer(Layer layer) {
        layer.setBoardId(boardId);
        layers.add(layer);
        for (LayerContainer.Listener l : listeners) l.onChanged();
    }

    @Override
    public Layer createLayer() {
        return createNamedLayer("Layer " + layerCounter++);
    }

    /**
     * The first layer created while none is active becomes active, but this path leaves the
     * layers' selected flags unchanged, unlike setActiveLayer.
     */
    public Layer createNamedLayer(String name) {
        Layer layer = new Layer(name);
        addLayer(layer);
        if (activeLayer == null) activeLayer = layer;
        return layer;
    }

    @Override
    public void removeLayer(Layer layer) {
        layers.remove(layer);
        // Removing the active layer leaves none active, so another must be activated before
        // addElement or removeElement, which both go through the active layer.
        if (activeLayer == layer) activeLayer = null;
        for (LayerContainer.Listener l : listeners) l.onChanged();
    }

    @Override
    public void clear() {
        layers.clear();
        activeLayer = null;
        for (LayerContainer.Listener l : listeners) l.onChanged();
    }

    @Override
    public DrawableElement[] getElements() {
        if (getActiveLayer() != null) return getActiveLayer().getAllElements();
        return new DrawableElement[0];
    }

    @Override
    public Layer activateVisible() {
        for (Layer layer : layers) {
            if (layer.isVisible()) {
                setActiveLayer(layer);
                return activeLayer;
            }
        }
        return null;
    }

    @Override
    public DrawableElement[] getVisibleElements() {
        java.util.List<DrawableElement> visible = new java.util.ArrayList<>();
        for (Layer l : layers) {
            if (l.isVisible())
                visible.addAll(java.util.Arrays.asList(l.getAllElements()));
        }
        return visible.toArray(new DrawableElement[visible.size()]);
    }

    // Searches from the topmost element downwards.
    @Override
    public DrawableElement findElementAt(float x, float y) {
        for (int i = getElements().length - 1; i >= 0; i--) {
            DrawableElement el = getElements()[i];
            // Only selectable elements count, so a non-selectable element on top does not hide a
            // selectable one below it.
            if (el.isSelectable() && el.containsPoint(x, y)) return el;
        }
        return null;
    }

    @Override
    public void addElement(DrawableElement e) {
        getActiveLayer().addElement(e);
    }

    @Override
    public void removeElement(DrawableElement e) {
        getActiveLayer().removeElement(e);
    }

    public void setActiveLayer(Layer layer) {
        activeLayer = layer;
        for (Layer l : layers) {
            l.setSelected(l == layer);
        }
    }

    @Override
    public void deselectAll() {
        // Only the active layer's elements are deselected; elements of other layers keep their
        // state.
        for (int i = getElements().length - 1; i >= 0; i--) {
            getElements()[i].setSelected(false);
        }
    }
}
