package com.stripe.android.exception;

/**
 * Replacement of stripe-android's StripeException, written for this app (a billing stand-in that
 * answers unpaid): the checked base of the errors that Stripe's calls throw.
 */
public abstract class StripeException extends Exception {
    protected StripeException(String message) {
        super(message);
    }
}
