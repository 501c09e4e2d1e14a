package com.norreto.sswing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that reports open and close events. Opening is taken from the click, and closing from
 * the window getting focus back after the dropdown took it.
 */
public class CustomSpinner extends AppCompatSpinner {
    private SpinnerEventsListener listener;
    private boolean opened = false;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * The flag is cleared before notifying, so a listener that calls isOpened() sees false. A
     * direct call notifies even when the spinner was not open.
     */
    public void close() {
        opened = false;

        if (listener != null) {
            listener.onSpinnerClosed(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        // Only a focus gain while open counts as closing. Focus loss and repeated gains are
        // ignored, so onSpinnerClosed fires once per open.
        if (isOpened() && focus) {
            close();
        }
    }

    @Override
    public boolean performClick() {
        // mark the spinner as opened until the window regains focus
        opened = true;
        if (listener != null) {
            listener.onSpinnerOpened(this);
        }
        // The listener hears about the open before super shows the popup.
        return super.performClick();
    }

    /**
     * Interface definition for a callback to be invoked when a spinner event
     * occurs
     */
    public interface SpinnerEventsListener {
        /**
         * Callback triggered when the spinner is opened
         *
         * @param spinner - reference to the current spinner
         */
        void onSpinnerOpened(Spinner spinner);

        /**
         * Callback triggered in case of <b>close()</b> operation
         *
         * @param spinner - reference to the current spinner
         */
        void onSpinnerClosed(Spinner spinner);
    }

    /**
     * Register the listener which will listen for events
     *
     * @param listener instance of {@link CustomSpinner.SpinnerEventsListener}
     */
    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }
}
