/*
 * Serializable holder for a cell password, a second password bPsw, a floor, a door type and a user
 * id, all strings accessed through plain getters and setters.
 */
package com.alroza.blue.newblueapi.d;

import java.io.Serializable;

public class DoorPasswordEntity implements Serializable {
    private String cellPsw;
    /**
     * bPsw starts as an empty string, so getBPsw returns that rather than null when it was never
     * set. The other four fields start null.
     */
    private String bPsw = "";
    private String floor;
    private String doorType;
    private String userId;

    public String getBPsw() {
        return bPsw;
    }

    public String getCellPsw() {
        return cellPsw;
    }

    public String getDoorType() {
        return doorType;
    }

    public String getFloor() {
        return floor;
    }

    public String getUserId() {
        return userId;
    }

    public void setBPsw(String bPsw) {
        this.bPsw = bPsw;
    }

    public void setCellPsw(String cellPsw) {
        this.cellPsw = cellPsw;
    }

    public void setDoorType(String doorType) {
        this.doorType = doorType;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
