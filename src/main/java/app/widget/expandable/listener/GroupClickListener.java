package app.widget.expandable.listener;

/**
 * Told the flat position of a clicked group; returns whether the group was expanded.
 */
public interface GroupClickListener {
    boolean onGroupClick(int flatPos);
}
