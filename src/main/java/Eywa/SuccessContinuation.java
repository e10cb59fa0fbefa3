package Eywa;

class SuccessContinuation implements Continuation {
    final Task task;
    final Continuation continuation;

    SuccessContinuation (Task task, Continuation continuation) {
        this.task = task;
        this.continuation = continuation;
    }

    public Task apply (Task task) {
        // Errors are checked before cancellation; only success reaches the wrapped continuation,
        // on the immediate executor.
        return task.isFaulted() ? Task.forError(task.getError()) : (task.isCancelled() ? Task.cancelled() : task.continueWith(continuation));
    }
    
    @Override
    public Object then (Task task) {
        return apply(task);
    }
}
