/*
 * Bundles an int type, an int page and a boolean over flag into one mutable holder; the
 * constructor sets all three, and each has its own setter to change it later.
 */
package com.torrovia.doorbellphone.model;

public class NewsType {
    private   int type;
    private   int page;
    private boolean over;

    public NewsType(int type, int page, boolean over) {
        this.type = type;
        this.page = page;
        this.over = over;
    }

    public int getPage() {
        return page;
    }

    public int getType() {
        return type;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }
}
