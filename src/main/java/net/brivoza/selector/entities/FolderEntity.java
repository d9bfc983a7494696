package net.brivoza.selector.entities;

import java.util.ArrayList;

/**
 * A folder of pictures: its name, how many pictures it holds, the cover picture's path and the
 * pictures.
 */
public class FolderEntity {
    private final String name;
    private final int count;
    private final String cover;
    private final ArrayList<FileEntity> files;

    public FolderEntity(String name, int count, String cover, ArrayList<FileEntity> files) {
        this.name = name;
        this.count = count;
        this.cover = cover;
        this.files = files;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FileEntity> getFiles() {
        return files;
    }
}
