package app.navigation;

public interface Navigator {
    /**
     * Resolves an event for the given professional type into a NavigationEntry.
     */
    NavigationEntry navigate(NavigationEvent event, String professionalType);
}
