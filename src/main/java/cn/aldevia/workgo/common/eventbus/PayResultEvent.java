package cn.aldevia.workgo.common.eventbus;

/**
 * EventBus event with a payment's outcome: "success", "fail" or "invalid".
 */
public class PayResultEvent {

    public String result;

    public PayResultEvent(String result) {
        this.result = result;
    }
}
