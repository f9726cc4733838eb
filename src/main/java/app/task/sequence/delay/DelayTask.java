package app.task.sequence.delay;

import app.task.sequence.AbstractTask;

/**
 * This task mainly can be used to do delay work within Sequential Task
 */
public class DelayTask extends AbstractTask {
	public int delayMs;

	/**
	 * Constructor of DelayTask
	 *
	 * @param ms delay time in unit of MS
	 */
	public DelayTask(int ms) {
		delayMs = ms;
	}

	/**
	 * Set the delay time
	 *
	 * @param ms delay time in unit of milliseconds
	 */
	public void setDelay(int ms) {
		delayMs = ms;
	}

	@Override
	public void abort() {
		stopTimer();
		super.abort();
	}

	@Override
	public void doWork() {
		// A zero or negative delay is raised to 1 ms.
		if (delayMs < 1) {
			delayMs = 1;
		}
		// Limit is ten days, 864000000 ms, still inside int range.
		if (delayMs > 10 * 24 * 3600 * 1000) {
			finishedWithError("Delay is too long: " + delayMs);
			return;
		}
		// The wait is 1000 ms longer than the timer so the timer fires first.
		startTimer(1, delayMs);
		// to make sure it will timeout
		waitForCallback(delayMs + 1000);
	}

	@Override
	public void onTimeout(int type) {
		finishedWithDone();
	}
}
