package com.torrovia.doorbellphone.model;

/**
 * Waste-recycling sign-in kept in the "WasterecyInfo" preference: the token name and value the
 * recycling pages take, and the time (ms) until which it is reused.
 */
public class WasterecyData {
    private String tokenName;
    private String tokenValue;
    private long time;

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
