/*
 * Turns a plain View click into an ItemClickListener call that carries the position fixed when the
 * listener was created, so one listener can tell list items apart.
 */
package app.ui.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    final ItemClickListener listener;
    /**
     * This value is fixed at construction; if an item changes position, a new instance is needed
     * to report the new position.
     */
    final int position;

    public PositionClickListener(ItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(position, view);
    }
}
