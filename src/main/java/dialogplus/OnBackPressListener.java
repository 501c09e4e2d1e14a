package dialogplus;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * A listener for back pressed event
 */
public interface OnBackPressListener {

    /**
     * Called on back pressed.
     *
     * @param dialogPlus The back pressed dialog
     */
    void onBackPress(DialogPlus dialogPlus);
}
