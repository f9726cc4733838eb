/*
 * Checks that a SequentialTask runs its subtasks one after another, reports progress as it goes,
 * stops at the first failing subtask, and ends with code -2 when aborted. Step appends its name to
 * the shared list and then finishes with done or with its error, and run wires the finish and
 * progress listeners, starts the sequence, can abort it, and waits for the result.
 */
package app.task.sequence;

import static org.junit.Assert.assertEquals;

import app.task.sequence.delay.DelayTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SequentialTaskTest {
    /**
     * Shared by every Step, so the order of entries is the order the steps actually ran.
     */
    private final List<String> ran = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();

    private class Step extends AbstractTask {
        final String name;
        final String error;

        Step(String name, String error) {
            this.name = name;
            this.error = error;
        }

        @Override
        public void doWork() {
            ran.add(name);
            if (error != null) {
                finishedWithError(error);
            } else {
                finishedWithDone();
            }
        }
    }

    private TaskResult run(SequentialTask seq, boolean abort) throws Exception {
        CompletableFuture<TaskResult> done = new CompletableFuture<>();
        // Both listeners are registered before start so that events sent during start are not
        // missed.
        seq.evtFinished().register((sender, type, result) -> done.complete(result));
        seq.evtProgress().register((sender, type, percent) -> progress.add(percent));
        seq.start(null, null);
        if (abort) {
            // The 50 ms pause lets the first subtask begin before abort is called.
            Thread.sleep(50);
            seq.abort();
        }
        // The 5 s timeout makes a missing finish event fail the test instead of hanging it.
        return done.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void runsStepsInOrderWithProgress() throws Exception {
        SequentialTask seq = new SequentialTask();
        for (String name : new String[]{"a", "b", "c", "d"}) {
            seq.addSubTask(new Step(name, null));
        }
        TaskResult result = run(seq, false);
        assertEquals(0, result.getCode());
        assertEquals(Arrays.asList("a", "b", "c", "d"), ran);
        // With four steps the expected percents are i * 100 / 4 for i = 0 to 3; the list holds no
        // 100 entry.
        assertEquals(Arrays.asList(0, 25, 50, 75), progress);
    }

    @Test
    public void stopsWithTheStepError() throws Exception {
        SequentialTask seq = new SequentialTask().enableCache();
        seq.addSubTask(new Step("a", null)).addSubTask(new Step("b", "flash refused")).addSubTask(new Step("c", null));
        TaskResult result = run(seq, false);
        // Code -1 carries the failing step's message, and step c never runs.
        assertEquals(-1, result.getCode());
        assertEquals("flash refused", result.getError().getMessage());
        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void stopsOnAbort() throws Exception {
        SequentialTask seq = new SequentialTask();
        seq.addSubTask(new DelayTask(10000)).addSubTask(new Step("after", null));
        TaskResult result = run(seq, true);
        // Code -2 marks the abort: the 10 s delay is cut short and the step after it never runs.
        assertEquals(-2, result.getCode());
        assertEquals(0, ran.size());
    }
}
