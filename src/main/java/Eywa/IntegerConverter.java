package Eywa;

/**
 * Converts an INTEGER column to and from its row string; a null database value reads as null.
 */
public class IntegerConverter {
    public static final IntegerConverter INSTANCE = new IntegerConverter();

    public Integer toDb(int value) {
        return value;
    }

    public String fromDb(Integer value) {
        return value == null ? null : value.toString();
    }

    public int parse(String value) {
        return Integer.parseInt(value);
    }
}
