package Eywa;

/**
 * A column of a TableBase; implemented by the column enums.
 */
public interface Column {
}
