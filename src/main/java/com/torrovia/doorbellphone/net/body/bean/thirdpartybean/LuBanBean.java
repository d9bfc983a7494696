/*
 * Wraps a message, an int status and one ResultBean holding a customer record with ids, channel,
 * contact and name fields, int flags and car details. The outer class does not extend CommonBean,
 * and neither it nor ResultBean validates or converts any value. Fields are reached only through
 * getters and setters; the int fields read 0 and the object fields read null until set.
 */
package com.torrovia.doorbellphone.net.body.bean.thirdpartybean;

public class LuBanBean {

    private String message;
    /**
     * Null until setResult is called, so callers of getResult() must check it before reading
     * nested fields.
     */
    private ResultBean result;
    /**
     * A primitive int, so an unset status reads 0 and cannot be told apart from a status
     * explicitly set to 0.
     */
    private int status;

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultBean {

        /**
         * Held in an int, so values above 2147483647 cannot be stored; values are kept as given
         * with no range check.
         */
        private int customerId;
        private int channel;
        private String thirdId;
        private String openId;
        private String mobilePhone;
        private String userName;
        private String nickName;
        private String imgPrefix;
        /**
         * isCertification, isReceived and isEvil are ints, not booleans; this class gives no
         * meaning to any value, so callers decide which numbers count as set.
         */
        private int isCertification;
        private int isReceived;
        /**
         * createdOn and modifiedOn stay raw strings; no date parsing or ordering between them is
         * done here.
         */
        private String createdOn;
        private String modifiedOn;
        private int isEvil;
        private String carSeries;
        private String carModel;
        private String carBrand;
        /**
         * The four car fields are independent strings, so any subset of them may be null.
         */
        private String carLogoUrl;

        public String getCarBrand() {
            return carBrand;
        }

        public String getCarLogoUrl() {
            return carLogoUrl;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getCarSeries() {
            return carSeries;
        }

        public int getChannel() {
            return channel;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public int getIsCertification() {
            return isCertification;
        }

        public int getIsEvil() {
            return isEvil;
        }

        public int getIsReceived() {
            return isReceived;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getModifiedOn() {
            return modifiedOn;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOpenId() {
            return openId;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getUserName() {
            return userName;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setCarLogoUrl(String carLogoUrl) {
            this.carLogoUrl = carLogoUrl;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public void setCarSeries(String carSeries) {
            this.carSeries = carSeries;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setImgPrefix(String imgPrefix) {
            this.imgPrefix = imgPrefix;
        }

        public void setIsCertification(int isCertification) {
            this.isCertification = isCertification;
        }

        public void setIsEvil(int isEvil) {
            this.isEvil = isEvil;
        }

        public void setIsReceived(int isReceived) {
            this.isReceived = isReceived;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setModifiedOn(String modifiedOn) {
            this.modifiedOn = modifiedOn;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
