package app.task.sequence;

import app.event.Event;
import com.ralmetro.ble.libcomx.ILogger;

/**
 * A unit of work that runs on its own and reports its end through {@link #evtFinished()}.
 */
public interface ITask {
    /**
     * @param tc The context it runs in.
     * @param params The task before it, whose result is its input; may be <code>null</code>.
     */
    void start(ITaskContext tc, ITask params);

    /**
     * Asks the task to end. The end is still reported through evtFinished.
     */
    void abort();

    String getName();

    TaskResult getResult();

    /**
     * Fires when the task ends, with the same object getResult returns.
     */
    Event<TaskResult> evtFinished();

    /**
     * @return Progress in percent.
     */
    Event<Integer> evtProgress();

    ITask setLogger(ILogger logger);
}
