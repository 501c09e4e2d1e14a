/*
 * Looks up three text views in a parent view and marks them selected cumulatively, so the given
 * step and all earlier ones appear selected.
 */
package com.norreto.sos.analisis.view;

import android.view.View;
import android.widget.TextView;

import com.norreto.sos.analisis.ViewIds;

public class StepIndicator {
    private TextView stepOneView;
    private TextView stepTwoView;
    private TextView stepThreeView;

    public StepIndicator(View parentView) {
        stepOneView = parentView.findViewById(ViewIds.paso1);
        stepTwoView = parentView.findViewById(ViewIds.paso2);
        stepThreeView = parentView.findViewById(ViewIds.paso3);
    }

    /**
     * Step 2 selects the first two views; 0 or less clears all three, and 3 or more selects all
     * three.
     */
    public void setStep(int step) {
        stepOneView.setSelected(step >= 1);
        stepTwoView.setSelected(step >= 2);
        stepThreeView.setSelected(step >= 3);
    }
}
