/*
 * Holds service UUIDs as strings so they can cross a Parcel as a plain string array. It turns them
 * into UUID objects on demand for use as a scan filter. The strings are stored as given; nothing
 * is checked until getUuids converts them.
 */
package com.garleno.blelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.UUID;

public class ScanServicerUUID implements Parcelable {

    private String[] uuidStrs;

    public ScanServicerUUID(String[] uuidStrs) {
        this.uuidStrs = uuidStrs;
    }

    public String[] getUuidStrs() {
        return uuidStrs;
    }

    /**
     * Returns null, not an empty array, when the array is null or empty. UUID.fromString throws
     * IllegalArgumentException on a malformed entry, so one bad string aborts the whole
     * conversion.
     */
    public UUID[] getUuids() {
        if (uuidStrs != null && uuidStrs.length > 0) {
            UUID[] uuids = new UUID[uuidStrs.length];
            for (int i = 0; i < uuidStrs.length; i++) {
                UUID uuid = UUID.fromString(uuidStrs[i]);
                uuids[i] = uuid;
            }
            return uuids;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ScanServicerUUID{" +
                "uuidStrs=" + Arrays.toString(uuidStrs) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.uuidStrs);
    }

    protected ScanServicerUUID(Parcel in) {
        this.uuidStrs = in.createStringArray();
    }

    public static final Creator<ScanServicerUUID> CREATOR = new Creator<ScanServicerUUID>() {
        @Override
        public ScanServicerUUID createFromParcel(Parcel source) {
            return new ScanServicerUUID(source);
        }

        @Override
        public ScanServicerUUID[] newArray(int size) {
            return new ScanServicerUUID[size];
        }
    };
}
