package app.event;

/**
 * Receives the events of an {@link Event}.
 *
 * @param <T> The type of the event data.
 */
public interface IEventListener<T> {
    /**
     * @param sender The object the event comes from.
     * @param type The event type.
     * @param data The event data.
     */
    void onEvent(Object sender, int type, T data);
}
