/*
 * Ad record in the shape the JSON parser fills, with a string id and a files list. toADBean turns
 * it into an ADBean: the id becomes zzwId, and the files list is flattened into one JSON string
 * held in the file field. Apart from that method, the class only stores values.
 */
package com.torrovia.doorbellphone.db;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ZZWAD {
    private String id;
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
    private String file;
    private String url;
    /**
     * Kept as a typed list here, but ADBean has no list field, so toADBean writes it out as a JSON
     * string.
     */
    private List<ZZWFile> files;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public String getAdtext() {
        return adtext;
    }

    public int getType() {
        return type;
    }

    public int getAdLevel() {
        return adLevel;
    }

    public String getPlayTime() {
        return playTime;
    }

    public int getShowType() {
        return showType;
    }

    public String getCrowd() {
        return crowd;
    }

    public String getUrl() {
        return url;
    }

    public List<ZZWFile> getFiles() {
        return files;
    }

    public String getFile() {
        return file;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setAdtext(String adtext) {
        this.adtext = adtext;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdLevel(int adLevel) {
        this.adLevel = adLevel;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFiles(List<ZZWFile> files) {
        this.files = files;
    }

    /**
     * Changes this object as a side effect. Any earlier file value is replaced by the serialized
     * files list before the ADBean is built, so the ADBean never sees the old value. The ADBean's
     * id and filePath are passed as null, and this id becomes the ADBean's zzwId.
     */
    public ADBean toADBean() {
        file = JSON.toJSONString(files);
        return new ADBean(null, id, name, start, end, timeLength, adtext,
                type, adLevel, playTime, showType, crowd, file
                , null, url);
    }

}
