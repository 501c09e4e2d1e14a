package dialogplus;

import com.orhanobut.dialogplus.DialogPlus;

import android.view.View;

/**
 * A listener for list item click
 */
public interface OnAdapterItemClickListener extends com.orhanobut.dialogplus.OnItemClickListener {

    /**
     * Callback method to be invoked when an item in this view has been
     * clicked.
     * <p>
     * @param dialog  The hostable of the clicked item within the AdapterView
     * @param item    The item model of the view that was clicked
     * @param view    The view within the AdapterView that was clicked
     * @param position The position of the view in the list
     */
    void onItemClick(DialogPlus dialog,Object item, View view, int position);
}
