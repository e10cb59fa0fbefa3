package Eywa;

import java.util.concurrent.Executor;

/**
 * Queued on a pending task; on completion it hands the user continuation to its executor instead
 * of running it inline.
 */
class ContinueForward implements Continuation {
    final Task task;
    final TaskCompleter source;
    final Continuation continuation;
    final Executor executor;

    ContinueForward (Task task, TaskCompleter source, Continuation continuation, Executor executor) {
        this.task = task;
        this.source = source;
        this.continuation = continuation;
        this.executor = executor;
    }
    
    public Void forward (Task task) {
        Task.runContinuation(source, continuation, task, executor);
        return null;
    }

    @Override
    public Object then (Task task) {
        return forward(task);
    }
}
