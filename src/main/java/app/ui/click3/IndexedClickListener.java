/*
 * Binds a fixed index to a click listener, so one ItemClickCallback can serve many views and
 * receive the stored index and the clicked view.
 */
package app.ui.click3;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    final ItemClickCallback callback;
    final int index;

    public IndexedClickListener(ItemClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(index, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }

}
