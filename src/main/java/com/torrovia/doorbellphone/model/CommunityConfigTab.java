/*
 * Holds one stored row of a community's configuration: an id, the community id and two strings,
 * config and commonH5, kept as raw text.
 */
package com.torrovia.doorbellphone.model;

public class CommunityConfigTab {

	/**
	 * Public fields, so callers can read and write them directly without the accessors; nothing
	 * here parses config or commonH5.
	 */
	public Long id;

	public String communityId;

	public String config;

	public String commonH5;

	public CommunityConfigTab(Long id, String communityId, String config, String commonH5) {
		this.id = id;
		this.communityId = communityId;
		this.config = config;
		this.commonH5 = commonH5;
	}

	public String getCommonH5() {
		return commonH5;
	}

	public String getCommunityId() {
		return communityId;
	}

	public String getConfig() {
		return config;
	}

	public Long getId() {
		return id;
	}

	public void setCommonH5(String commonH5) {
		this.commonH5 = commonH5;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CommunityConfigTab() {
	}
}
