package Eywa;

import java.util.concurrent.Callable;

final class CallRunnable implements Runnable {
    final TaskCompleter source;
    final Callable callable;

    CallRunnable (TaskCompleter source, Callable callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    public void run () {
        try {
            // Any Exception from the callable, checked or not, fails the task instead of reaching
            // the executor.
            source.setResult(callable.call());

        } catch (Exception e) {
            source.setError(e);
        }
    }
}
