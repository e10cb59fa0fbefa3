package Eywa;

/**
 * Converts a long INTEGER column (the row ids) to and from its row string; a null database value
 * reads as null.
 */
public class LongConverter {
    public static final LongConverter INSTANCE = new LongConverter();

    public Long toDb(long value) {
        return value;
    }

    public String fromDb(Long value) {
        return value == null ? null : value.toString();
    }

    public long parse(String value) {
        return Long.parseLong(value);
    }
}
