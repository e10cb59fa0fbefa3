package Eywa;

/**
 * Getters only; neither field is assigned in this class.
 */
public class NamedValue {
    private String name;
    private ValueType value;

    public ValueType getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
