package cn.aldevia.workgo.common.eventbus;

/**
 * EventBus event: the found-services list should be reloaded.
 */
public class RefreshFindApplyEvent {
}
