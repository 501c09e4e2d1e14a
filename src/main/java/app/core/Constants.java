/*
 * Groups three integer text-size constants that are read through static access.
 */
package app.core;

public class Constants {
    public static final int TEXT_SIZE_LARGE = 29;
    public static final int TEXT_SIZE_MEDIUM = 33;
    public static final int TEXT_SIZE_SMALL = 53;
}
