package Eywa;

final class TaskChainRunner implements Runnable {
    final Continuation continuation;
    final Task task;
    final TaskCompleter source;

    TaskChainRunner (Continuation continuation, Task task, TaskCompleter source) {
        this.continuation = continuation;
        this.task = task;
        this.source = source;
    }

    @Override
    public void run () {
        try {
            // A return value that is not a Task fails the cast and becomes source's error.
            Task task = (Task) continuation.then(this.task);
            if (task == null) {
                source.setResult(null);
            } else {
                // source finishes only when the returned task finishes, with its outcome.
                task.continueWith(new ChainCallback(this));
            }

        } catch (Exception e) {
            source.setError(e);
        }
    }
}
