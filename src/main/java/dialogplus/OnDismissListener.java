package dialogplus;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * A listener for dismiss event
 */
public interface OnDismissListener extends com.orhanobut.dialogplus.OnDismissListener {

    /**
     * Called when the dialog is dismissed
     *
     * @param dialog The dismissed dialog
     */
    void onDismiss(DialogPlus dialog);
}
