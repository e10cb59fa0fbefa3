package Eywa;

class VoidContinuation implements Continuation {
    final Task task;

    VoidContinuation (Task task) {
        this.task = task;
    }

    /**
     * Maps the outcome to a fresh completed task: cancelled, same error, or null result.
     */
    public Task propagate (Task task) {
        return task.isCancelled() ? Task.cancelled() : (task.isFaulted() ? Task.forError(task.getError()) : Task.forResult(null));
    }
    
    @Override
    public Object then (Task task) {
        return propagate(task);
    }
}
