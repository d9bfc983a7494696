/*
 * Wraps a single door-opening record, OpenDoorLogBean, in a CommonBean subclass. The record holds
 * thirty fields: location names and ids for area, community, build and cell, door and device
 * details, user id, name and type, details of the opening itself (openType, openInfo, lockType,
 * img, bodyTemp) and five long timestamps. The only link between the two classes is the wrapper's
 * single field, which is null until setOpenDoorLog runs. OpenDoorLogBean overrides toString to
 * print its values on one line.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public class GetOpenDoorLog extends CommonBean {

    /**
     * Null until set, so getOpenDoorLog().getId() throws NullPointerException when no record was
     * stored.
     */
    private OpenDoorLogBean openDoorLog;

    public OpenDoorLogBean getOpenDoorLog() {
        return openDoorLog;
    }

    public void setOpenDoorLog(OpenDoorLogBean openDoorLog) {
        this.openDoorLog = openDoorLog;
    }

    /**
     * Static nested, so instances exist on their own; a record can be built with setters and then
     * passed to setOpenDoorLog.
     */
    public static class OpenDoorLogBean {

        /**
         * Each name field and its id field, such as area and areaId, are set separately, so
         * nothing here keeps them consistent with each other.
         */
        private String area;
        private String areaId;
        /**
         * Kept as a String, so this class never converts it to a number; a value like "36.5" stays
         * text.
         */
        private String bodyTemp;
        private String buildId;
        private String buildName;
        private String buildNum;
        private String cellId;
        private String cellName;
        private String cellNum;
        private String communityId;
        private String communityName;
        /**
         * createTime, feedbackTime, logTime, openTime and updateTime are longs, while logTime and
         * openTime in GetOpenDoorRecordBean.ListBean are Strings. Moving values between the two
         * classes needs Long.parseLong one way and String.valueOf the other.
         */
        private long createTime;
        private String deviceId;
        private String deviceSys;
        private String deviceType;
        private String doorId;
        private String doorName;
        /**
         * An int that reads 0 when never set; this class gives no meaning to particular values.
         */
        private int feedback;
        private long feedbackTime;
        private String id;
        private String img;
        /**
         * An int here, but a String in GetOpenDoorRecordBean.ListBean.
         */
        private int lockType;
        private long logTime;
        private String openInfo;
        private long openTime;
        private String openType;
        private long updateTime;
        private String userId;
        private String userName;
        /**
         * An int that defaults to 0, like feedback and lockType.
         */
        private int userType;

        public String getArea() {
            return area;
        }

        public String getAreaId() {
            return areaId;
        }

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

        public long getCreateTime() {
            return createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceSys() {
            return deviceSys;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDoorId() {
            return doorId;
        }

        public String getDoorName() {
            return doorName;
        }

        public int getFeedback() {
            return feedback;
        }

        public long getFeedbackTime() {
            return feedbackTime;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getLockType() {
            return lockType;
        }

        public long getLogTime() {
            return logTime;
        }

        public String getOpenInfo() {
            return openInfo;
        }

        public long getOpenTime() {
            return openTime;
        }

        public String getOpenType() {
            return openType;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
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

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceSys(String deviceSys) {
            this.deviceSys = deviceSys;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDoorId(String doorId) {
            this.doorId = doorId;
        }

        public void setDoorName(String doorName) {
            this.doorName = doorName;
        }

        public void setFeedback(int feedback) {
            this.feedback = feedback;
        }

        public void setFeedbackTime(long feedbackTime) {
            this.feedbackTime = feedbackTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLockType(int lockType) {
            this.lockType = lockType;
        }

        public void setLogTime(long logTime) {
            this.logTime = logTime;
        }

        public void setOpenInfo(String openInfo) {
            this.openInfo = openInfo;
        }

        public void setOpenTime(long openTime) {
            this.openTime = openTime;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        /**
         * Builds the text by plain string concatenation in a fixed order that differs from the
         * field declaration order, starting with buildNum and ending with bodyTemp.
         */
        @Override
        public String toString() {
            // Unset object fields print as null and unset numbers as 0. For a record with only
            // lockType 2 and doorName "East" set, the output begins
            // OpenDoorLogBean{buildNum='null', cellNum='null', img='null', cellName='null',
            // doorName='East', lockType=2, and continues in the same way.
            return "OpenDoorLogBean{" +
                    "buildNum='" + buildNum + '\'' +
                    ", cellNum='" + cellNum + '\'' +
                    ", img='" + img + '\'' +
                    ", cellName='" + cellName + '\'' +
                    ", doorName='" + doorName + '\'' +
                    ", lockType=" + lockType +
                    ", deviceId='" + deviceId + '\'' +
                    ", openType=" + openType +
                    ", feedback=" + feedback +
                    ", feedbackTime=" + feedbackTime +
                    ", deviceSys='" + deviceSys + '\'' +
                    ", communityName='" + communityName + '\'' +
                    ", id='" + id + '\'' +
                    ", communityId='" + communityId + '\'' +
                    ", openTime=" + openTime +
                    ", doorId='" + doorId + '\'' +
                    ", area='" + area + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", buildName='" + buildName + '\'' +
                    ", buildId='" + buildId + '\'' +
                    ", updateTime=" + updateTime +
                    ", cellId='" + cellId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", logTime=" + logTime +
                    ", areaId='" + areaId + '\'' +
                    ", createTime=" + createTime +
                    ", userType=" + userType +
                    ", openInfo='" + openInfo + '\'' +
                    ", bodyTemp='" + bodyTemp + '\'' +
                    '}';
        }
    }
}
