package app.task.sequence;

/**
 * The context a task is started in: the task that starts it, or <code>null</code>.
 */
public interface ITaskContext {
}
