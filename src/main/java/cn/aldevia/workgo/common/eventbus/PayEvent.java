package cn.aldevia.workgo.common.eventbus;

/**
 * EventBus event from the pay-code polling; type 0 asks for a new pay code.
 */
public class PayEvent {

    public int type;

    public PayEvent(int type) {
        this.type = type;
    }
}
