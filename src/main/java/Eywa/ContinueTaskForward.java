package Eywa;

import java.util.concurrent.Executor;

/**
 * Task-returning counterpart of ContinueForward; the derived task follows the Task that the
 * continuation returns.
 */
class ContinueTaskForward implements Continuation {
    final Task task;
    final TaskCompleter source;
    final Continuation continuation;
    final Executor executor;

    ContinueTaskForward (Task task, TaskCompleter source, Continuation continuation, Executor executor) {
        this.task = task;
        this.source = source;
        this.continuation = continuation;
        this.executor = executor;
    }

    public Void forward (Task task) {
        Task.runTaskContinuation(source, continuation, task, executor);
        return null;
    }
    
    @Override
    public Object then (Task task) {
        return forward(task);
    }
}
