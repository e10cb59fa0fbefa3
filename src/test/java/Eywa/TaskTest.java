package Eywa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void callRunsInTheBackgroundAndChainsContinuations() throws Exception {
        Task task = Task.call(new Callable() {
            @Override
            public Object call() {
                return 20;
            }
        }).continueWith(new Continuation() {
            @Override
            public Object then(Task task) {
                return (Integer) task.getResult() + 1;
            }
        }).onSuccess(new Continuation() {
            @Override
            public Object then(Task task) {
                return (Integer) task.getResult() * 2;
            }
        });
        task.waitForCompletion();
        assertEquals(42, task.getResult());
        assertFalse(task.isFaulted());
    }

    @Test
    public void anErrorSkipsOnSuccessAndReachesContinueWith() throws Exception {
        final IllegalStateException failure = new IllegalStateException("no");
        final boolean[] ran = {false};
        Task task = Task.call(new Callable() {
            @Override
            public Object call() {
                throw failure;
            }
        }).onSuccess(new Continuation() {
            @Override
            public Object then(Task task) {
                ran[0] = true;
                return null;
            }
        });
        task.waitForCompletion();
        assertFalse(ran[0]);
        assertTrue(task.isFaulted());
        assertSame(failure, task.getError());
    }

    @Test
    public void whenAllJoinsErrorsAndPassesOneThrough() throws Exception {
        Task ok = Task.whenAll(Arrays.asList(Task.forResult(1), Task.forResult(2)));
        assertTrue(ok.isCompleted());
        assertNull(ok.getError());

        Exception one = new Exception("one");
        Task single = Task.whenAll(Arrays.asList(Task.forResult(1), Task.forError(one)));
        assertSame(one, single.getError());

        Task both = Task.whenAll(Arrays.asList(Task.forError(one), Task.forError(new Exception("two"))));
        assertTrue(both.getError() instanceof CompoundException);
        assertEquals("There were 2 exceptions.", both.getError().getMessage());

        Task cancelled = Task.whenAll(Arrays.asList(Task.forResult(1), Task.cancelled()));
        assertTrue(cancelled.isCancelled());
    }
}
