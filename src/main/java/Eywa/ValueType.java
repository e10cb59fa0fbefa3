package Eywa;

/**
 * Type of NamedValue's value; nothing in the SDK reads or sets one.
 */
public class ValueType {
}
