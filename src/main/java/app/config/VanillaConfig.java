package app.config;

/**
 * Settings of the place picker: the Places API key, an optional country restriction (ISO code)
 * and optional bounds for the autocomplete results.
 */
public final class VanillaConfig {
    private final String apiKey;
    private final String country;
    private final AutocompleteBounds autoCompleteBounds;

    public VanillaConfig(String apiKey, String country, AutocompleteBounds autoCompleteBounds) {
        this.apiKey = apiKey;
        this.country = country;
        this.autoCompleteBounds = autoCompleteBounds;
    }

    public final String getApiKey() {
        return apiKey;
    }

    public final String getCountry() {
        return country;
    }

    public final AutocompleteBounds getAutoCompleteBounds() {
        return autoCompleteBounds;
    }
}
