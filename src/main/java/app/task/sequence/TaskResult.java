package app.task.sequence;

/**
 * The result of a task: code 0 for success, an error otherwise, and the data it produced.
 */
public class TaskResult {
    private int mCode;
    private TaskError mError;
    private Object mData;

    public int getCode() {
        return mCode;
    }

    public TaskError getError() {
        return mError;
    }

    /**
     * Code and error are set together; code 0 with a null error means done.
     */
    public void setError(int code, TaskError error) {
        mCode = code;
        mError = error;
    }

    public Object getData() {
        return mData;
    }

    /**
     * Kept apart from setError, so setting an error leaves produced data in place.
     */
    public void setData(Object data) {
        mData = data;
    }
}
