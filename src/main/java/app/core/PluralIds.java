/*
 * Holds six plural resource ids whose values run consecutively, in the same order as their
 * alphabetically sorted names.
 */
package app.core;

public final class PluralIds {
    public static final int tiempo_plural = 2130903054;
    public static final int tiempo_restante_plural = 2130903055;
    public static final int tiempo_restante_singular = 2130903056;
    public static final int tiempo_singular = 2130903057;
    public static final int tiempo_transcurrido_plural = 2130903058;
    public static final int tiempo_transcurrido_singular = 2130903059;

}
