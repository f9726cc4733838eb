/*
 * Checks that a 200 ms DelayTask finishes with code 0 no earlier than 200 ms after start, timed
 * with nanoTime, and waits at most 5 seconds for its finish event.
 */
package app.task.sequence.delay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.task.sequence.TaskResult;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DelayTaskTest {
    @Test
    public void finishesAfterItsDelay() throws Exception {
        CompletableFuture<TaskResult> done = new CompletableFuture<>();
        DelayTask task = new DelayTask(200);
        // Registered before start so a finish sent during start is still caught.
        task.evtFinished().register((sender, type, result) -> done.complete(result));
        long start = System.nanoTime();
        task.start(null, null);
        TaskResult result = done.get(5, TimeUnit.SECONDS);
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
        assertEquals(0, result.getCode());
    }
}
