/*
 * Handles a sub task's finish event: records it as the parent's last task, detaches the parent's
 * listeners from it, then asks the parent to run the next step or complete.
 */
package app.task.sequence;

import app.event.IEventListener;
import com.ralmetro.ble.libcomx.ILogger;

/**
 * One-step listener for sub tasks.
 */
public class SequenceStepListener implements IEventListener<TaskResult> {
	public final SequentialTask sequentialTask;

	public SequenceStepListener(SequentialTask sequentialTask){
		this.sequentialTask = sequentialTask;
	}

	@Override
	public void onEvent(Object o, int event, TaskResult subResult) {
		AbstractTask subTask = (AbstractTask) o;
		ILogger logger = sequentialTask.logger;
		if (logger != null && sequentialTask.printVerboseLog) {
			logger.v(sequentialTask.getName(), "Task " + subTask.getName() + " is finished. Start next one.");
		}
		// Set first, since runOrComplete checks its error and the next start receives it.
		sequentialTask.lastTask = subTask;
		subTask.evtFinished().remove(sequentialTask.finishListener);
		subTask.evtProgress().remove(sequentialTask.progressListener);
		sequentialTask.runOrComplete();
	}
}
