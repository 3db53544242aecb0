package cn.aldevia.workgo.common.eventbus;

/**
 * An event of the string-typed bus (EventBusUtils): listeners are chosen by type.
 */
public class Event {

    private final Object source;
    private final String type;

    public Event(Object source, String type) {
        this.source = source;
        this.type = type;
    }

    public Object getSource() {
        return source;
    }

    public String getType() {
        return type;
    }
}
