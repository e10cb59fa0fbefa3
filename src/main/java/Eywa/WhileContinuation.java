package Eywa;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

class WhileContinuation implements Continuation {

    final Task task;
    final Callable callable;
    final Continuation continuation;
    final Executor executor;
    final ValueHolder continuationRef;

    WhileContinuation (Task task, Callable callable, Continuation continuation, Executor executor, ValueHolder continuationRef) {
        this.task = task;
        this.callable = callable;
        this.continuation = continuation;
        this.executor = executor;
        this.continuationRef = continuationRef;
    }

    /**
     * Checks the predicate each pass: true runs the body, then this step again via
     * continuationRef; false ends with a null result.
     */
    public Task loop (Task task) {
        try {
            // onSuccessTask ends the loop at the first faulted or cancelled step.
            return  (Boolean)callable.call() ? Task.forResult(null).onSuccessTask(continuation, executor).onSuccessTask((Continuation) continuationRef.getValue(), executor) : Task.forResult(null);

        } catch (Throwable t) {
            // Predicate exceptions escape unwrapped; the chain runner turns them into the loop
            // task's error.
            throw sneakyThrow(t);
        }
    }
    
    @Override
    public Object then (Task task) {
        return loop(task);
    }

    // Rethrows a checked exception from the predicate without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
