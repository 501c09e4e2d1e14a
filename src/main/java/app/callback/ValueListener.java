/*
 * Declares a callback that receives an item value, a position value and a fromUser flag.
 */
package app.callback;

public interface ValueListener {
    void onValueChanged(Number itemView, Number position, boolean fromUser);
}
