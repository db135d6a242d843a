/*
 * Broadcast attachment carrying a theme, a detail page address and a resource string on top of the
 * file fields. Parsing reads these three keys, hands the same object to the inherited field
 * parser, and finally blanks the inherited download url. Serialising writes the three keys first
 * and then lets FileAttachment add its fields into the same JSON object.
 */
package com.ixtero.android.sdk.msg.attachment;

import android.text.TextUtils;

import com.ixtero.android.util.JsonUtil;

import org.json.JSONObject;

public class BroadcastAttachment extends FileAttachment {
	protected String theme;
	/**
	 * Shadows the inherited url field: this one holds the detail address under the "url" key,
	 * while super.setUrl and getUrl act on the base field.
	 */
	private String url;
	private String resource;

	public BroadcastAttachment() {
	}

	public BroadcastAttachment(String json) {
		fromJson(json);
	}

	private void fromJson(String json) {
		JSONObject object = JsonUtil.parseJsonObject(json);
		if (object == null) {
			return;
		}
		if (object.has("theme")) {
			this.theme = JsonUtil.getString(object, "theme");
		}
		if (object.has("url")) {
			setDetailUrl(JsonUtil.getString(object, "url"));
		}
		if (object.has("resource")) {
			setResource(JsonUtil.getString(object, "resource"));
		}
		fromJson(object);
		// 详情地址单独保存，文件下载地址清空
		super.setUrl("");
	}

	public String getDetailUrl() {
		return this.url;
	}

	public String getResource() {
		return this.resource;
	}

	public String getTheme() {
		return this.theme;
	}

	public void setDetailUrl(String url) {
		this.url = url;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	@Override
	public String toJson(boolean send) {
		JSONObject object = new JSONObject();
		try {
			if (!TextUtils.isEmpty(this.theme)) {
				object.put("theme", this.theme);
			}
			if (!TextUtils.isEmpty(this.url)) {
				object.put("url", this.url);
			}
			if (!TextUtils.isEmpty(this.resource)) {
				object.put("resource", this.resource);
			}
			toJson(object, send);
		} catch (Exception e) {}
		return object.toString();
	}
}
