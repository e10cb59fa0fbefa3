package Eywa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Represents an asynchronous operation.
 */

public class Task {

    public static final ExecutorService BACKGROUND_EXECUTOR = TaskExecutors.background();
    /**
     * Default executor for every continuation added without an explicit executor.
     */
    private static final Executor IMMEDIATE_EXECUTOR = TaskExecutors.immediate();
    public static final Executor UI_EXECUTOR = ThreadPools.getMainExecutor();
    /**
     * These four fields are read under lock; TaskCompleter writes them while holding the same
     * lock.
     */
    boolean completed;
    boolean cancelled;
    Object result;
    Exception error;
    final Object lock = new Object();

    /**
     * Pending continuations; set to null once the task completes, so code must check completion
     * under lock before adding.
     */
    private List continuations = new ArrayList<>();

    private Task() {
    }

    /**
     * Creates a completed task with the given error.
     */
    public static Task forError(Exception error) {
        TaskCompleter completer = create();
        completer.setError(error);
        return completer.getTask();
    }

    /**
     * Creates a completed task with the given value.
     */
    public static Task forResult(Object value) {
        TaskCompleter completer = create();
        completer.setResult(value);
        return completer.getTask();
    }

    /**
     * Creates a task that completes when all of the provided tasks are complete.
     */
    public static Task whenAll(Collection tasks) {
        // An empty collection returns an already completed null-result task, because no handler
        // would ever count down to zero.
        if (tasks.size() == 0) {
            return Task.forResult(null);
        }

        final TaskCompleter allFinished = Task.create();
        final ArrayList errors = new ArrayList<>();
        final Object errorLock = new Object();
        // Each finished task decrements this; the one that reaches zero completes allFinished.
        final AtomicInteger count = new AtomicInteger(tasks.size());
        final AtomicBoolean isCancelled = new AtomicBoolean(false);

        for (Task task : (Collection<Task>) tasks) {
            task.continueWith(new AllCompletionHandler(errorLock, errors, isCancelled, count, allFinished));
        }

        return allFinished.getTask();
    }

    /**
     * Schedules a Callable to be run on the background executor and returns a Task
     * that propagates the result of the Callable. See callOn(Callable, Executor) for more details.
     */
    public static Task call(Callable callable) {
        return callOn(callable, BACKGROUND_EXECUTOR);
    }

    /**
     * Schedules a Callable to be run on Executor and returns a Task that propagates the
     * result of the Callable.
     */
    public static Task callOn(Callable callable, Executor executor) {
        TaskCompleter completer = create();
        // The task completes on the executor's thread when the callable returns or throws.
        executor.execute(new CallRunnable(completer, callable));
        return completer.getTask();
    }

    /**
     * Creates a TaskCompleter that is initially in an incomplete state.
     */
    public static TaskCompleter create() {
        return new TaskCompleter(new Task());
    }

    /**
     * Schedules a Callable to be run on the immediate executor.
     */
    public static Task callImmediately(Callable callable) {
        return callOn(callable, IMMEDIATE_EXECUTOR);
    }

    /**
     * The continuation's return value becomes completer's result; an exception becomes its error.
     */
    static void runContinuation(TaskCompleter completer, Continuation jobOfBusiness, Task task, Executor executor) {
        executor.execute(new ContinuationRunnable(jobOfBusiness, task, completer));
    }

    /**
     * The continuation must return a Task or null; completer then mirrors that task's outcome.
     */
    static void runTaskContinuation(TaskCompleter completer, Continuation jobOfBusiness, Task task, Executor executor) {
        executor.execute(new TaskChainRunner(jobOfBusiness, task, completer));
    }

    /**
     * Creates a Task that is already in the cancelled state.
     */
    public static Task cancelled() {
        TaskCompleter completer = create();
        completer.setCancelled();
        return completer.getTask();
    }

    /**
     * Invokes all of the synchronous and asynchronous continuations added to the Task.
     */
    final void runContinuations() {
        // Runs while holding lock, so continuations on the immediate executor run synchronously
        // inside the completing call.
        synchronized (lock) {
            Iterator iterator = continuations.iterator();

            while (iterator.hasNext()) {
                Continuation continuation = (Continuation) iterator.next();

                try {
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // Safe to drop the list: completed is already true, so continueWith and
            // continueWithTask no longer add to it.
            continuations = null;
        }
    }

    /**
     * Adds a continuation to this Task that runs on the immediate executor.
     * <p/>
     * <p>The method receives a Task and returns a value. It runs whether the Task succeeded, failed or was cancelled.
     */
    public Task continueWith(Continuation continuation) {
        return continueWith(continuation, IMMEDIATE_EXECUTOR);
    }

    /**
     * Adds an asynchronous continuation to this Task.
     * <p/>
     * <p>The Executor determines which thread the continuation will be run on.
     */
    public Task continueWith(Continuation continuation, Executor executor) {
        boolean completed;
        TaskCompleter completer = create();
        // Checking and registering under one lock means each continuation is queued or run
        // directly, never both or neither.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new ContinueForward(this, completer, continuation, executor));
            }
        }

        // Already complete: dispatch directly, outside the lock.
        if (completed) {
            runContinuation(completer, continuation, this, executor);
        }

        return completer.getTask();
    }

