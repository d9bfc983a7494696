package com.torrovia.doorbellphone.a0;

/**
 * One album row: folder path (or the "latest pictures" label), image count and cover image path.
 */
public class AlbumInfo {
    private String pathName;
    private int fileCount;
    private String firstImagePath;

    public AlbumInfo(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}
