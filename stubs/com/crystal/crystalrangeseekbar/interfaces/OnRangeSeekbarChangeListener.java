/*
 * Replacement of CrystalRangeSeekbar's range change listener, written for this app from its callers
 * (the app's fork passes a third flag: true when the value is final, e.g. the thumb was released).
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue, boolean isLast);
}
