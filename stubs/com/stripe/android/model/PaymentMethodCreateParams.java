package com.stripe.android.model;

/**
 * Replacement of stripe-android's PaymentMethodCreateParams, written for this app (a billing
 * stand-in that answers unpaid): the card details handed to Stripe.createPaymentMethodSynchronous.
 * The app only passes it through; the card-entry screen that fills it is not in the app.
 */
public final class PaymentMethodCreateParams {
}
