/*
 * Carries an anti-spam setting as an enable flag plus a content string, both unset by default.
 */
package com.ixtero.android.sdk.msg.model;

import java.io.Serializable;

/**
 * 反垃圾配置
 */
public class IxteRoAntiSpamOption implements Serializable
{

    public String content;

    public boolean enable;
}
