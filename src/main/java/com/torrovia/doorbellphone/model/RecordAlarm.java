/*
 * Holds one alarm record that fastjson reads from JSON through the @JSONCreator constructor, as
 * seven String fields: prodate, operation, operationtype, teraddr, recvdate, tername and armtype.
 * That is the only constructor and it assigns all seven, so the field initializers never survive
 * into a built object. getTeraddr and getTername fix up missing values when read, and every other
 * getter returns the stored value as is.
 */
package com.torrovia.doorbellphone.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class RecordAlarm {

    /**
     * The constructor replaces these initial values even when its argument is null, so a key
     * absent from the JSON leaves a null field rather than this text.
     */
    private String prodate = "2012-8-12 09:30";
    private String operation = "走廊01防区异常";
    private String operationtype = "0";
    private String teraddr = "10.04.40.45";
    private String recvdate = "time";
    private String tername = "name";
    private String armtype = "";

    @JSONCreator
    public RecordAlarm(@JSONField(name = "prodate") String prodate, @JSONField(name = "operation") String operation,
                       @JSONField(name = "operationtype") String operationtype, @JSONField(name = "teraddr") String teraddr,
                       @JSONField(name = "recvdate") String recvdate, @JSONField(name = "tername") String tername,
                       @JSONField(name = "armtype") String armtype) {
        this.prodate = prodate;
        this.operation = operation;
        this.operationtype = operationtype;
        this.teraddr = teraddr;
        this.recvdate = recvdate;
        this.tername = tername;
        this.armtype = armtype;
    }

    /**
     * Unlike getTeraddr and getTername, this getter and the other plain ones hand back null or
     * "null" unchanged.
     */
    public String getArmtype() {
        return armtype;
    }

    public String getOperation() {
        return operation;
    }

    public String getOperationtype() {
        return operationtype;
    }

    public String getProdate() {
        return prodate;
    }

    public String getRecvdate() {
        return recvdate;
    }

    public String getTeraddr() {
        // A field that is itself null, or holds the literal text "null", becomes an empty string.
        if (teraddr == null || teraddr.equals("null"))
            return "";
        return teraddr;
    }

    public String getTername() {
        // A field that is itself null, or holds the literal text "null", is swapped for the fixed
        // placeholder text.
        if (tername == null || tername.equals("null"))
            return "没有设置";
        return tername;
    }

    public void setArmtype(String armtype) {
        this.armtype = armtype;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setOperationtype(String operationtype) {
        this.operationtype = operationtype;
    }

    public void setProdate(String prodate) {
        this.prodate = prodate;
    }

    public void setRecvdate(String recvdate) {
        this.recvdate = recvdate;
    }

    /**
     * Setters store the value unchanged, and the "null" check happens only in the getters.
     */
    public void setTeraddr(String teraddr) {
        this.teraddr = teraddr;
    }

    public void setTername(String tername) {
        this.tername = tername;
    }
}
