package dialogplus;

import com.orhanobut.dialogplus.DialogPlus;

import android.view.View;

/**
 * A listener for view click events
 */
public interface OnHolderClickListener {

    /**
     * Called when any view of the DialogPlus is clicked.
     *
     * @param dialog The DialogPlus object
     * @param view   The clicked view
     */
    void onViewClick(DialogPlus dialog, View view);
}
