/*
 * Plain data holder for one ad record, filled either field by field through its setters or all at
 * once by the full constructor, which ZZWAD.toADBean uses. It carries two identifiers: the numeric
 * id and the string zzwId. Only the shown setters and constructors change fields, and nothing here
 * checks or converts their values.
 */
package com.torrovia.doorbellphone.db;

public class ADBean {
    /**
     * Boxed so it can be null; ZZWAD.toADBean always passes null here, so only setId(Long) or the
     * full constructor fills it.
     */
    private Long id;
    /**
     * ZZWAD.toADBean copies the ZZWAD id string into this field.
     */
    private String zzwId;

    private String name;
    private String start;
    private String end;
    private int timeLength;
    private String adtext;
    private int type;
    private int adLevel;
    private String playTime;
    private int showType;
    private String crowd;
    /**
     * When built by ZZWAD.toADBean, this holds the JSON text of that ad's files list, not a single
     * file name.
     */
    private String file;
    /**
     * ZZWAD.toADBean passes null here, so the value has to come from setFilePath or the full
     * constructor.
     */
    private String filePath;
    private String url;
    public ADBean() {
    }
    public int getAdLevel() {
        return this.adLevel;
    }
    public String getAdtext() {
        return this.adtext;
    }
    public String getCrowd() {
        return this.crowd;
    }
    public String getEnd() {
        return this.end;
    }
    public String getFile() {
        return this.file;
    }
    public String getFilePath() {
        return this.filePath;
    }
    public Long getId() {
        return this.id;
    }
    public String getName() {
        return this.name;
    }
    public String getPlayTime() {
        return this.playTime;
    }
    public int getShowType() {
        return this.showType;
    }
    public String getStart() {
        return this.start;
    }
    public int getTimeLength() {
        return this.timeLength;
    }
    public int getType() {
        return this.type;
    }
    public String getUrl() {
        return this.url;
    }
    public String getZzwId() {
        return this.zzwId;
    }
    public void setAdLevel(int adLevel) {
        this.adLevel = adLevel;
    }
    public void setAdtext(String adtext) {
        this.adtext = adtext;
    }
    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }
    public void setEnd(String end) {
        this.end = end;
    }
    public void setFile(String file) {
        this.file = file;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
    public void setShowType(int showType) {
        this.showType = showType;
    }
    public void setStart(String start) {
        this.start = start;
    }
    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setZzwId(String zzwId) {
        this.zzwId = zzwId;
    }
    /**
     * Arguments are positional and several neighbours share a type, such as start and end or type
     * and adLevel, so swapping two of them still compiles and stores values in the wrong fields.
     */
    public ADBean(Long id, String zzwId, String name, String start, String end,
            int timeLength, String adtext, int type, int adLevel, String playTime,
            int showType, String crowd, String file, String filePath, String url) {
        this.id = id;
        this.zzwId = zzwId;
        this.name = name;
        this.start = start;
        this.end = end;
        this.timeLength = timeLength;
        this.adtext = adtext;
        this.type = type;
        this.adLevel = adLevel;
        this.playTime = playTime;
        this.showType = showType;
        this.crowd = crowd;
        this.file = file;
        this.filePath = filePath;
        this.url = url;
    }
    // 字符串形式的 id 即服务端的 zzwId
    public void setId(String zzwId) {
        this.zzwId = zzwId;
    }

}
