package dialogplus;

/**
 * A listener for canceled event
 */
public interface OnCancelListener {

    /**
     * Called when the dialog is cancelled.
     *
     * @param dialog The canceled dialog
     */
    void onCancel(DialogPlus dialog);
}
