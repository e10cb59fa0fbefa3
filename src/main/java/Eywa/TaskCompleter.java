package Eywa;

/**
 * Writes a task's outcome; each task completes at most once, with an error, a result or
 * cancellation.
 */
public class TaskCompleter {

    final Task task;

    TaskCompleter(Task task) {
        this.task = task;
    }

    /**
     * Returns the task associated with the completer.
     */
    public Task getTask() {
        return task;
    }

    /**
     * Attempts to mark the task as failed
     */
    public boolean trySetError(Exception error) {
        synchronized (task.lock) {
            // First completion wins; later calls return false and leave the outcome unchanged.
            if (task.completed) {
                return false;
            }

            task.completed = true;
            task.error = error;
            // Wakes waiting threads first; continuations then run on this thread while the lock is
            // still held.
            task.lock.notifyAll();
            // An exception from a continuation escapes this call after the task is already marked
            // complete.
            task.runContinuations();

            return true;
        }
    }

    /**
     * Attempts to mark the task as completed results
     */
    public boolean trySetResult(Object result) {
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }

            task.completed = true;
            task.result = result;
            task.lock.notifyAll();
            task.runContinuations();

            return true;
        }
    }

    /**
     * Set task error. An IllegalStateException is thrown if already set.
     */
    public void setError(Exception error) {
        // The set variants turn a second completion into IllegalStateException; the try variants
        // return false when completions may race.
        if (!trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    /**
     * Set the tasks result. An IllegalStateException is thrown if already set.
     */
    public void setResult(Object result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Attempts to mark the task as completed but cancelled
     */
    public boolean trySetCancelled() {
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }

            task.completed = true;
            task.cancelled = true;
            task.lock.notifyAll();
            task.runContinuations();

            return true;
        }

    }

    /**
     * Set a task cancelled. An IllegalStateException is thrown if already cancelled or completed.
     */
    public void setCancelled() {
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }
}
