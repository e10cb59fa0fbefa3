package Eywa;

/**
 * The error of a task that waited on several tasks of which more than one failed; each failure
 * is kept as a suppressed exception, the first also as the cause.
 */
public class CompoundException extends Exception {

    public CompoundException(String message, Throwable[] causes) {
        super(message, causes.length > 0 ? causes[0] : null);
        for (Throwable cause : causes) {
            addSuppressed(cause);
        }
    }
}
