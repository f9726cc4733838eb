package app.task.sequence;

import app.event.Event;
import com.ralmetro.ble.libcomx.ILogger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tasks. {@link #start} runs {@link #doWork()} on the task thread; the task ends with
 * {@link #finished} (code 0 done, -1 error, -2 aborted, -3 no callback in time). Timers and the
 * callback timeout run on the same thread, so a task's work runs one step at a time.
 */
public abstract class AbstractTask implements ITask, ITaskContext, Runnable {
    /** Timer type passed to {@link #onTimeout} when {@link #waitForCallback} runs out. */
    public static final int TIMEOUT_CALLBACK = 0;

    /**
     * One thread is shared by every task, timer and wait, so a long doWork delays all of them.
     * Daemon, so it never keeps the JVM alive.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "task");
        thread.setDaemon(true);
        return thread;
    });

    public ILogger logger;
    public boolean printVerboseLog = false;
    /**
     * Volatile because abort sets it from threads other than the task thread.
     */
    protected volatile boolean mAborted;
    protected TaskResult mResult = new TaskResult();
    private volatile boolean mStarted;
    private ScheduledFuture<?> mTimer;
    private ScheduledFuture<?> mWait;
    private final Event<ITask> mEvtStart = new Event<>();
    private final Event<TaskResult> mEvtFinished = new Event<>();
    private final Event<Integer> mEvtProgress = new Event<>();

    public abstract void doWork();

    @Override
    public void start(ITaskContext tc, ITask params) {
        // Reset before run is queued, so a restarted task begins unaborted and with a fresh
        // result.
        mAborted = false;
        mResult = new TaskResult();
        mStarted = true;
        getExecutor().execute(this);
    }

    @Override
    public void run() {
        // A run of the task drops its pending callback wait, as waitForCallback states.
        cancelWait();
        // A task that ended before its queued run started does nothing.
        if (!mStarted) {
            return;
        }
        try {
            doWork();
        } catch (Exception e) {
            // An exception ends the task with code -1 and does not reach the shared thread.
            finished(-1, new TaskError(this, "Exception in " + getName(), e));
        }
    }

    /**
     * Ends the task with code -2.
     */
    @Override
    public void abort() {
        if (isStarted()) {
            mAborted = true;
            // Finishing is queued on the task thread so it never overlaps a step in progress. The
            // second isStarted check skips it if the task ended meanwhile.
            getExecutor().execute(() -> {
                if (isStarted()) {
                    finished(-2, null);
                }
            });
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void finished(int code, TaskError error) {
        // Cleared first, so timer and wait callbacks already queued see that the task ended.
        mStarted = false;
        stopTimer();
        cancelWait();
        mResult.setError(code, error);
        mEvtFinished.onEvent(this, 342, mResult);
    }

    public void finishedWithDone() {
        finished(0, null);
    }

    public void finishedWithError(String message) {
        finished(-1, new TaskError(this, message, null));
    }

    public void publishProgress(int percent) {
        mEvtProgress.onEvent(this, 341, percent);
    }

    /**
     * Call {@link #onTimeout(int)} with {@link #TIMEOUT_CALLBACK} unless the task ends or runs
     * again within timeoutMs.
     */
    public void waitForCallback(int timeoutMs) {
        cancelWait();
        mWait = EXECUTOR.schedule(() -> {
            // Drops a timeout that fires after the task ended.
            if (isStarted()) {
                onTimeout(TIMEOUT_CALLBACK);
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Call {@link #onTimeout(int)} with type after ms, replacing the timer started before.
     */
    public void startTimer(int type, int ms) {
        stopTimer();
        mTimer = EXECUTOR.schedule(() -> {
            if (isStarted()) {
                onTimeout(type);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    public void stopTimer() {
        if (mTimer != null) {
            // cancel(false) leaves a timeout that is already running to finish; its isStarted
            // check covers the end.
            mTimer.cancel(false);
            mTimer = null;
        }
    }

    /**
     * A timer or the callback wait ran out: by default the task ends with code -3.
     */
    public void onTimeout(int type) {
        finished(-3, new TaskError(this, "Timeout in " + getName(), null));
    }

    private void cancelWait() {
        if (mWait != null) {
            mWait.cancel(false);
            mWait = null;
        }
    }

    public Executor getExecutor() {
        return EXECUTOR;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public TaskResult getResult() {
        return mResult;
    }

    @Override
    public ITask setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public Event<ITask> evtStart() {
        return mEvtStart;
    }

    @Override
    public Event<TaskResult> evtFinished() {
        return mEvtFinished;
    }

    @Override
    public Event<Integer> evtProgress() {
        return mEvtProgress;
    }
}
