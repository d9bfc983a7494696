package net.brivoza.selector.data;

import android.os.Bundle;

import java.util.ArrayList;

import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.entities.FolderEntity;

/**
 * The selection shared by the selector's pages: the chosen paths in the order chosen, the folders
 * found and the pictures of the folder on show.
 */
public class SelectionManager {
    private static final ArrayList<String> selectedItems = new ArrayList<>();
    private static ArrayList<FolderEntity> folders = new ArrayList<>();
    private static ArrayList<FileEntity> currItems = new ArrayList<>();

    public static synchronized void reset(ArrayList<String> selected) {
        selectedItems.clear();
        if (selected != null) {
            selectedItems.addAll(selected);
        }
        folders = new ArrayList<>();
        currItems = new ArrayList<>();
    }

    public static synchronized ArrayList<String> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    public static synchronized void addSelectedItem(FileEntity file) {
        if (!selectedItems.contains(file.getPath())) {
            selectedItems.add(file.getPath());
        }
    }

    public static synchronized void removeItem(FileEntity file) {
        selectedItems.remove(file.getPath());
    }

    public static synchronized ArrayList<FolderEntity> getFolders() {
        return folders;
    }

    public static synchronized void setFolders(ArrayList<FolderEntity> folderList) {
        folders = folderList;
    }

    public static synchronized ArrayList<FileEntity> getCurrItems() {
        return currItems;
    }

    public static synchronized void setCurrItems(ArrayList<FileEntity> items) {
        currItems = items;
    }

    /** The page's arguments plus the picture to edit or crop. */
    public static Bundle toEditBundle(Bundle args, FileEntity item) {
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putParcelable("key_curr_item", item);
        return bundle;
    }

    /** The page's arguments for the grid, telling which page it is entered from. */
    public static Bundle toSelectorBundle(Bundle args, FolderEntity folder, int fromPage) {
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        if (folder != null) {
            bundle.putString("key_folder_name", folder.getName());
        }
        bundle.putInt("key_from_page", fromPage);
        return bundle;
    }
}
