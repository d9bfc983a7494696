package com.torrovia.doorbellphone.db;

/**
 * A file attached to a server ad. Only its id is used: ChooseHouseModel fetches the file by it.
 */
public class ZZWFile {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
