package com.stripe.android.model;

/**
 * Replacement of stripe-android's Source, written for this app (a billing stand-in that answers
 * unpaid): a payment source created by Stripe.createSourceSynchronous.
 */
public class Source {
    private final String id;
    private final String type;

    public Source(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
