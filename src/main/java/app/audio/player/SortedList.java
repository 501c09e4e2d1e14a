/*
 * Keeps elements in comparator order in a backing ArrayList. Each single add appends and then
 * re-sorts, ignoring the requested index. addAll turns sorting off so that its per-element adds
 * only append, then sorts once at the end.
 */
package app.audio.player;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class SortedList<E> extends AbstractList<E> {

    private ArrayList<E> items;
    private Comparator<E> comparator;
    /**
     * When false, add appends without sorting; only addAll turns it off, and only for its own
     * duration.
     */
    private boolean sorted = true;

    public SortedList(Comparator<E> comparator) {
        this.items = new ArrayList<E>();
        this.comparator = comparator;
    }

    @Override
    public void add(int location, E object) {
        items.add(object);
        if (sorted) {
            Collections.sort(items, comparator);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        sorted = false;
        // The inherited addAll calls add for each element, which appends here because sorting is
        // off.
        boolean ret = super.addAll(collection);
        Collections.sort(items, comparator);
        sorted = true;
        return ret;
    }

    /**
     * Leaves the order broken until sort() or a sorting add runs.
     */
    public void appendUnsorted(E object) {
        items.add(object);
    }

    public void clear() {
        items.clear();
    }

    public boolean contains(Object object) {
        return items.contains(object);
    }

    public void sort() {
        Collections.sort(items, comparator);
    }

    public E get(int location) {
        return items.get(location);
    }

    public E remove(int location) {
        return items.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return items.remove(object);
    }

    public int size() {
        return items.size();
    }
}
