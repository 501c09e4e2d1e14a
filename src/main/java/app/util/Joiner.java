/*
 * Builds delimited strings from generic elements by appending each element's toString().
 */
package app.util;

import java.util.Collection;

public class Joiner {

    public static <E> String join(char coma, E...elements) {
        StringBuilder stringBuilder = new StringBuilder();
        // Appends the separator after every element, including the last. trim() removes it at the
        // end only when it is whitespace, so join(' ', 1, 2) gives "1 2".
        for (E element : elements) {
            stringBuilder.append(element);
            stringBuilder.append(coma);
        }
        return stringBuilder.toString().trim();
    }

    public static <E> String joinNonNull(char coma, Collection<E> elements) {

        StringBuilder stringBuilder = new StringBuilder();
        boolean hayElementos = false;
        for (E element : elements) {
            // hasEmptyValue skips blank entries as well as nulls, and the separator goes only
            // between kept elements.
            if (CoreUtils.hasEmptyValue(element))
                continue;

            if (hayElementos) {
                stringBuilder.append(coma);
            }
            stringBuilder.append(element);
            hayElementos = true;
        }
        return stringBuilder.toString();
    }
}
