/*
 * Holds a page of door-opening records: an int total and a list of ListBean entries with location
 * names and ids, device details, and the opening's type, info, lock type, body temperature and
 * times. Every ListBean field is a String, including lockType, logTime and openTime, which
 * GetOpenDoorLog.OpenDoorLogBean stores as int and long. Code reading both shapes must convert,
 * for example with Long.parseLong on openTime. total and the list are set separately, so total may
 * differ from list.size().
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetOpenDoorRecordBean extends CommonBean {

    /**
     * Defaults to 0 when never set, the same value an empty result would give.
     */
    private int total;
    /**
     * Null until setList runs; getList returns that same reference, so a caller that adds or
     * removes entries changes this bean's list.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A flatter record than OpenDoorLogBean: it has no user, door, device id, feedback, img, area,
     * create or update fields. Copying it into that class leaves those fields unset.
     */
    public static class ListBean {

        private String bodyTemp;
        private String buildId;
        private String buildName;
        private String buildNum;
        private String cellId;
        private String cellName;
        private String cellNum;
        private String communityId;
        private String communityName;
        private String deviceSys;
        private String deviceType;
        private String id;
        /**
         * Stored as text; Integer.parseInt turns "3" into 3 but throws NumberFormatException on
         * null.
         */
        private String lockType;
        /**
         * logTime and openTime are Strings here, so comparing them as text puts "9" after "10";
         * parse them first to compare them as numbers.
         */
        private String logTime;
        private String openInfo;
        private String openTime;
        private String openType;

        public String getBodyTemp() {
            return bodyTemp;
        }

        public String getBuildId() {
            return buildId;
        }

        public String getBuildName() {
            return buildName;
        }

        public String getBuildNum() {
            return buildNum;
        }

        public String getCellId() {
            return cellId;
        }

        public String getCellName() {
            return cellName;
        }

        public String getCellNum() {
            return cellNum;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getDeviceSys() {
            return deviceSys;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getId() {
            return id;
        }

        public String getLockType() {
            return lockType;
        }

        public String getLogTime() {
            return logTime;
        }

        public String getOpenInfo() {
            return openInfo;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getOpenType() {
            return openType;
        }

        public void setBodyTemp(String bodyTemp) {
            this.bodyTemp = bodyTemp;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public void setBuildNum(String buildNum) {
            this.buildNum = buildNum;
        }

        public void setCellId(String cellId) {
            this.cellId = cellId;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setCellNum(String cellNum) {
            this.cellNum = cellNum;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public void setDeviceSys(String deviceSys) {
            this.deviceSys = deviceSys;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLockType(String lockType) {
            this.lockType = lockType;
        }

        public void setLogTime(String logTime) {
            this.logTime = logTime;
        }

        public void setOpenInfo(String openInfo) {
            this.openInfo = openInfo;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }
    }
}
