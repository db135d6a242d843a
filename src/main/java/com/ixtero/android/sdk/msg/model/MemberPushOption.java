/*
 * Bean of forced-push settings for members: a flag, a content string and a list of account
 * strings, each with a plain getter and setter.
 */
package com.ixtero.android.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

/**
 * 成员强制推送配置项
 */
public class MemberPushOption implements Serializable
{

    /**
     * Defaults to true, so forced push stays on unless setForcePush(false) is called.
     */
    private boolean isForcePush = true;

    private String forcePushContent = null;

    /**
     * Stays null until set; the setter keeps the caller's list reference, so later edits to that
     * list show through getForcePushList.
     */
    private List<String> forcePushList = null;

    public String getForcePushContent()
    {
        return forcePushContent;
    }

    public List<String> getForcePushList()
    {
        return forcePushList;
    }

    public boolean isForcePush()
    {
        return isForcePush;
    }

    public void setForcePush(boolean isForcePush)
    {
        this.isForcePush = isForcePush;
    }

    public void setForcePushContent(String forcePushContent)
    {
        this.forcePushContent = forcePushContent;
    }

    public void setForcePushList(List<String> forcePushList)
    {
        this.forcePushList = forcePushList;
    }
}
