package app.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Multicast event: {@link #onEvent} passes each event on to every registered listener.
 * A listener may remove itself (or register others) while an event is dispatched.
 *
 * @param <T> The type of the event data.
 */
public class Event<T> implements IEventListener<T> {
    /**
     * Copy-on-write: onEvent walks a snapshot, so register and remove during dispatch apply from
     * the next event.
     */
    private final CopyOnWriteArrayList<IEventListener<T>> mListeners = new CopyOnWriteArrayList<>();

    public void register(IEventListener<T> listener) {
        // Registering the same listener twice still calls it only once per event.
        mListeners.addIfAbsent(listener);
    }

    public void remove(IEventListener<T> listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onEvent(Object sender, int type, T data) {
        for (IEventListener<T> listener : mListeners) {
            listener.onEvent(sender, type, data);
        }
    }
}
