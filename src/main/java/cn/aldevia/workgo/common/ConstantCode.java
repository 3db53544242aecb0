package cn.aldevia.workgo.common;

/**
 * Result codes shared across helpers.
 */
public class ConstantCode {

    /**
     * Returned when an operation (e.g. BDEBLEHelper.startScan) has started or succeeded.
     */
    public static final int CODE_SUCCESS = 0;
}
