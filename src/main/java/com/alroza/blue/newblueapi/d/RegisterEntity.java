/*
 * Mutable registration record. It gathers the current and old phone MACs, floors, three Boolean
 * flags, validity dates, a daily time window, weekdays, a room number, a UTC time, ids, a call
 * method, notes, two ints and passwords. Most fields are public and also have getters and setters,
 * so values can be written either way. Only pwd and oldPwd are private and can be reached through
 * accessors alone. Nothing validates or converts any field, so date and time strings hold whatever
 * callers supply.
 */
package com.alroza.blue.newblueapi.d;

public class RegisterEntity {
    /**
     * type begins at -1 instead of the int default 0, so a fresh record can be told apart from one
     * whose type was set to 0.
     */
    public int type = -1;//默认-1
    /**
     * registerAndLoss and kakou are primitive booleans that start false and are read through the
     * is-prefixed accessors isRegisterAndLoss and isKakou.
     */
    public boolean registerAndLoss = false;
    public String phoneMac;
    public String oldPhoneMac;
    public String floors;
    /**
     * These three are boxed Booleans, unlike kakou and registerAndLoss. They stay null until set,
     * and getIsSjxz, getIsDirect and getIsManager return that null unchanged.
     */
    public Boolean isSjxz;
    public Boolean isDirect;//是否直达（true/false）
    public Boolean isManager;//是否是管理员(true/false)
    public String yxqStart;//有效期开始
    public String yxqEnd;//有效期结束
    public String timeStart;//开始有效时间
    public String timeEnd;//结束有效时间
    public String weeks;//星期
    public String roomnum;//房间号
    public String UTCTime;//utc时间
    public String register;//是否注册
    public String mark;//备注
    public String newId;
    public String dId;
    public boolean kakou;
    public String call_method;//呼梯方式
    public String note;//备注内容
    /**
     * range and second are plain ints starting at 0, with no unit or bound enforced here.
     */
    public int range;
    public int second;
    /**
     * slaveDeviceId is public and has no accessor pair, so it is reached only by direct field
     * access.
     */
    public String slaveDeviceId;//从机编号
    /**
     * pwd and oldPwd are the only private fields, reachable only through getPwd/setPwd and
     * getOldPwd/setOldPwd.
     */
    private String pwd;//密码
    private String oldPwd;//旧密码

    public String getCall_method() {
        return call_method;
    }

    public String getFloors() {
        return floors;
    }

    public Boolean getIsDirect() {
        return isDirect;
    }

    public Boolean getIsManager() {
        return isManager;
    }

    public Boolean getIsSjxz() {
        return isSjxz;
    }

    public String getMark() {
        return mark;
    }

    public String getNewId() {
        return newId;
    }

    public String getNote() {
        return note;
    }

    public String getOldPhoneMac() {
        return oldPhoneMac;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public String getPwd() {
        return pwd;
    }

    public int getRange() {
        return range;
    }

    public String getRegister() {
        return register;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public int getSecond() {
        return second;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public int getType() {
        return type;
    }

    public String getUTCTime() {
        return UTCTime;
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

    public String getdId() {
        return dId;
    }

    public boolean isKakou() {
        return kakou;
    }

    public boolean isRegisterAndLoss() {
        return registerAndLoss;
    }

    public void setCall_method(String call_method) {
        this.call_method = call_method;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    /**
     * The three Boolean setters take parameters named without the is prefix and assign them to the
     * is-prefixed public fields. For example, setIsDirect(true) writes true into isDirect.
     */
    public void setIsDirect(Boolean direct) {
        isDirect = direct;
    }

    public void setIsManager(Boolean manager) {
        isManager = manager;
    }

    public void setIsSjxz(Boolean sjxz) {
        isSjxz = sjxz;
    }

    public void setKakou(boolean kakou) {
        this.kakou = kakou;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOldPhoneMac(String oldPhoneMac) {
        this.oldPhoneMac = oldPhoneMac;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setRegisterAndLoss(boolean registerAndLoss) {
        this.registerAndLoss = registerAndLoss;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUTCTime(String UTCTime) {
        this.UTCTime = UTCTime;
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

    public void setdId(String dId) {
        this.dId = dId;
    }

    @Override
    public String toString() {
        // Concatenates most fields for logging. pwd, oldPwd, newId, dId, kakou and slaveDeviceId
        // are not part of the text, so passwords do not reach the output.
        return "Register{" +
                "type=" + type +
                ", PhoneMac='" + phoneMac + '\'' +
                ", oldPhoneMac='" + oldPhoneMac + '\'' +
                ", floors='" + floors + "" +
                isSjxz +
                ", isDirect=" + isDirect +
                ", isManager=" + isManager +
                ", yxqStart='" + yxqStart + "" +
                yxqEnd +
                "', timeStart='" + timeStart + '\'' +
                ", timeEnd='" + timeEnd + '\'' +
                ", weeks='" + weeks + '\'' +
                ", roomnum='" + roomnum + "" +
                UTCTime +
                "', register='" + register + '\'' +
                ", mark='" + mark + '\'' +
                ", call_method='" + call_method + '\'' +
                ", range=" + range +
                ", second=" + second +
                ", registerAndLoss=" + registerAndLoss +
                ", note='" + note + '\'' +
                '}';
    }
}
