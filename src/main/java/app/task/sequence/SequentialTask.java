/*
 * Runs a list of sub tasks one after another on the task executor, where each doWork call advances
 * currentIndex and starts the next sub task, handing it the previously finished one. The shared
 * finishListener, a SequenceStepListener, answers each finish by calling runOrComplete, which
 * reschedules doWork or, with caching on and an error in the last result, ends early. Sub task
 * progress is rescaled into an overall percentage by equal shares or percentWeights.
 */
package app.task.sequence;

import app.event.IEventListener;
import com.ralmetro.ble.libcomx.ILogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequential task will execute sub-tasks sequentially
 */
public class SequentialTask extends AbstractTask {
    /**
     * When true, the sequence stops at the first sub task result carrying an error and finishes
     * with that result's data, code and error.
     */
    public boolean cacheEnabled = false;
    public List<ITask> subTasks = new ArrayList<>();
    public ITask currentSubTask;
    public ITask lastTask;
    public int currentIndex;
    /**
     * Optional shares, one per sub task and summing to 100; null means equal shares.
     */
    public int[] percentWeights = null;
    public boolean directProgress = false;

    public int timeoutMs = 600000;

    // for complete
    public IEventListener<TaskResult> finishListener = new SequenceStepListener(this);
    public IEventListener<Integer> progressListener = this::onSubTaskProgress;


    public int getSubTaskCount(){
        return subTasks.size();
    }

    public SequentialTask enableCache(){
        this.cacheEnabled = true;
        return this;
    }

    /**
     * Runs after each sub task ends; unless caching stops on an error, doWork is scheduled again
     * to start the next sub task or finish.
     */
    void runOrComplete(){
        if (cacheEnabled && lastTask != null && lastTask.getResult().getError() != null) {
            TaskResult result = lastTask.getResult();
            mResult.setData(result.getData());
            finished(result.getCode(), result.getError());
        }else{
            getExecutor().execute(this);
        }
    }

    @Override
    public void abort() {
        // Only recorded once started; the next doWork sees mAborted and finishes with code -2.
        if (isStarted()) {
            if(currentSubTask != null)
                currentSubTask.abort();
            mAborted = true;
        }
    }

    @Override
    public void doWork() {
        if (mAborted) {
            finished(-2, null);
            return;
        }

        int count = subTasks.size();
        // Past the end, the sequence finishes with lastTask's code and error, or with code 0 when
        // lastTask is null.
        if (++currentIndex < count) {
            publishWeightedProgress(0);
            currentSubTask = subTasks.get(currentIndex);

            try {
                if (logger != null && printVerboseLog) {
                    logger.v(getName(), "Start task:" + currentSubTask.getName());
                }

                // start task
                currentSubTask.evtFinished().register(finishListener);
                currentSubTask.evtProgress().register(progressListener);
                evtStart().onEvent(this, 340, currentSubTask);
                currentSubTask.start(this, lastTask);
            } catch (Exception e) {
                e.printStackTrace();
                currentSubTask.getResult().setError(-1, new TaskError(this, "Exception is occurred while starting sub task: " + currentSubTask.getName(), e));
                lastTask = currentSubTask;
                runOrComplete();
            }

            waitForCallback(timeoutMs);
        } else {
            if (lastTask != null) {
                TaskResult result = lastTask.getResult();
                finished(result.getCode(), result.getError());
            } else {
                finished(0, null);
            }
        }
    }

    @Override
    public ITask setLogger(ILogger logger) {
        super.setLogger(logger);
        for (ITask child : subTasks) {
            child.setLogger(logger);
        }
        return this;
    }

    @Override
    public void start(ITaskContext tc, ITask params) {
        // Starting at -1 lets the first doWork pre-increment to 0; the given task becomes the
        // first sub task's input.
        currentIndex = -1;
        lastTask = params;
        // A weight count different from the sub task count fails the start rather than indexing
        // out of range later.
        if (percentWeights != null && percentWeights.length != subTasks.size()) {
            finishedWithError("Must set every percent weight to ");
            return;
        }
        super.start(tc, params);
    }

    private void publishWeightedProgress(int progress) {
        int index = currentIndex;
        int base = 0;
        int percent = 0;

        // With weights {20, 30, 50} at index 2, base is 50 and share 50, so sub task progress 40
        // reports 70.
        if (percentWeights != null) {
            for (int i = 0; i < index; ++i) {
                base += percentWeights[i];
            }
            percent = percentWeights[index];
        } else {
            int count = subTasks.size();
            // Integer division: with 3 sub tasks at index 1, base and share are both 33, so
            // progress 50 reports 33 + 16 = 49.
            base = index * 100 / count;
            percent = 100 / count;
        }

        progress = progress > 100 ? 100 : (progress < 0 ? 0 : progress);

        base = base + percent * progress / 100;
        publishProgress(base);
    }

    /**
     * Add new sub task to the queue.
     * It is not allowed to add task when task is already started
     *
     * @param task The task to be added.
     * @return This instance.
     * @throws IllegalStateException If {@link #isStarted()} is true
     */
    public SequentialTask addSubTask(ITask task) {
        if (isStarted()) {
            throw new IllegalStateException("Task is already started.");
        }
        subTasks.add(task);
        return this;
    }

    public SequentialTask setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * Clear the task queue.
     * It is not allowed to do that when task is already started.
     *
     * @return This instance.
     * @throws IllegalStateException If {@link #isStarted()} is true
     */
    public SequentialTask clearSubTasks() {
        if (isStarted()) {
            throw new IllegalStateException("Task is already started.");
        }
        for (ITask task : subTasks) {
            task.evtFinished().remove(finishListener);
            task.evtProgress().remove(progressListener);
        }
        subTasks.clear();
        return this;
    }

    public ITask getSubTask(int index) {
        if (index < 0) {
            // Negative indexes count from the end, so -1 is the last sub task; out of range gives
            // null.
            index += subTasks.size();
        }
        if (index < 0 || index >= subTasks.size()) {
            return null;
        }
        return subTasks.get(index);
    }

    public SequentialTask setDirectProgress(boolean directProgress) {
        this.directProgress = directProgress;
        return this;
    }

    public SequentialTask setPercentWeights(int... weights) {
        // Null or empty clears the weights; otherwise each must be positive and the sum exactly
        // 100, and direct progress is switched off.
        if (weights == null || weights.length <= 0) {
            percentWeights = null;
        } else {
            int total = 0;
            for (int i = 0; i < weights.length; ++i) {
                int w = weights[i];
                if (w <= 0) {
                    throw new IllegalArgumentException("Task weight must > 0 at [" + i + "]: " + w);
                }
                total += w;
            }
            if (total != 100) {
                throw new IllegalArgumentException("Expected total percent is 100, but actual one is: " + total);
            }
            percentWeights = weights;
            directProgress = false;
        }
        return this;
    }

    private void onSubTaskProgress(Object o, int type, Integer value) {
        if (directProgress) {
            evtProgress().onEvent(o, 341, value);
        } else {
            publishWeightedProgress(value);
        }
    }
}
