package com.stripe.android.exception;

/**
 * Replacement of stripe-android's APIException, written for this app (a billing stand-in that answers
 * unpaid).
 */
public class APIException extends StripeException {
    public APIException(String message) {
        super(message);
    }
}
