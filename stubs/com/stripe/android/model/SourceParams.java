package com.stripe.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of stripe-android's SourceParams, written for this app (a billing stand-in that
 * answers unpaid): the parameters of a SEPA debit source. The owner's setters keep the names that
 * the library's compiled (Kotlin internal) members have, as the app calls them.
 */
public class SourceParams {

    public static class OwnerParams {
        String name;
        String email;
        String phone;
        String line1;
        String city;
        String postalCode;
        String country;

        public void setEmail$payments_core_release(String email) {
            this.email = email;
        }

        public void setPhone$payments_core_release(String phone) {
            this.phone = phone;
        }

        @Override
        public String toString() {
            return "OwnerParams{name=" + name + ", email=" + email + ", phone=" + phone + ", line1=" + line1
                    + ", city=" + city + ", postalCode=" + postalCode + ", country=" + country + "}";
        }
    }

    private final String type;
    private final Map<String, Object> typeData = new HashMap<>();
    private final OwnerParams owner = new OwnerParams();
    private Map<String, ?> extraParams;
    private Map<String, String> metaData;

    private SourceParams(String type) {
        this.type = type;
    }

    public static SourceParams createSepaDebitParams(String name, String iban, String email, String addressLine1,
                                                     String city, String postalCode, String country) {
        SourceParams params = new SourceParams("sepa_debit");
        params.typeData.put("iban", iban);
        params.owner.name = name;
        params.owner.email = email;
        params.owner.line1 = addressLine1;
        params.owner.city = city;
        params.owner.postalCode = postalCode;
        params.owner.country = country;
        return params;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getTypeData() {
        return typeData;
    }

    public OwnerParams getOwner() {
        return owner;
    }

    public void setExtraParams(Map<String, ?> extraParams) {
        this.extraParams = extraParams;
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }

    @Override
    public String toString() {
        return "SourceParams{type=" + type + ", owner=" + owner + ", extraParams=" + extraParams + ", metaData=" + metaData + "}";
    }
}
