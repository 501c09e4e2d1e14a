/*
 * Callback for receiving a Matrix whenever it changes.
 */
package ua.lorvatro.zoomabletextureview;

import android.graphics.Matrix;

public interface MatrixListener {

    public void onMatrixChanged(Matrix matrix);
    
}
