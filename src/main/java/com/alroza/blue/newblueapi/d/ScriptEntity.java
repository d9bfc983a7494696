/*
 * Serializable wrapper around one string, privateScriteStr, written and read through a single
 * setter and getter.
 */
package com.alroza.blue.newblueapi.d;

import java.io.Serializable;

public class ScriptEntity implements Serializable {
    private String privateScriteStr;

    public String getPrivateScriteStr() {
        return privateScriteStr;
    }

    public void setPrivateScriteStr(String privateScriteStr) {
        this.privateScriteStr = privateScriteStr;
    }
}
