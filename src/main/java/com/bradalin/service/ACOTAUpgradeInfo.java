/*
 * Holds the result of an OTA check: old and new version, upgrade log, OTA mode and the list of
 * upgrade files. isUpdate reports whether an upgrade applies by comparing the two version strings.
 */
package com.bradalin.service;

import java.util.List;

/**
 * ota升级信息
 */
public class ACOTAUpgradeInfo {
    /**
     * 原固件版本
     */
    private String oldVersion;
    /**
     * 目标版本
     */
    private String newVersion;
    /**
     * 更新日志
     */
    private String upgradeLog;

    /**
     * ota升级方式
     */
    private long otaMode;

    /**
     * 升级文件信息
     */
    private List<ACFileInfo> files;

    /**
     * otaMode stays 0 and files stays null unless the five-argument constructor or the setters
     * fill them.
     */
    public ACOTAUpgradeInfo(String oldVersion, String newVersion, String upgradeLog) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.upgradeLog = upgradeLog;
    }

    public ACOTAUpgradeInfo(String oldVersion, String newVersion, String upgradeLog,long otaMode, List<ACFileInfo> files) {
        this(oldVersion,newVersion,upgradeLog);
        this.otaMode = otaMode;
        this.files = files;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpgradeLog() {
        return upgradeLog;
    }

    public void setUpgradeLog(String upgradeLog) {
        this.upgradeLog = upgradeLog;
    }

    public long getOtaMode() {
        return otaMode;
    }

    public void setOtaMode(long otaMode) {
        this.otaMode = otaMode;
    }

    public List<ACFileInfo> getFiles() {
        return files;
    }

    public void setFiles(List<ACFileInfo> files) {
        this.files = files;
    }

    public boolean isUpdate(){
        // Compares the strings exactly, so "1.0" against "1.0.0" counts as an update; oldVersion
        // must not be null.
        return !this.oldVersion.equals(this.newVersion);
    }

    @Override
    public String toString() {
        // The file list is left out of the text.
        return "ACOTAUpgradeInfo{" +
                "oldVersion='" + oldVersion + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", upgradeLog='" + upgradeLog + '\'' +
                ", otaMode=" + otaMode +
                '}';
    }
}
