package app.task.sequence;

/**
 * Why a task failed.
 */
public class TaskError extends Exception {
    /**
     * The object named at construction; AbstractTask passes itself.
     */
    public final Object source;

    /**
     * @param source The task that failed.
     */
    public TaskError(Object source, String message, Exception cause) {
        super(message, cause);
        this.source = source;
    }
}
