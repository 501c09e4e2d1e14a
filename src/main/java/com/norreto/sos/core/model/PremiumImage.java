/*
 * Gson-mapped premium promotion data: an active flag string, a main promo and a list of
 * call-to-action entries, each with an image link, an age condition and an event name;
 * getGoPremiumAction returns the first entry whose condition the given age meets.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PremiumImage {

    @SerializedName("premium_active")
    public String premiumActive;

    @SerializedName("main_promo")
    public String mainPromo;

    @SerializedName("go_premium_call_to_action")
    public List<GoPremiumAction> go_premium_actions;

    /**
     * Returns the GoPremiumAction from 'go_premium_actions' that satisfy an age interval
     *
     * @param age for comparing
     * @return GoPremiumAction which age condition is satisfied
     */
    public GoPremiumAction getGoPremiumAction(int age) {
        // Entries are tested in list order and the first match wins; >= and <= are checked before
        // = because both contain =. Example: ">=18" matches age 20, and "=30" needs age 30. The
        // remainder must parse as an int, conditions with none of the operators are skipped, and
        // null means no match.
        for (GoPremiumAction action : go_premium_actions) {
            if (action.age_condition.contains(">=")) {
                if (age >= Integer.parseInt(action.age_condition.replace(">=", ""))) {
                    return action;
                }
            } else if (action.age_condition.contains("<=")) {
                if (age <= Integer.parseInt(action.age_condition.replace("<=", ""))) {
                    return action;
                }
            } else if (action.age_condition.contains("=")) {
                if (age == Integer.parseInt(action.age_condition.replace("=", ""))) {
                    return action;
                }
            }
        }
        return null;
    }

    public static class GoPremiumAction {

        @SerializedName("image_link")
        public String image_link;

        @SerializedName("age_condition")
        public String age_condition;

        @SerializedName("event_name_to_trace")
        public String event_name_to_trace;

        @Override
        public boolean equals(Object obj) {
            return obj instanceof GoPremiumAction;
        }
    }
}
