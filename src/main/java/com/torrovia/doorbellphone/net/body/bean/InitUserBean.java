/*
 * Carries a user's profile fields (userId, name, openpsw, sex, birthday, selCell) together with a
 * list of ListBean entries, each describing a community, area, building and cell as strings. The
 * class extends CommonBean and, like its nested type, only stores and returns values through
 * getters and setters, with no checks. Sex and birthday use boxed types, so an unset value reads
 * back as null rather than zero.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class InitUserBean extends CommonBean {

    private String userId;
    private String name;
    private String openpsw;
    /**
     * Integer rather than int, so unboxing a null from getSex() into an int throws
     * NullPointerException.
     */
    private Integer sex;
    /**
     * A Long with no unit or format fixed by this class; unboxing a null here fails the same way
     * as with sex.
     */
    private Long birthday;
    private String selCell;
    /**
     * Null until setList is called, and setList keeps the passed reference rather than a copy.
     */
    private List<ListBean> list;

    public Long getBirthday() {
        return birthday;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getOpenpsw() {
        return openpsw;
    }

    public String getSelCell() {
        return selCell;
    }

    public Integer getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenpsw(String openpsw) {
        this.openpsw = openpsw;
    }

    public void setSelCell(String selCell) {
        this.selCell = selCell;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Has only the implicit no-argument constructor, so every field starts null and is filled
     * through setters.
     */
    public static class ListBean {

        private String communityId;
        /**
         * Held as a String, so callers must compare it with equals rather than ==, and as text, so
         * "1" does not equal "01".
         */
        private String type;
        private String communityName;
        private String cellId;
        private String cellName;
        private String cellNum;
        private String areaId;
        private String area;
        private String buildId;
        private String buildName;
        private String buildNum;
        /**
         * A String rather than a boolean, so its meaning depends on the text callers compare it
         * with; it is null when never set.
         */
        private String unableNetworkOpenDoor;

        public String getArea() {
            return area;
        }

        public String getAreaId() {
            return areaId;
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

        public String getType() {
            return type;
        }

        public String getUnableNetworkOpenDoor() {
            return unableNetworkOpenDoor;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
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

        public void setType(String type) {
            this.type = type;
        }

        public void setUnableNetworkOpenDoor(String unableNetworkOpenDoor) {
            this.unableNetworkOpenDoor = unableNetworkOpenDoor;
        }
    }
}
