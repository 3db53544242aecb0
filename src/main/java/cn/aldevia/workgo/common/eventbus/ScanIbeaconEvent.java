package cn.aldevia.workgo.common.eventbus;

/**
 * EventBus event: asks for an iBeacon scan.
 */
public class ScanIbeaconEvent {
}
