package cn.aldevia.workgo.common.eventbus;

/**
 * EventBus event carrying the park search keywords.
 */
public class SearchParkEvent {

    private final String key;

    public SearchParkEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
