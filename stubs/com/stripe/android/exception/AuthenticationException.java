package com.stripe.android.exception;

/**
 * Replacement of stripe-android's AuthenticationException, written for this app (a billing stand-in that answers
 * unpaid).
 */
public class AuthenticationException extends StripeException {
    public AuthenticationException(String message) {
        super(message);
    }
}
