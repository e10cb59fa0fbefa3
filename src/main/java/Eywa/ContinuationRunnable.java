package Eywa;

final class ContinuationRunnable implements Runnable {
    final Continuation continuation;
    final Task task;
    final TaskCompleter source;

    ContinuationRunnable (Continuation continuation, Task task, TaskCompleter source) {
        this.continuation = continuation;
        this.task = task;
        this.source = source;
    }

    @Override
    public void run () {
        try {
            // The continuation's return value, null included, becomes the result; an exception
            // fails the task instead.
            source.setResult(continuation.then(task));

        } catch (Exception e) {
            source.setError(e);
        }
    }
}
