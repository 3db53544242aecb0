/*
 * Holds one service entry, with identifiers, type and status codes, icons, URLs and a major/minor
 * pair, behind getters and setters. It implements Parcelable so it can be passed between Android
 * components. The Parcel constructor and writeToParcel handle all 20 fields in the same order and
 * with the same read/write types, and CREATOR is how Android rebuilds instances from a Parcel. Any
 * new field must be written and read at the same position in both methods, or every later field
 * would receive another field's bytes.
 */
package cn.aldevia.workgo.domain.apply;

import android.os.Parcel;
import android.os.Parcelable;

public class Service implements Parcelable {

    /**
     * serviceId is a String here, while Device stores its serviceId as a long.
     */
    private String serviceId;
    private String ctime;
    private int isDel;
    private String serviceDescript;
    private String serviceIcon;
    /**
     * icon is an int, separate from the String serviceIcon and iconUrl, and each of the three is
     * parceled on its own.
     */
    private int icon;
    private String serviceIntroPic;
    private String serviceName;
    private int serviceStatus;
    private int serviceTypeId;
    private int serviceMode;
    private String serviceTypeName;
    private String utime;
    private int major;
    private int minor;
    private int scanStatus;
    private String url;
    private String iconUrl;
    private String labelName;
    private String serviceUrl;

    public int getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * The no-argument constructor leaves strings null and numbers 0 until the setters fill them.
     */
    public Service() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, strings with readString and
     * numbers with readInt. Reordering either side breaks the pairing.
     */
    protected Service(Parcel in) {
        serviceId = in.readString();
        ctime = in.readString();
        isDel = in.readInt();
        serviceDescript = in.readString();
        serviceIcon = in.readString();
        icon = in.readInt();
        serviceIntroPic = in.readString();
        serviceName = in.readString();
        serviceStatus = in.readInt();
        serviceTypeId = in.readInt();
        serviceMode = in.readInt();
        serviceTypeName = in.readString();
        utime = in.readString();
        major = in.readInt();
        minor = in.readInt();
        scanStatus = in.readInt();
        url = in.readString();
        iconUrl = in.readString();
        labelName = in.readString();
        serviceUrl = in.readString();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getServiceDescript() {
        return serviceDescript;
    }

    public void setServiceDescript(String serviceDescript) {
        this.serviceDescript = serviceDescript;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getServiceIntroPic() {
        return serviceIntroPic;
    }

    public void setServiceIntroPic(String serviceIntroPic) {
        this.serviceIntroPic = serviceIntroPic;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(serviceId);
        parcel.writeString(ctime);
        parcel.writeInt(isDel);
        parcel.writeString(serviceDescript);
        parcel.writeString(serviceIcon);
        parcel.writeInt(icon);
        parcel.writeString(serviceIntroPic);
        parcel.writeString(serviceName);
        parcel.writeInt(serviceStatus);
        parcel.writeInt(serviceTypeId);
        parcel.writeInt(serviceMode);
        parcel.writeString(serviceTypeName);
        parcel.writeString(utime);
        parcel.writeInt(major);
        parcel.writeInt(minor);
        parcel.writeInt(scanStatus);
        parcel.writeString(url);
        parcel.writeString(iconUrl);
        parcel.writeString(labelName);
        // serviceUrl is written last and must stay last, matching the final read in the Parcel
        // constructor.
        parcel.writeString(serviceUrl);
    }

    /**
     * Android's Parcelable contract requires a public static final field named CREATOR, which it
     * uses to unmarshal Service objects.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel parcel) {
            return new Service(parcel);
        }

        @Override
        public Service[] newArray(int i) {
            return new Service[i];
        }
    };
}
