/*
 * Holds a list of ListBean entries, each with string ids, a name, deviceIndex, deviceModel, objId,
 * objType, bluetoothId and a nested ConfigureBean that carries maxFloor. Every value, including
 * deviceIndex and maxFloor, is a String. Numeric use therefore needs a parse:
 * Integer.parseInt("12") gives 12, while null or text like "12a" throws NumberFormatException.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetElevatorListBean extends CommonBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String bluetoothId;
        /**
         * Null until setConfigure runs, so calling getConfigure().getMaxFloor() without a check
         * throws NullPointerException when no configuration was set.
         */
        private ConfigureBean configure;
        private String deviceIndex;
        private String deviceModel;
        private String id;
        private String name;
        private String objId;
        private String objType;

        public String getBluetoothId() {
            return bluetoothId;
        }

        public ConfigureBean getConfigure() {
            return configure;
        }

        public String getDeviceIndex() {
            return deviceIndex;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getObjId() {
            return objId;
        }

        public String getObjType() {
            return objType;
        }

        public void setBluetoothId(String bluetoothId) {
            this.bluetoothId = bluetoothId;
        }

        public void setConfigure(ConfigureBean configure) {
            this.configure = configure;
        }

        public void setDeviceIndex(String deviceIndex) {
            this.deviceIndex = deviceIndex;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public void setObjType(String objType) {
            this.objType = objType;
        }

        /**
         * Holds only maxFloor; as a static nested class it can be built on its own and passed to
         * setConfigure.
         */
        public static class ConfigureBean {

            private String maxFloor;

            public String getMaxFloor() {
                return maxFloor;
            }

            public void setMaxFloor(String maxFloor) {
                this.maxFloor = maxFloor;
            }
        }
    }
}
