/*
 * Holds a device record together with its attached service: identifiers, location, timestamps kept
 * as strings, status flags, and a major/minor pair. All of these are plain fields behind getters
 * and setters. The class is Serializable, and toWriableJBMap separately copies every field into a
 * jsbridge WritableJBMap keyed by the field's name, so the record can be passed across the
 * JavaScript bridge. The two forms are independent, so a new field must also be added to the map
 * by hand before the bridge sees it.
 */
package cn.aldevia.workgo.domain.apply;

import com.apkfuns.jsbridge.module.WritableJBMap;

import java.io.Serializable;

public class Device implements Serializable {

    private String addr;
    private String commonAttr;
    private String contactWay;
    private String ctime;
    /**
     * deviceId and serviceId are long here, whereas Service stores serviceId as a String.
     */
    private long deviceId;
    private String deviceName;
    private String deviceSn;
    private String deviceUrl;
    /**
     * isDel and isRecommend are int flags, while isFavorite and isErrorDevice are booleans. The
     * map keeps each type as it is.
     */
    private int isDel;
    /**
     * lat and lng are stored as float, which holds only about seven significant digits of a
     * coordinate.
     */
    private float lat;
    private float lng;
    private int parkId;
    private int productId;
    private String qrCodeId;
    private String serviceName;
    private String utime;
    private long serviceId;
    private String serviceDescript;
    private String serviceIcon;
    private String providerName;
    private int isRecommend;
    /**
     * For isFavorite and isErrorDevice, the boolean accessors follow the isX/setX naming, so the
     * getter is isFavorite() and the setter is setFavorite().
     */
    private boolean isFavorite;
    private int major;
    private int minor;
    private boolean isErrorDevice;

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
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

    public boolean isErrorDevice() {
        return isErrorDevice;
    }

    public void setErrorDevice(boolean errorDevice) {
        isErrorDevice = errorDevice;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceDescript() {
        return serviceDescript;
    }

    public void setServiceDescript(String serviceDescript) {
        this.serviceDescript = serviceDescript;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCommonAttr() {
        return commonAttr;
    }

    public void setCommonAttr(String commonAttr) {
        this.commonAttr = commonAttr;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * This accessor pair is named qrCode but reads and writes the qrCodeId field, and
     * toWriableJBMap uses the key "qrCodeId".
     */
    public String getQrCode() {
        return qrCodeId;
    }

    public void setQrCode(String qrCode) {
        this.qrCodeId = qrCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    /**
     * Builds a new map on each call, so later setter calls do not change a map already handed out.
     * Each key matches its field name.
     */
    public WritableJBMap toWriableJBMap() {
        WritableJBMap data = new WritableJBMap.Create();
        data.putString("addr", addr);
        data.putString("commonAttr", commonAttr);
        data.putString("contactWay", contactWay);
        data.putString("ctime", ctime);
        // putLong keeps the full 64-bit id instead of narrowing it to an int.
        data.putLong("deviceId", deviceId);
        data.putString("deviceName", deviceName);
        data.putString("deviceSn", deviceSn);
        data.putString("deviceUrl", deviceUrl);
        data.putInt("isDel", isDel);
        // The float is widened to double. For example, 31.2f arrives as 31.200000762939453,
        // because the float's binary value is carried over exactly.
        data.putDouble("lat", lat);
        data.putDouble("lng", lng);
        data.putInt("parkId", parkId);
        data.putInt("productId", productId);
        data.putString("qrCodeId", qrCodeId);
        data.putString("serviceName", serviceName);
        data.putString("utime", utime);
        data.putString("serviceIcon", serviceIcon);
        data.putInt("isRecommend", isRecommend);
        data.putLong("serviceId", serviceId);
        data.putString("serviceIcon", serviceIcon);
        data.putString("providerName", providerName);
        data.putString("serviceDescript", serviceDescript);
        // Boolean keys keep the "is" prefix of the field name, unlike the Java accessor
        // setFavorite.
        data.putBoolean("isFavorite", isFavorite);
        data.putBoolean("isErrorDevice", isErrorDevice);
        data.putInt("major", major);
        data.putInt("minor", minor);
        return data;
    }
}
