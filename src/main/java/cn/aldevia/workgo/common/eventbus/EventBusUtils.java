package cn.aldevia.workgo.common.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bus keyed by event type strings, separate from greenrobot's EventBus. Listeners run on the
 * main thread: at once when dispatchEvent is called there, otherwise posted to it.
 */
public class EventBusUtils {

    private static volatile EventBusUtils instance;

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public static EventBusUtils getInstance() {
        if (instance == null) {
            synchronized (EventBusUtils.class) {
                if (instance == null) {
                    instance = new EventBusUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Adding the same listener twice for a type has no further effect.
     */
    public synchronized void addEventListener(String type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removes the listener from every type it was added for.
     */
    public synchronized void removeEventListener(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void dispatchEvent(final Event event) {
        final List<EventListener> list;
        synchronized (this) {
            list = listeners.get(event.getType());
        }
        if (list == null) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : list) {
                    listener.performed(event);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
