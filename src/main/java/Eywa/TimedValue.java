package Eywa;

/**
 * Pairs an Interactive with a timestamp; no checks on either field.
 */
public class TimedValue {
    public long timestamp;
    public Interactive value;
}
