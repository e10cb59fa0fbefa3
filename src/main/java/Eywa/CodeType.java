package Eywa;

/**
 * Kind of a decoded code.
 */
public enum CodeType {
    QR_CODE
}
