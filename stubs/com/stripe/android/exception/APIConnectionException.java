package com.stripe.android.exception;

/**
 * Replacement of stripe-android's APIConnectionException, written for this app (a billing stand-in that answers
 * unpaid).
 */
public class APIConnectionException extends StripeException {
    public APIConnectionException(String message) {
        super(message);
    }
}
