package cn.aldevia.workgo.common.eventbus;

/**
 * Receives the events of the types it was added for.
 */
public interface EventListener {

    void performed(Event event);
}
