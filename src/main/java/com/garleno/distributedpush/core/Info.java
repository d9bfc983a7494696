/*
 * Mutable holder pairing a community id with a device name, handed to IPushClient.registeTopics
 * alongside the topics; neither field is validated, so either may be null.
 */
package com.garleno.distributedpush.core;

/**
 * 小区与设备信息
 */

public class Info {

    private String communityId;//小区Id
    private String deviceName;//设备名称

    public Info(String communityId, String deviceName) {
        this.communityId = communityId;
        this.deviceName = deviceName;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
