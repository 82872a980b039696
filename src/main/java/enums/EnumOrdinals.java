/*
 * Converts a one-based store number to a zero-based index; for example, 3 gives 2.
 */
package enums;

/**
 * Maps a store number (1 Google Play, 2 Samsung, 3 other) to its position in the store switch.
 */
public class EnumOrdinals {
    public static int ordinal(int store) {
        return store - 1;
    }
}
