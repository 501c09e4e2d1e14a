package com.stripe.android.model;

/**
 * Replacement of stripe-android's PaymentMethod, written for this app (a billing stand-in that
 * answers unpaid): a payment method created by Stripe.createPaymentMethodSynchronous, and the
 * card holder's billing details handed to PaymentMethodCreateParams.
 */
public class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }

    /** The card holder's name. */
    public static final class BillingDetails {
        public final String name;

        private BillingDetails(String name) {
            this.name = name;
        }

        public static final class Builder {
            private String name;

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails(name);
            }
        }
    }
}
