/*
 * Callback interface with one no-argument hook per step and one for finishing.
 */
package com.norreto.sos.analisis.view;

public interface StepActions {
    void onStepOne();
    void onStepTwo();
    void onStepThree();
    void onFinish();
}
