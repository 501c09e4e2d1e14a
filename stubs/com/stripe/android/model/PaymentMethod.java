package com.stripe.android.model;

/**
 * Replacement of stripe-android's PaymentMethod, written for this app (a billing stand-in that
 * answers unpaid): a payment method created by Stripe.createPaymentMethodSynchronous.
 */
public class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
