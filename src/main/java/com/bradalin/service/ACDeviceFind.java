/*
 * Immutable record of one device found by a scan: its subdomain id, IP address and physical device
 * id.
 */
package com.bradalin.service;

/**
 * 扫描设备
 */
public class ACDeviceFind {
    private long subDomainId;
    private String physicalDeviceId;
    private String ip;

    /**
     * The ip argument comes before physicalDeviceId; both are strings, so swapping them is not
     * caught by the compiler.
     */
    public ACDeviceFind(long subDomainId, String ip, String physicalDeviceId) {
        this.subDomainId = subDomainId;
        this.ip = ip;
        this.physicalDeviceId = physicalDeviceId;
    }

    public long getSubDomainId() {
        return subDomainId;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Unlike ACDeviceBind.toString, this wraps the numeric subDomainId in quotes.
     */
    @Override
    public String toString() {
        return "ACDeviceFind{" +
                "subDomainId='" + subDomainId + '\'' +
                ",ip='" + ip + '\'' +
                ", physicalDeviceId='" + physicalDeviceId + '\'' +
                '}';
    }
}
