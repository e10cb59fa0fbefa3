package Eywa;

import java.util.concurrent.Executor;

/**
 * The executor that takes work handed off when the immediate executor nests too deep.
 */
final class SharedExecutors {

    private SharedExecutors() {
    }

    static Executor getExecutor() {
        return TaskExecutors.background();
    }
}
