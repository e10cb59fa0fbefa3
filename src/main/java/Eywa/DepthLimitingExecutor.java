package Eywa;

import java.util.concurrent.Executor;

/**
 * Runs tasks directly on the calling thread until the nesting depth exceeds 15,
 * then hands them off to the shared executor.
 */
class DepthLimitingExecutor implements Executor { 
	
	/**
	 * Depth is tracked per thread, so nested execute() calls on one thread count toward the limit
	 * while other threads start at zero.
	 */
	private ThreadLocal<Integer> depth = new ThreadLocal<Integer>();
	
	private int incrementDepth() {
		Integer currentDepth = depth.get();
		if (currentDepth == null) {
			currentDepth = Integer.valueOf(0);
		}
		int result = currentDepth.intValue() + 1;
		depth.set(Integer.valueOf(result));
		return result;
	}
	
	private int decrementDepth() {
		Integer currentDepth = depth.get();
		if (currentDepth == null) {
			currentDepth = Integer.valueOf(0);
		}
		int result = currentDepth - 1;
		// Removing the entry when the count returns to zero frees the thread-local slot instead of
		// leaving a stored zero behind.
		if (result == 0) {
			depth.remove();
		} else {
			depth.set(Integer.valueOf(result));
		}
		return result;
	}
	
	@Override
	public void execute(Runnable command) {
		int currentDepth = incrementDepth();
		try {
			// Up to 15 nested calls run inline; the 16th is handed to the shared executor, which
			// caps stack growth from recursive execution.
			if (currentDepth <= 15) { 
				command.run();
			} else {
				SharedExecutors.getExecutor().execute(command);
			}
		} finally {
			// Runs even when the command throws, so a failed task never leaves the depth count
			// raised.
			decrementDepth();
		}
	}
	
}
