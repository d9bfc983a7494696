/*
 * Groups createTime and validity strings with a CellInfoBean holding community, area, building and
 * cell details and a UserinfoBean holding a name and phone. Neither the outer class nor its nested
 * types validate anything; every field is null until its setter runs, and the nested objects must
 * be created and set by the caller.
 */
package com.torrovia.doorbellphone.net.body.bean.thirdpartybean;

public class VerifyAccessTokenBean {

    /**
     * getCellInfo() and getUserinfo() return null when the matching setter was never called, so
     * chained calls such as getCellInfo().getCellNum() can throw NullPointerException.
     */
    private CellInfoBean cellInfo;
    private String createTime;
    private UserinfoBean userinfo;
    private String validity;

    public CellInfoBean getCellInfo() {
        return cellInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public String getValidity() {
        return validity;
    }

    public void setCellInfo(CellInfoBean cellInfo) {
        this.cellInfo = cellInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public static class CellInfoBean {

        private String communityAddress;
        /**
         * cellNum and buildNum are strings, so values such as "01" keep their leading zero and are
         * not compared numerically.
         */
        private String cellNum;
        private String buildNum;
        private String communityName;
        private String areaName;
        /**
         * Coordinates are kept as text, so they must be parsed, for example with
         * Double.parseDouble, before any arithmetic; that call throws on null or malformed text.
         */
        private String communityLongitude;
        private String communityLatitude;

        public String getAreaName() {
            return areaName;
        }

        public String getBuildNum() {
            return buildNum;
        }

        public String getCellNum() {
            return cellNum;
        }

        public String getCommunityAddress() {
            return communityAddress;
        }

        public String getCommunityLatitude() {
            return communityLatitude;
        }

        public String getCommunityLongitude() {
            return communityLongitude;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setBuildNum(String buildNum) {
            this.buildNum = buildNum;
        }

        public void setCellNum(String cellNum) {
            this.cellNum = cellNum;
        }

        public void setCommunityAddress(String communityAddress) {
            this.communityAddress = communityAddress;
        }

        public void setCommunityLatitude(String communityLatitude) {
            this.communityLatitude = communityLatitude;
        }

        public void setCommunityLongitude(String communityLongitude) {
            this.communityLongitude = communityLongitude;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }
    }

    /**
     * Has only the implicit no-argument constructor; phone is stored as given, with no format
     * check.
     */
    public static class UserinfoBean {

        private String phone;
        private String name;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
