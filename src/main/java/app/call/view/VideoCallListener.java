/*
 * Call events a call screen reports upward: start, stop, reset, end, control changes and
 * picture-in-picture.
 */
package app.call.view;

public interface VideoCallListener {
    void onCallStart();

    void onCallStop();

    void onScreenListenerToggle();

    void onCallReset();

    void onEndCall();

    void onControlTypeChanged(int controlType);

    void onPipToggle();
}
