package Eywa;

/**
 * Single mutable slot; continueWhile uses it so a continuation can reach itself after
 * construction.
 */
public class ValueHolder {

    private Object value;

    public ValueHolder() {
    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
