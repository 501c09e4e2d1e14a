/*
 * Null-tolerant object helpers: counting, equality and combined hashing.
 */
package app.util;

import java.util.Arrays;

public final class ObjectHelper {

    public static int countNonNull(Object... values) {
        int count = 0;
        for (Object value : values) {
            if (value != null)
                count++;
        }
        return count;
    }

    public static boolean equalsSafe(Object a, Object b) {
        // Two nulls are equal, and null never equals a non-null value.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * @param objects Objetos a "hashear"
     * @return Algún entero arbitrario
     */
    public static int hashOf(Object... objects) {
        // Order-sensitive: swapping arguments usually changes the hash.
        return Arrays.hashCode(objects);
    }


}