    /**
     * Repeats the continuation after this task while the predicate returns true.
     */
    public Task continueWhile(final Callable predicate, final Continuation continuation) {
        return continueWhile(predicate, continuation, IMMEDIATE_EXECUTOR);
    }

    /**
     * Repeats the continuation after this task while the predicate returns true,
     * running each step on the given executor.
     */
    public Task continueWhile(final Callable predicate, final Continuation continuation, final Executor taskExecutor) {
        // The holder lets the loop step re-register itself after each iteration.
        ValueHolder holder = new ValueHolder();
        holder.setValue(new WhileContinuation(this, predicate, continuation, taskExecutor, holder));

        // The first iteration starts once this task completes, whatever its outcome; its result is
        // discarded.
        return makeVoid().continueWithTask((Continuation) holder.getValue(), taskExecutor);
    }

    /**
     * Adds a continuation to this Task that runs on the immediate executor.
     * <p/>
     * <p>The method receives a Task and returns a Task; the returned task completes when that Task completes.
     */
    public Task continueWithTask(Continuation continuation) {
        return continueWithTask(continuation, IMMEDIATE_EXECUTOR);
    }

    /**
     * Adds an asynchronous continuation to this Task.
     * <p/>
     * <p>Methods executed using this form will only be executed when the Task is in the completed
     * state. The executor determines whether the continuation will be run on another thread.
     */
    public Task continueWithTask(Continuation continuation, Executor executor) {
        boolean completed;
        TaskCompleter completer = create();
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new ContinueTaskForward(this, completer, continuation, executor));
            }
        }

        if (completed) {
            runTaskContinuation(completer, continuation, this, executor);
        }

        return completer.getTask();
    }

    /**
     * Runs a continuation only when a Task's parent is completed without error or cancelation.
     */
    public Task onSuccess(Continuation continuation) {
        return onSuccess(continuation, IMMEDIATE_EXECUTOR);
    }

    /**
     * Runs a continuation only when a Task's parent is completed without error or cancelation.
     * <p/>
     * <p>Executor determines which thread the continuation will be run on.
     */
    public Task onSuccess(Continuation continuation, Executor executor) {
        // Wrapped so faults and cancellation skip the continuation and come through as a new
        // faulted or cancelled task.
        return continueWithTask(new SuccessContinuation(this, continuation), executor);
    }

    /**
     * Runs a Task-returning continuation only when a Task's parent is completed without error
     * or cancelation, forwarding errors and cancellation otherwise.
     */
    public Task onSuccessTask(Continuation continuation) {
        return onSuccessTask(continuation, IMMEDIATE_EXECUTOR);
    }

    /**
     * Runs a Task-returning continuation only when a Task's parent is completed without error
     * or cancelation, forwarding errors and cancellation otherwise.
     * <p/>
     * <p>Executor determines which thread the continuation will be run on.
     */
    public Task onSuccessTask(Continuation continuation, Executor executor) {
        return continueWithTask(new SuccessTaskContinuation(this, continuation), executor);
    }

    /**
     * Returns true if the task completed.
     */
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Returns whether the task was cancelled.
     */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Returns true if the task completed with an error.
     */
    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    /**
     * Returns the result of the asynchronous operation.
     */
    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Returns the error that caused the asynchronous operation to fail.
     */
    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * Blocks until the task is completed.
     */
    public void waitForCompletion() throws InterruptedException {
        synchronized (lock) {
            while (!isCompleted()) {
                // Woken by notifyAll in TaskCompleter once the task completes.
                lock.wait();
            }
        }
    }

    /**
     * Returns this task.
     */
    public Task getTask() {
        return this;
    }

    /**
     * Returns a task that completes like this one but with a null result.
     */
    public Task makeVoid() {
        // Cancellation and errors carry over; success becomes a null result.
        return continueWithTask(new VoidContinuation(this));
    }
}
