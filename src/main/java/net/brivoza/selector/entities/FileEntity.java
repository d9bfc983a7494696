/*
 * Holds one picture's path, add time, byte size and selection flag, and carries all four between
 * pages as a Parcelable.
 */
package net.brivoza.selector.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture on the device: its path, when it was added and its size in bytes, and whether it is
 * selected.
 */
public class FileEntity implements Parcelable {
    private String path;
    /**
     * In seconds when built from a camera photo, which passes lastModified divided by 1000.
     */
    private long addTime;
    private long size;
    private boolean selected;

    public FileEntity(String path, long addTime, long size) {
        this.path = path;
        this.addTime = addTime;
        this.size = size;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: path, add time, size, then the
     * flag as one byte. The two methods must change together.
     */
    protected FileEntity(Parcel in) {
        path = in.readString();
        addTime = in.readLong();
        size = in.readLong();
        selected = in.readByte() != 0;
    }

    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(addTime);
        dest.writeLong(size);
        // The flag is stored as a single byte, 1 or 0, and is read back with a nonzero test.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
