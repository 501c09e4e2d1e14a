/*
 * Three autocomplete display modes, each declared with a numeric code.
 */
package app.utils;

public enum AutocompleteMode {
    MAP_WITH_AUTO_COMPLETE(1),AUTO_COMPLETE(2),MAP(3);

    AutocompleteMode(int value) {
    }
}
