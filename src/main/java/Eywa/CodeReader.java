package Eywa;

/**
 * Type of AudioReaderTask's reader field, which stays null; nothing is called on it.
 */
public interface CodeReader {
}
