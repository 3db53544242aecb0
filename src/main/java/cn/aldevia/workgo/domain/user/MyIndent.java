package cn.aldevia.workgo.domain.user;

/**
 * One order row of /fr/order/list (data.rows).
 */
public class MyIndent {
    private String serviceName;
    private String time;
    /**
     * Amount in fen (1/100 yuan).
     */
    private long pay;
    /**
     * 0 awaiting payment, 1 in progress, 2 paid, 3 cancelled.
     */
    private int status;

    public String getServiceName() {
        return serviceName;
    }

    public String getTime() {
        return time;
    }

    public long getPay() {
        return pay;
    }

    public int getStatus() {
        return status;
    }
}
