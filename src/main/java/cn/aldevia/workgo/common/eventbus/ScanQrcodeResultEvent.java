package cn.aldevia.workgo.common.eventbus;

/**
 * EventBus event with the text the scanner read.
 */
public class ScanQrcodeResultEvent {

    public String result;

    public ScanQrcodeResultEvent(String result) {
        this.result = result;
    }
}
