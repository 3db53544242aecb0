package cn.aldevia.workgo.modules.mine.bean;

import java.util.List;

/**
 * One page of /fr/order/list: the orders are in rows.
 */
public class MyOrderBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String serviceIcon;
        private String serviceName;
        /** "yyyy-MM-dd HH:mm:ss"; the list drops the seconds. */
        private String ctime;
        /** In fen (1/100 yuan). */
        private long orderAmount;
        /** 0 awaiting payment, 1 in progress, 2 done, 3 cancelled. */
        private int orderStatus;

        public String getServiceIcon() {
            return serviceIcon;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getCtime() {
            return ctime;
        }

        public long getOrderAmount() {
            return orderAmount;
        }

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
