/*
 * Describes one defence zone built from JSON, plus a choose flag that belongs to the app and not
 * to the JSON.
 */
package com.torrovia.doorbellphone.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class DefenceArea {
	private int device_num;
	private int zoneno;
	private String name;
	private int state;
	/**
	 * Not a constructor parameter, so it always starts false and is changed only through
	 * setChoose.
	 */
	private boolean choose = false;

	/**
	 * The JSONCreator annotation lets fastjson build the object through this constructor, taking
	 * each argument from the JSON key named in its JSONField annotation.
	 */
	@JSONCreator
	public DefenceArea(@JSONField(name = "device_num") int device_num,
					   @JSONField(name = "zoneno") int zoneno,
					   @JSONField(name = "name") String name,
					   @JSONField(name = "state") int state) {
		this.device_num = device_num;
		this.zoneno = zoneno;
		this.name = name;
		this.state = state;
	}

	public int getDevice_num() {
		return device_num;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reads and writes the state field despite the accessor name, so JSON key "state" is reached
	 * through getStatu and setStatu.
	 */
	public int getStatu() {
		return state;
	}

	public int getZoneno() {
		return zoneno;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public void setDevice_num(int device_num) {
		this.device_num = device_num;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatu(int state) {
		this.state = state;
	}

	public void setZoneno(int zoneno) {
		this.zoneno = zoneno;
	}
}
