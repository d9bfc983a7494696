/*
 * Describes one device output as fastjson parses it from JSON: a device_num and device_name, an
 * output_id, a name and an int output_state. fastjson builds it through the @JSONCreator
 * constructor, binding each JSON key to a parameter by its @JSONField name.
 */
package com.torrovia.doorbellphone.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class Output {
    private int device_num;
    private String device_name;
    private int output_id;
    private int output_state;
    private String name;

    /**
     * Parameter order differs from field order, with name before output_state, so callers in Java
     * must follow this order. A key missing from the JSON arrives as 0 for the ints and null for
     * the Strings.
     */
    @JSONCreator
    public Output(@JSONField(name = "device_num")int device_num, @JSONField(name = "device_name")String device_name,
                  @JSONField(name = "output_id") int output_id, @JSONField(name = "name") String name,
                  @JSONField(name = "output_state")int output_state) {
        this.device_num = device_num;
        this.device_name = device_name;
        this.output_id = output_id;
        this.name = name;
        this.output_state = output_state;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_num() {
        return device_num;
    }

    public String getName() {
        return name;
    }

    public int getOutput_id() {
        return output_id;
    }

    public int getOutput_state() {
        return output_state;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_num(int device_num) {
        this.device_num = device_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutput_id(int output_id) {
        this.output_id = output_id;
    }

    public void setOutput_state(int output_state) {
        this.output_state = output_state;
    }
}
