/*
 * Collects named values across several calls, then fails once with all of them listed. Call
 * requireNotEmpty or requireNotNull for each value, then validate.
 */
package app.util;

import java.util.HashMap;

public class NullChecker {

    /**
     * Once set, this flag stays true, even if a later call reuses the same name with a good value.
     */
    private boolean hasNull = false;
    private HashMap<String, Object> values = new HashMap<>();
    private String name;

    public NullChecker(String name) {
        this.name = name;
    }

    public <T> T requireNotEmpty(T value, String name) {

        if (CoreUtils.hasEmptyValue(value)) {
            hasNull = true;
        }
        // Null and empty values are recorded too, so the error message shows every value by name.
        values.put(name, value);
        return value;
    }

    public <T> T requireNotNull(T value, String name) {
        if (value == null) {
            hasNull = true;

        }

        values.put(name, value);
        return value;
    }

    public void validate() {
        if (hasNull) {
            String desc = values.toString();
            throw new NullPointerException("Some values are null in: "+this.name+", values: " + desc);
        }
    }
}
