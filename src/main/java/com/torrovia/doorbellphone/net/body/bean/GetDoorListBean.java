/*
 * Describes one cell's doors with buildId, cellNum and communityId strings plus two lists,
 * doorbells and enclosures, whose entries each hold a bluetooth string, doorId, name, num and an
 * int index. The two entry types have identical fields but are separate classes, so a
 * List<DoorbellsBean> cannot be assigned to or read as a List<EnclosuresBean>. Code handling both
 * must be written for each type or convert between them.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetDoorListBean extends CommonBean {

    private String buildId;
    private String cellNum;
    private String communityId;
    /**
     * Null until set. An empty list and a missing list differ, since only the empty list can be
     * iterated without a null check.
     */
    private List<DoorbellsBean> doorbells;
    /**
     * Handled the same way as doorbells; the two lists are filled and read independently.
     */
    private List<EnclosuresBean> enclosures;

    public String getBuildId() {
        return buildId;
    }

    public String getCellNum() {
        return cellNum;
    }

    public String getCommunityId() {
        return communityId;
    }

    public List<DoorbellsBean> getDoorbells() {
        return doorbells;
    }

    public List<EnclosuresBean> getEnclosures() {
        return enclosures;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setDoorbells(List<DoorbellsBean> doorbells) {
        this.doorbells = doorbells;
    }

    public void setEnclosures(List<EnclosuresBean> enclosures) {
        this.enclosures = enclosures;
    }

    /**
     * One entry of the doorbells list; it is static, so it needs no enclosing GetDoorListBean to
     * be constructed.
     */
    public static class DoorbellsBean {
        private String bluetooth;
        private String doorId;
        /**
         * Defaults to 0 if never set, so an entry with no index reads the same as one explicitly
         * set to 0.
         */
        private int index;
        private String name;
        private String num;

        public String getBluetooth() {
            return bluetooth;
        }

        public String getDoorId() {
            return doorId;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public void setBluetooth(String bluetooth) {
            this.bluetooth = bluetooth;
        }

        public void setDoorId(String doorId) {
            this.doorId = doorId;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Field for field the same as DoorbellsBean, but a change to one class is not reflected in the
     * other.
     */
    public static class EnclosuresBean {

        private String bluetooth;
        private String doorId;
        private int index;
        private String name;
        private String num;

        public String getBluetooth() {
            return bluetooth;
        }

        public String getDoorId() {
            return doorId;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public void setBluetooth(String bluetooth) {
            this.bluetooth = bluetooth;
        }

        public void setDoorId(String doorId) {
            this.doorId = doorId;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
