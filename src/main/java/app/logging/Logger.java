/*
 * Output contract for plain messages and for error messages paired with their throwable.
 */
package app.logging;

public interface Logger {
    void printMessage(String message);
    void printError(String message, Throwable throwable);
}
