/*
 * Data carrier for one finger-vein record. It holds two ids (veinId and newId), floor data,
 * validity dates, a daily time window, weekdays, a call method, the vein data string info, three
 * Boolean flags and two int positions (index and length). Each field is set and read only through
 * its own getter and setter, and nothing checks the values or links them to each other. Dates,
 * times and weeks are kept as raw strings, so their format is whatever callers store.
 */
package com.alroza.blue.newblueapi.d;

public class FingerVeinEntity {
    /**
     * floors:楼层
     * lcxx:楼层信息
     * isDirect:是否直达,true/false
     * isManager:是否管理员,true/false
     * yxqStart:有效期起始时间
     * yxqEnd:有效期结束时间
     * timeStart:有效开始时间
     * timeEnd:有效结束时间
     * weeks:星期
     * call_method:请梯方式
     * info:指静脉信息
     */

    private String veinId, newId, floors, lcxx, yxqStart, yxqEnd, timeStart, timeEnd, weeks, call_method, info;
    /**
     * Boxed Booleans rather than boolean, so each flag has three states: null until set, then true
     * or false. Unboxing a null getter result into a boolean condition throws
     * NullPointerException.
     */
    private Boolean sjxz, direct, manager;
    /**
     * Both ints start at 0, and nothing here range-checks them against each other or against the
     * length of info.
     */
    private int index, length;

    public String getCall_method() {
        return call_method;
    }

    public Boolean getDirect() {
        return direct;
    }

    public String getFloors() {
        return floors;
    }

    public int getIndex() {
        return index;
    }

    public String getInfo() {
        return info;
    }

    public String getLcxx() {
        return lcxx;
    }

    /**
     * The accessor pair for length is spelled getLenght and setLenght, so JavaBeans-style tools
     * see a property named lenght, not length.
     */
    public int getLenght() {
        return length;
    }

    public Boolean getManager() {
        return manager;
    }

    public String getNewId() {
        return newId;
    }

    /**
     * Returns the stored boxed value as is, so a record whose flag was never set yields null here.
     */
    public Boolean getSjxz() {
        return sjxz;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getVeinId() {
        return veinId;
    }

    public String getWeeks() {
        return weeks;
    }

    public String getYxqEnd() {
        return yxqEnd;
    }

    public String getYxqStart() {
        return yxqStart;
    }

    public void setCall_method(String call_method) {
        this.call_method = call_method;
    }

    public void setDirect(Boolean direct) {
        this.direct = direct;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLcxx(String lcxx) {
        this.lcxx = lcxx;
    }

    public void setLenght(int length) {
        this.length = length;
    }

    public void setManager(Boolean manager) {
        this.manager = manager;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public void setSjxz(Boolean sjxz) {
        this.sjxz = sjxz;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setVeinId(String veinId) {
        this.veinId = veinId;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public void setYxqEnd(String yxqEnd) {
        this.yxqEnd = yxqEnd;
    }

    public void setYxqStart(String yxqStart) {
        this.yxqStart = yxqStart;
    }

    @Override
    public String toString() {
        return "VeinEntity{" +
                "veinId='" + veinId + '\'' +
                ", floors='" + floors + "" +
                lcxx + "" +
                sjxz +
                ", isDirect=" + direct +
                ", isManager=" + manager +
                ", yxqStart='" + yxqStart + "" +
                yxqEnd +
                "', timeStart='" + timeStart + '\'' +
                ", timeEnd='" + timeEnd + '\'' +
                ", weeks='" + weeks + '\'' +
                ", call_method='" + call_method + '\'' +
                ", index=" + index +
                ", lenght=" + length +
                ", info='" + info + '\'' +
                '}';
    }
}
