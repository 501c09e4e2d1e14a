package com.stripe.android.exception;

/**
 * Replacement of stripe-android's InvalidRequestException, written for this app (a billing stand-in that answers
 * unpaid).
 */
public class InvalidRequestException extends StripeException {
    public InvalidRequestException(String message) {
        super(message);
    }
}
