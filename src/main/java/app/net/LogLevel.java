/*
 * Logging levels ordered from the most detailed, VERBOSE, down to NONE.
 */
package app.net;

public enum LogLevel {
    VERBOSE,DEBUG,ERROR,NONE
}
