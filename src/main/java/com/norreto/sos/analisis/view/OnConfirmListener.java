/*
 * Single-method callback with no arguments or result, usable as a lambda.
 */
package com.norreto.sos.analisis.view;

public interface OnConfirmListener {
    void onConfirm();
}
