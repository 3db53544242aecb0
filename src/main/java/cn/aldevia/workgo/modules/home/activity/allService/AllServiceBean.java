/*
 * Holds one service group as Gson reads it, with read-only getters. The group name labels the
 * group, and its ListBean entries carry each service's fields exactly as they arrive, with no
 * parsing or checks.
 */
package cn.aldevia.workgo.modules.home.activity.allService;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of /fr/park/services-group: {groupName, list:[service]}. ListBean's field names are
 * Service's, so a Gson round trip turns an item into a Service.
 */
public class AllServiceBean {

    private String groupName;
    /**
     * Starts empty, so a group without a list key gives callers an empty list, not null.
     */
    private List<ListBean> list = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * serviceIntroPic, serviceDescript and scanStatus have no getter here, but they still travel
     * through the Gson round trip the class comment describes.
     */
    public static class ListBean {
        private String serviceId;
        private String serviceName;
        private String serviceIcon;
        private String serviceIntroPic;
        private String serviceDescript;
        /**
         * A primitive int stays 0 when its key is missing, so a 0 here can't be told apart from an
         * absent value.
         */
        private int serviceMode;
        private String serviceUrl;
        private String labelName;
        private int scanStatus;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceIcon() {
            return serviceIcon;
        }

        public int getServiceMode() {
            return serviceMode;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
