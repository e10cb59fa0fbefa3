package Eywa;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors a Task runs on when none is given: a shared background pool, and the immediate
 * executor that runs continuations on the calling thread up to a nesting limit.
 */
final class TaskExecutors {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Executor IMMEDIATE = new DepthLimitingExecutor();

    private TaskExecutors() {
    }

    static ExecutorService background() {
        return BACKGROUND;
    }

    static Executor immediate() {
        return IMMEDIATE;
    }
}
