package cn.aldevia.workgo.common.interfaces;

/**
 * Receives the outcome of an operation that ends later, e.g. a permission request or a payment.
 */
public interface OnResultCallback<T> {

    void onResult(T result);
}
