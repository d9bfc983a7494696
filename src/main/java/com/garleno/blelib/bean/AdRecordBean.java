/*
 * Carries one scan result between Android components as a Parcelable: the device address string,
 * the signal strength and the parsed advertisement records. writeToParcel and the Parcel
 * constructor handle the same three fields in the same order, so they must always be changed
 * together.
 */
package com.garleno.blelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garleno.blelib.model.record.AdRecord;

import java.util.List;

public class AdRecordBean implements Parcelable {

    private String mac;
    private int rssi;
    private List<AdRecord> adRecords;

    public AdRecordBean(String mac, int rssi, List<AdRecord> adRecords) {
        this.mac = mac;
        this.rssi = rssi;
        this.adRecords = adRecords;
    }

    public List<AdRecord> getAdRecords() {
        return adRecords;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeInt(this.rssi);
        dest.writeTypedList(this.adRecords);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The record list is rebuilt
     * through AdRecord.CREATOR, so AdRecord must itself be Parcelable.
     */
    protected AdRecordBean(Parcel in) {
        this.mac = in.readString();
        this.rssi = in.readInt();
        this.adRecords = in.createTypedArrayList(AdRecord.CREATOR);
    }

    public static final Creator<AdRecordBean> CREATOR = new Creator<AdRecordBean>() {
        @Override
        public AdRecordBean createFromParcel(Parcel source) {
            return new AdRecordBean(source);
        }

        @Override
        public AdRecordBean[] newArray(int size) {
            return new AdRecordBean[size];
        }
    };
}
