/*
 * Describes one candidate ad slot (source, id, type, page type, exposure action and priority)
 * through chainable setters, and orders candidates so that higher priority sorts first.
 */
package com.cmcm.cmgame.ad.bean;

public class AdInfo implements Comparable<AdInfo> {

    private int priority;

    private String adSource;

    private String adId;

    private String adType;

    private String pageType;

    private int exposedAction;

    public AdInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdInfo setAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public int getExposedActon() {
        return exposedAction;
    }

    public String getPageType() {
        return pageType;
    }

    public AdInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdInfo setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public AdInfo setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public AdInfo setExposedActon(int exposedActon) {
        this.exposedAction = exposedActon;
        return this;
    }

    @Override
    public int compareTo(AdInfo other) {
        // A null other returns -1, so this item is ordered before it.
        if (other == null) {
            return -1;
        }
        // Negating the difference puts higher priority first. For priorities 5 and 2 this gives
        // -(5-2) = -3, so the item with priority 5 sorts before the one with 2.
        return -(this.priority - other.priority);
    }
}
