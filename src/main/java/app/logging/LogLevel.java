/*
 * Four logging levels, ordered from VERBOSE through DEBUG and ERROR to NONE.
 */
package app.logging;

public enum LogLevel {
    VERBOSE,
    DEBUG,
    ERROR,
    NONE
}
