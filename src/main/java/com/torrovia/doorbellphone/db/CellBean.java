/*
 * Plain data holder for one housing unit and the area, community and building it belongs to. Each
 * level is stored both as an ID and as a name, and buildings and units also carry a short code.
 * Values come in through the full constructor or the setters, and nothing here checks that the IDs
 * and names match or that the fields are filled. Unset String fields stay null, and the numeric
 * fields stay 0.
 */
package com.torrovia.doorbellphone.db;

public class CellBean {
    /**
     * Boxed, so it stays null until set, unlike the primitive type and disableDate, which default
     * to 0.
     */
    private Long id;
    /**
     * 区ID
     */
    private String areaId;
    /**
     * 区名
     */
    private String area;
    /**
     * 小区ID
     */
    private String communityId;
    /**
     * 小区名
     */
    private String communityName;
    /**
     * 楼栋ID
     */
    private String buildId;
    /**
     * 楼栋名
     */
    private String buildName;

    /**
     * 楼栋缩写名
     */
    private String buildNum;
    /**
     * 单元号
     */
    private String cellId;
    /**
     * 单元名
     */
    private String cellName;
    /**
     * 单元缩写
     */
    private String cellNum;
    /**
     * 单元类型
     */
    private int type;

    /**
     * Stored as text. Nothing in this class reads or interprets its value.
     */
    private String disable;

    /**
     * A long that defaults to 0 when the no-argument constructor is used. The code gives no unit.
     */
    private long disableDate;
    /**
     * Fourteen positional arguments, ten of them adjacent Strings. Swapping a pair such as
     * buildName and buildNum, or cellId and cellName, still compiles and silently puts the values
     * in the wrong fields.
     */
    public CellBean(Long id, String areaId, String area, String communityId,
            String communityName, String buildId, String buildName,
            String buildNum, String cellId, String cellName, String cellNum,
            int type, String disable, long disableDate) {
        this.id = id;
        this.areaId = areaId;
        this.area = area;
        this.communityId = communityId;
        this.communityName = communityName;
        this.buildId = buildId;
        this.buildName = buildName;
        this.buildNum = buildNum;
        this.cellId = cellId;
        this.cellName = cellName;
        this.cellNum = cellNum;
        this.type = type;
        this.disable = disable;
        this.disableDate = disableDate;
    }
    public String getArea() {
        return this.area;
    }
    public String getAreaId() {
        return this.areaId;
    }
    public String getBuildId() {
        return this.buildId;
    }
    public String getBuildName() {
        return this.buildName;
    }
    public String getBuildNum() {
        return this.buildNum;
    }
    public String getCellId() {
        return this.cellId;
    }
    public String getCellName() {
        return this.cellName;
    }
    public String getCellNum() {
        return this.cellNum;
    }
    public String getCommunityId() {
        return this.communityId;
    }
    public String getCommunityName() {
        return this.communityName;
    }
    public String getDisable() {
        return this.disable;
    }
    public long getDisableDate() {
        return this.disableDate;
    }
    public Long getId() {
        return this.id;
    }
    public int getType() {
        return this.type;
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
    public void setDisable(String disable) {
        this.disable = disable;
    }
    public void setDisableDate(long disableDate) {
        this.disableDate = disableDate;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Leaves every reference field null and both type and disableDate at 0, so callers must fill
     * the fields through the setters.
     */
    public CellBean() {
    }

}
