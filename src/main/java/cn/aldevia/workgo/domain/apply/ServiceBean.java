/*
 * Holds one home-list section whose kind is fixed when it is built, along with the three lists a
 * section may carry. Each list starts null, and no setter checks the type, so readers should
 * choose the list by getType().
 */
package cn.aldevia.workgo.domain.apply;

import java.util.List;

/**
 * One section of the home list, built on the client: type 0 park services (locationApplyList),
 * 1 services found nearby (findApplyList), 2 messages (messageList).
 */
public class ServiceBean {
    /**
     * Final, so a section keeps its kind for life; the value is 0, 1 or 2, as the class comment
     * describes.
     */
    private final int type;
    private List<Service> findApplyList;
    private List<Service> locationApplyList;
    private List<Message> messageList;

    public ServiceBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<Service> getFindApplyList() {
        return findApplyList;
    }

    public void setFindApplyList(List<Service> findApplyList) {
        this.findApplyList = findApplyList;
    }

    public List<Service> getLocationApplyList() {
        return locationApplyList;
    }

    public void setLocationApplyList(List<Service> locationApplyList) {
        this.locationApplyList = locationApplyList;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }
}
