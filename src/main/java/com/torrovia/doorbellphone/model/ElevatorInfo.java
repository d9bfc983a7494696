/*
 * Holds an elevator's name, mac and deviceIndex as three mutable Strings that the constructor sets
 * together and the setters change one at a time; deviceIndex is kept as text rather than a number.
 */
package com.torrovia.doorbellphone.model;

public class ElevatorInfo {

    private String name;
    private String mac;
    private String deviceIndex;

    public ElevatorInfo(String name, String mac, String deviceIndex) {
        this.name = name;
        this.mac = mac;
        this.deviceIndex = deviceIndex;
    }

    public String getDeviceIndex() {
        return deviceIndex;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setDeviceIndex(String deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }
}
