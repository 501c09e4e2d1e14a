package dialogplus;

/**
 * A listener for dismiss event
 */
public interface OnDismissListener {

    /**
     * Called when the dialog is dismissed
     *
     * @param dialog The dismissed dialog
     */
    void onDismiss(DialogPlus dialog);
}
