package Eywa;

class ChainCallback implements Continuation {
    final TaskChainRunner runner;

    ChainCallback (TaskChainRunner runner) {
        this.runner = runner;
    }
    
    /**
     * Copies the chained task's outcome to the runner's completer; cancellation is checked first.
     */
    public Void transfer (Task task) {
        if (task.isCancelled()) {
            runner.source.setCancelled();

        } else if (task.isFaulted()) {
            runner.source.setError(task.getError());

        } else {
            runner.source.setResult(task.getResult());
        }
        
        return null;
    }

    @Override
    public Object then (Task task) {
        return transfer(task);
    }
}
