/*
 * Declares the actions that the new natal chart form's layout can call.
 */
package app.tickets.ui;

public interface NewRendaLiaActions {
    void submit();
    void toggleBirthTimeUnknown();
    void openPlaceSearch();
    void showTimePicker();
}
