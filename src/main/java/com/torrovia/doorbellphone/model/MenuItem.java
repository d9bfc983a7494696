package com.torrovia.doorbellphone.model;

/**
 * One item of the door menu grid: name, icon and the type its click dispatches on.
 */
public class MenuItem {
    private String name;
    private int icon;
    private int type;

    public MenuItem(String name, int icon, int type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
