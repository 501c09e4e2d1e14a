/*
 * Contract for a holder that fills its views from one item of type T.
 */
package com.braranex.www.chat.mvp.view.message;

public interface MessageBinder<T> {
    void bind(T message);
}
