/*
 * Holds one door record as mutable data: a nullable Long id, a build_id, an int index, and the
 * Strings name, doorId, num, communityId and cellNum. Every field is public and is also reachable
 * through getters and setters, and DoorsDao is one of the tables the open helper migrates.
 */
package com.torrovia.doorbellphone.model;

public class Doors {
    /**
     * Boxed Long, so a record with no id can hold null; getId and get_id both read this field.
     */
    public Long id;
    public String build_id;
    public int index;
    public String name;
    public String doorId;
    public String num;
    public String communityId;

    public String cellNum;


    /**
     * Arguments follow field-declaration order, and five Strings in a row, name through cellNum,
     * share one type, so swapping two of them still compiles.
     */
    public Doors(Long id, String build_id, int index, String name, String doorId, String num, String communityId, String cellNum) {
        this.id = id;
        this.build_id = build_id;
        this.index = index;
        this.name = name;
        this.doorId = doorId;
        this.num = num;
        this.communityId = communityId;
        this.cellNum = cellNum;
    }

    public String getBuild_id() {
        return this.build_id;
    }

    public void setBuild_id(String build_id) {
        this.build_id = build_id;
    }

    public String getCellNum() {
        return this.cellNum;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    public String getCommunityId() {
        return this.communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getDoorId() {
        return this.doorId;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Only the String fields are quoted, so a null String prints as 'null' while a null id
        // prints bare.
        return "Doors{" +
                "id=" + id +
                ", build_id='" + build_id + '\'' +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", doorId='" + doorId + '\'' +
                ", num='" + num + '\'' +
                ", communityId='" + communityId + '\'' +
                ", cellNum='" + cellNum + '\'' +
                '}';
    }

    /**
     * Leaves index at 0 and every other field null.
     */
    public Doors() {
    }

    /**
     * Alias of getId, and set_id writes the same field as setId.
     */
    public Long get_id() {
        return this.id;
    }

    public void set_id(Long id) {
        this.id = id;
    }
}
