package com.garleno.zzwteccamera.model;

/**
 * One appliance type offered when adding an infrared device: its name, its icon and whether it is
 * the chosen one.
 */
public class ApplianceModel {
    private String name;
    private int icon;
    private boolean isSelect;

    public ApplianceModel(String name, int icon, boolean isSelect) {
        this.name = name;
        this.icon = icon;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
