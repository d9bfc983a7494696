/*
 * Holds the parsed reply listing the user's houses. Each ListBean names one house by area,
 * community, building and cell, each given both by id and by name or number. The fields have
 * getters only, so they are filled from the reply text rather than by calling code.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import java.util.List;

/**
 * Reply of user/getCellList: every house (cell) the user belongs to.
 */
public class GetCellListBean extends CommonBean {

    /**
     * Stays null when the reply carries no list field, so check for null before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One house. disable is "1" when the door permission is stopped, disableDate its end (yyyyMMdd).
     */
    public static class ListBean {
        private String areaId;
        private String area;
        private String communityId;
        private String communityName;
        private String buildId;
        private String buildName;
        private String buildNum;
        private String cellId;
        private String cellName;
        private String cellNum;
        /**
         * Primitive, so it reads 0 when the reply omits it.
         */
        private int type;
        /**
         * Compared as text rather than as a number; "1" means the door permission is stopped.
         */
        private String disable;
        /**
         * yyyyMMdd digits held as a number, so plain numeric comparison follows date order. It
         * reads 0 when absent.
         */
        private long disableDate;

        public String getAreaId() {
            return areaId;
        }

        public String getArea() {
            return area;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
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

        public int getType() {
            return type;
        }

        public String getDisable() {
            return disable;
        }

        public long getDisableDate() {
            return disableDate;
        }
    }
}
