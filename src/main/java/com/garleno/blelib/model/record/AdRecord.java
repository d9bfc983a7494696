/*
 * Keeps one advertisement AD structure as its length, type code and data bytes, and carries it
 * through a Parcel in that same order.
 */
package com.garleno.blelib.model.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One AD structure of an advertisement: its length, its type (e.g. 0xFF manufacturer data,
 * 0x16 service data, 0x02/0x03 16-bit service UUIDs) and its data bytes.
 */
public class AdRecord implements Parcelable {

    private final int length;
    private final int type;
    private final byte[] data;

    public AdRecord(int length, int type, byte[] data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }

    protected AdRecord(Parcel in) {
        this.length = in.readInt();
        this.type = in.readInt();
        // createByteArray reads the length-prefixed array that writeByteArray writes, so a null
        // data array comes back as null.
        this.data = in.createByteArray();
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        // Returns the array the record holds, not a copy, so a caller's changes show in the
        // record.
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(length);
        dest.writeInt(type);
        dest.writeByteArray(data);
    }

    public static final Creator<AdRecord> CREATOR = new Creator<AdRecord>() {
        @Override
        public AdRecord createFromParcel(Parcel source) {
            return new AdRecord(source);
        }

        @Override
        public AdRecord[] newArray(int size) {
            return new AdRecord[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the data bytes; only the type and length are printed.
        return "AdRecord{type=" + type + ", length=" + length + "}";
    }
}
