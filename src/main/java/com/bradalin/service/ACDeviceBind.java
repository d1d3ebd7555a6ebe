/*
 * Mutable pair of a subdomain id and a physical device id; ACBindMgr.listNewDevices delivers lists
 * of these for devices that have not been bound.
 */
package com.bradalin.service;

/**
 * 设备绑定
 */
public class ACDeviceBind {
    private long subDomainId;

    private String physicalDeviceId;

    public ACDeviceBind(long subDomainId, String physicalDeviceId) {
        this.subDomainId = subDomainId;
        this.physicalDeviceId = physicalDeviceId;
    }

    public long getSubDomainId() {
        return subDomainId;
    }

    public void setSubDomainId(long subDomainId) {
        this.subDomainId = subDomainId;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public void setPhysicalDeviceId(String physicalDeviceId) {
        this.physicalDeviceId = physicalDeviceId;
    }

    /**
     * Quotes the physical id but not the numeric subdomain id.
     */
    @Override
    public String toString() {
        return "ACDeviceBind{" +
                "subDomainId=" + subDomainId +
                ", physicalDeviceId='" + physicalDeviceId + '\'' +
                '}';
    }
}
