/*
 * Plain value holder for one device: ids, subdomain, group, name, an AES key, status and master
 * device id, all set through the constructor. Only subDomainId can be changed afterwards. Status
 * is meant to hold INVALID, ACTIVE or FROZEN, though the constructor accepts any long.
 */
package com.bradalin.service;

/**
 * 设备
 */
public class ACDevice {
    /**
     * 无效状态
     */
    public static final long INVALID = 0;
    /**
     * 激活状态
     */
    public static final long ACTIVE = 1;
    /**
     * 停用状态
     */
    public static final long FROZEN = 2;

    private long deviceId;
    private String aesKey;
    private long subDomainId;
    private String physicalDeviceId;
    private long groupId;
    private String name;
    private long status;
    private long masterDeviceId;

    /**
     * The argument order differs from the field order: aesKey, subDomainId, groupId, deviceId,
     * physicalDeviceId, name, status, masterDeviceId. Several are long ids, so swapping them still
     * compiles.
     */
    public ACDevice(String aesKey, long subDomainId, long groupId, long deviceId, String physicalDeviceId, String name,
                    long status,long masterDeviceId) {
        this.aesKey = aesKey;
        this.subDomainId = subDomainId;
        this.physicalDeviceId = physicalDeviceId;
        this.deviceId = deviceId;
        this.groupId = groupId;
        this.name = name;
        this.status = status;
        this.masterDeviceId = masterDeviceId;
    }

    public void setSubDomainId(long subDomainId) {
        this.subDomainId = subDomainId;
    }

    public long getSubDomainId() {
        return subDomainId;
    }

    public String getAesKey() {
        return aesKey;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public long getStatus() {
        return status;
    }

    public long getMasterDeviceId() {
        return masterDeviceId;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    /**
     * Lists every field on one line, starting with deviceId.
     */
    @Override
    public String toString() {
        return "ACDevice{" +
                "deviceId=" + deviceId +
                ", aesKey='" + aesKey + '\'' +
                ", subDomainId=" + subDomainId +
                ", physicalDeviceId='" + physicalDeviceId + '\'' +
                ", groupId=" + groupId +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", masterDeviceId=" + masterDeviceId +
                '}';
    }
}
