/*
 * Map display styles, each carrying an integer from getValue; NONE is 0.
 */
package app.utils;

public enum MapType {
    NORMAL(1),SATELLITE(2),TERRAIN(3),HYBRID(4),
    NONE(0);

     private final int value;

     private  MapType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
