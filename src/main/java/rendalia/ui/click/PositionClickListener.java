/*
 * Passes a click on a view to a callback together with the position fixed when the listener was
 * built.
 */
package rendalia.ui.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final PositionClickCallback callback;
    final int position;

    public interface PositionClickCallback {
        void onItemClick(int i, View view);
    }

    /**
     * The position is captured once, so each listener reports the value it was built with.
     */
    public PositionClickListener(PositionClickCallback callback2, int i) {
        this.callback = callback2;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
    }
}
