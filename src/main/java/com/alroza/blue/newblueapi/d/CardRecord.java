/*
 * Holds one card event as five strings: code, cardTime, count, phoneMac and type.
 */
package com.alroza.blue.newblueapi.d;

public class CardRecord {
    /**
     * All five fields are public as well as exposed through accessors, so direct writes skip the
     * setters. count is stored as text, so callers must parse it themselves.
     */
    public String code;
    public String cardTime;
    public String count;
    public String phoneMac;
    public String type;

    public String getCardTime() {
        return cardTime;
    }

    public String getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public String getType() {
        return type;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public void setType(String type) {
        this.type = type;
    }
}
