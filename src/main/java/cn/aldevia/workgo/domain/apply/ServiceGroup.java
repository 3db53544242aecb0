package cn.aldevia.workgo.domain.apply;

import java.util.List;

/**
 * A named group of services, from /fr/park/services-group or built for the favourites.
 */
public class ServiceGroup {
    private String groupName;
    private List<Service> list;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Service> getList() {
        return list;
    }

    public void setList(List<Service> list) {
        this.list = list;
    }
}
