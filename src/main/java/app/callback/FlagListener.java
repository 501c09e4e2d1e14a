/*
 * Declares a callback that receives an item value and its new boolean state.
 */
package app.callback;

public interface FlagListener {
     void onFlagChanged(Number itemView, boolean state);
}
