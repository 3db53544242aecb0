package cn.aldevia.workgo.http.interfaces;

/**
 * A handle that stops a request in flight.
 */
public interface ICancel {

    void cancel();
}
