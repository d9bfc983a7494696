package com.torrovia.doorbellphone.net.body.bean;

/**
 * One H5 entry of the life menu: its title, icon address and page address.
 */
public class CommonH5Bean {
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
