/*
 * Forwards a view click to a callback together with the position fixed when the listener was
 * created, so the reported position does not follow later changes to the list.
 */
package app.ui.click2;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }

    final ItemClickCallback callback;
    final int position;

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }
}
