/*
 * Replacement of CrystalRangeSeekbar's single seekbar change listener, written for this app from its
 * callers (the app's fork passes a flag: true when the value is final, e.g. the thumb was released).
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value, boolean isLast);
}
