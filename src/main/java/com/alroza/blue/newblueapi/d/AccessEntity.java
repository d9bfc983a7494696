/*
 * Serializable holder for a password string and three int values (tiHao, shanQu, menjin), each
 * read and written through its own getter and setter.
 */
package com.alroza.blue.newblueapi.d;

import java.io.Serializable;

public class AccessEntity implements Serializable {
    /**
     * psw starts null until setPsw runs.
     */
    private String psw;
    /**
     * The three ints start at 0 and are never range-checked here.
     */
    private int tiHao = 0;
    private int shanQu = 0;
    private int menjin = 0;

    public int getMenjin() {
        return menjin;
    }

    public String getPsw() {
        return psw;
    }

    public int getShanQu() {
        return shanQu;
    }

    public int getTiHao() {
        return tiHao;
    }

    public void setMenjin(int menjin) {
        this.menjin = menjin;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setShanQu(int shanQu) {
        this.shanQu = shanQu;
    }

    public void setTiHao(int tiHao) {
        this.tiHao = tiHao;
    }

    @Override
    public String toString() {
        return "TimeOrderEntity{" +
                "psw='" + psw + "" +
                tiHao +
                ", shanQu=" + shanQu +
                '}';
    }
}
