package com.ixtero.android.sdk.serviceonline.model;

import java.io.Serializable;

/**
 * A service (skill group) of the online customer service as the SDK hands it out; the app keeps it
 * in its Serializable ServiceVO, so it is Serializable too.
 */
public interface ServiceQueue extends Serializable {

	String getId();

	String getName();

	String getIntroduce();

	String getAnnouncement();

	String getExtension();

	void setExtension(String extension);

	int getMemberCount();

	int getMemberLimit();

	int getType();

	long getCreateTime();

	String getCreator();

	String getExtServer();

	String getIcon();

	/** 客服组的父群号 */
	String getPid();

	/** 客服组的父群名 */
	String getPname();

	/** 工作时段 */
	String getWorkTime();

	int getPriority();
}
