package Eywa;

/**
 * Metadata of a code reading; content is what a QR code carries besides its text.
 */
public class Metadata {
    public Object content;
}
