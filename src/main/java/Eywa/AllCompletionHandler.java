package Eywa;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance per task in a single whenAll, all sharing the same counter, error list and
 * completer.
 */
final class AllCompletionHandler implements Continuation {
    final Object lock;
    final ArrayList errors;
    final AtomicBoolean cancelled;
    final AtomicInteger remaining;
    final TaskCompleter source;

    AllCompletionHandler (Object lock, ArrayList errors, AtomicBoolean cancelled, AtomicInteger remaining, TaskCompleter source) {
        this.lock = lock;
        this.errors = errors;
        this.cancelled = cancelled;
        this.remaining = remaining;
        this.source = source;
    }

    public Void handleCompletion (Task task) {
        if (task.isFaulted()) {
            // errors is shared across threads, so additions go through the shared lock.
            synchronized (lock) {
                errors.add(task.getError());
            }
        }

        if (task.isCancelled()) {
            cancelled.set(true);
        }

        // decrementAndGet hits zero for exactly one handler, so source completes once.
        if(remaining.decrementAndGet() == 0) {
            // Errors outrank cancellation. A single error passes through unchanged; three become
            // one CompoundException "There were 3 exceptions."
            if (errors.size() != 0) {
                if (errors.size() == 1) {
                    source.setError((Exception) errors.get(0));

                } else {
                    Throwable[] array = (Throwable[]) errors.toArray(new Throwable[errors.size()]);
                    source.setError(new CompoundException(String.format("There were %d exceptions.", new Object[]{Integer.valueOf(errors.size())}), array));
                }

            } else if (cancelled.get()) {
                source.setCancelled();
            } else {
                source.setResult(null);
            }
        }

        return null;
    }

    @Override
    public Object then (Task task) {
        return handleCompletion(task);
    }
}
