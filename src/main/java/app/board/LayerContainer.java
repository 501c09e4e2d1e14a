/*
 * Declares how a container creates, adds, lists, activates, removes and clears layers, and how it
 * reports changes.
 */
package app.board;

public interface LayerContainer {
    interface Listener { void onChanged(); }

    Layer createLayer();
    void addLayer(Layer layer);
    Layer[] getLayers();
    Layer getActiveLayer();
    Layer activateVisible();
    void removeLayer(Layer layer);
    void clear();
}
