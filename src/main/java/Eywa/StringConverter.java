package Eywa;

/**
 * Converts a TEXT column: database value, row string and bind value are the same string.
 */
public class StringConverter {
    public static final StringConverter INSTANCE = new StringConverter();

    public String toDb(String value) {
        return value;
    }

    public String fromDb(String value) {
        return value;
    }

    public String toBind(String value) {
        return value;
    }
}
