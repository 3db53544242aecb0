/*
 * Carries one string through EventBusUtils, where listeners are chosen by type.
 */
package cn.aldevia.workgo.common.eventbus;

/**
 * Event with a text argument (a status, or JSON).
 */
public class StringEvent extends Event {

    private final String args;

    public StringEvent(Object source, String type, String args) {
        super(source, type);
        this.args = args;
    }

    /**
     * Does the same as the constructor.
     */
    public static StringEvent newInstance(Object source, String type, String args) {
        return new StringEvent(source, type, args);
    }

    public String getArgs() {
        return args;
    }
}
