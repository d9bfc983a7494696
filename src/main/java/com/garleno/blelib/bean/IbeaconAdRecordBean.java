/*
 * Holds the values of one scanned iBeacon and flattens them into a Parcel so they can pass between
 * Android components; the Parcel constructor and writeToParcel must keep the same field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.garleno.blelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An iBeacon seen by a scan: its name, address, proximity UUID, major, minor, calibrated power,
 * signal strength and estimated distance.
 */
public class IbeaconAdRecordBean implements Parcelable {

    private String name;
    private String address;
    private String uuid;
    private int major;
    private int minor;
    private int txPower;
    private int rssi;
    private double accuracy;

    public IbeaconAdRecordBean(String name, String address, String uuid, int major, int minor,
                               int txPower, int rssi, double accuracy) {
        this.name = name;
        this.address = address;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
        this.accuracy = accuracy;
    }

    /**
     * Reads in the order writeToParcel writes: three strings, then major, minor, txPower and rssi
     * as ints, then accuracy as a double; changing one order without the other shifts every later
     * field.
     */
    protected IbeaconAdRecordBean(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.uuid = in.readString();
        this.major = in.readInt();
        this.minor = in.readInt();
        this.txPower = in.readInt();
        this.rssi = in.readInt();
        this.accuracy = in.readDouble();
    }

    /**
     * Of the eight fields only the name has a getter; the rest are reachable only through the
     * Parcel.
     */
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(txPower);
        dest.writeInt(rssi);
        dest.writeDouble(accuracy);
    }

    /**
     * Android finds this field by name to rebuild the type from a Parcel; newArray only sizes an
     * empty array.
     */
    public static final Creator<IbeaconAdRecordBean> CREATOR = new Creator<IbeaconAdRecordBean>() {
        @Override
        public IbeaconAdRecordBean createFromParcel(Parcel source) {
            return new IbeaconAdRecordBean(source);
        }

        @Override
        public IbeaconAdRecordBean[] newArray(int size) {
            return new IbeaconAdRecordBean[size];
        }
    };
}
