/*
 * Abstract base pairing an init step with a close step for subclasses.
 */
package Eywa;

public abstract class LifecycleHandler {
    public abstract void init();

    public abstract void close();
}
