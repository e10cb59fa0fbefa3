package Eywa;

/**
 * Receives the finished task; the return value feeds the derived task.
 */
public interface Continuation {
    Object then(Task task);
}
