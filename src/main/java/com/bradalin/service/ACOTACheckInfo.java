/*
 * Holds the parameters of an OTA version check: device physical id, current version, channel,
 * batch and region. When not given, channel, batch and region default to "all", and every field
 * can be changed afterwards through its setter.
 */
package com.bradalin.service;

/**
 * ota检查信息
 */
public class ACOTACheckInfo {
    /**
     * ota升级渠道(默认为all)
     */
    private String channel;
    /**
     * ota升级批次(默认为all)
     */
    private String batch;
    /**
     * 设备地区(默认为all)
     */
    private String regional;
    /**
     * 设备当前版本
     */
    private String version;
    /**
     * 设备的物理id
     */
    private String physicalDeviceId;


    /**
     * Passes "all" for channel, batch and region, matching the defaults in the field comments.
     */
    public ACOTACheckInfo(String physicalDeviceId, String version){
        this(physicalDeviceId,version,"all","all","all");
    }

    public ACOTACheckInfo(String physicalDeviceId, String version, String channel,String batch,String regional) {
        this.physicalDeviceId = physicalDeviceId;
        this.version = version;
        this.channel = channel;
        this.batch = batch;
        this.regional = regional;
    }

    public void setChannel(String channel){
        this.channel = channel;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setPhysicalDeviceId(String physicalDeviceId) {
        this.physicalDeviceId = physicalDeviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRegional(String regional) {
        this.regional = regional;
    }

    public String getChannel() {
        return channel;
    }

    public String getBatch() {
        return batch;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public String getVersion() {
        return version;
    }

    public String getRegional() {
        return regional;
    }
}
