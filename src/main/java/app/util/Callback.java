/*
 * Single-method consumer that receives one value of type E.
 */
package app.util;

public interface Callback<E> {
    void accept(E value);
}
