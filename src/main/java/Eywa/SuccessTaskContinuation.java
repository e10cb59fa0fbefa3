package Eywa;

class SuccessTaskContinuation implements Continuation {
    final Task task;
    final Continuation continuation;

    SuccessTaskContinuation (Task task, Continuation continuation) {
        this.task = task;
        this.continuation = continuation;
    }

    public Task apply (Task task) {
        // Same ordering as SuccessContinuation, but the continuation's returned Task is chained
        // rather than its value.
        return task.isFaulted() ? Task.forError(task.getError()) : (task.isCancelled() ? Task.cancelled() : task.continueWithTask(continuation));
    }
        
    @Override
    public Object then (Task task) {
        return apply(task);
    }
}
