/*
 * Checked exception type with only a no-argument constructor and no message.
 */
package Eywa;

public class EywaException extends Exception {

    public EywaException() {
        super();
    }
}
