package dialogplus;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * A listener for canceled event
 */
public interface OnCancelListener extends com.orhanobut.dialogplus.OnCancelListener {

    /**
     * Called when the dialog is cancelled.
     *
     * @param dialog The canceled dialog
     */
    void onCancel(DialogPlus dialog);
}
