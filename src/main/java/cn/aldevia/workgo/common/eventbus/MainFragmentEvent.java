package cn.aldevia.workgo.common.eventbus;

/**
 * EventBus event for the main tabs. type: 0 reload park services, 1 a beacon was found (data is
 * the iBeacon), 2 reload messages, 3 refresh everything, 4 hide the found-services row.
 */
public class MainFragmentEvent {

    private final int type;
    private final Object data;

    public MainFragmentEvent(int type) {
        this(type, null);
    }

    public MainFragmentEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
